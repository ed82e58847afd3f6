package com.galvovex.shihuabao.digital.epaperhistory.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The e-papers of the site (api/getPapers): the first one is the paper shown by default.
 */
public class EPaperResponse {
    public List<Paper> papers;

    public static EPaperResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, EPaperResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class Paper {
        public int id;
        public String name;
        /** short code of the paper; subscriptions and free reading are kept under it */
        public String code;
    }
}
