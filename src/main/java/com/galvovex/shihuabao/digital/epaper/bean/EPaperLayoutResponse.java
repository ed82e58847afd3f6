package com.galvovex.shihuabao.digital.epaper.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * One issue of an e-paper (api/getPaperLayouts): its date (yyyyMMdd) and its pages in order.
 */
public class EPaperLayoutResponse {
    public String date;
    public List<EpaperLayout> layouts;

    public static EPaperLayoutResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, EPaperLayoutResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A page: its name, its image with the image's size in pixels, and its articles. */
    public static class EpaperLayout {
        public String name;
        public String picUrl;
        public String width;
        public String height;
        public List<EPaperPerResponse> list;
    }
}
