package com.galvovex.shihuabao.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * The answer of the live detail (main) and of the live messages (list).
 */
public class LivingResponse {

    public MainEntity main;
    public ArrayList<Message> list;

    /** null when json is not a live answer */
    public static LivingResponse objectFromData(String json) {
        try {
            return new Gson().fromJson(json, LivingResponse.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * The live item: status 0 while it is not published; the stream is absent for a text and
     * picture live.
     */
    public static class MainEntity {
        public int status;
        public String description;
        public String imageUrl;
        public ArticleInfo articleInfo;
        public LiveStream liveStream;

        public static class ArticleInfo {
            public String title;
            public int countClick;
            public int countClickInit;
            /** "yyyy-MM-dd HH:mm" */
            public String 直播开始时间;
            public String 直播结束时间;
        }

        /** playStatus: 0 or 1 not started, 2 live (rtmpUrl), 3 replay (playbackUrl). */
        public static class LiveStream {
            public boolean disabled;
            public int playStatus;
            public String rtmpUrl;
            public String playbackUrl;
        }
    }

    /** One message of the live, with its pictures. */
    public static class Message {
        public int id;
        public String user;
        public String content;
        public String time;
        public ArrayList<String> pics;
    }
}
