/*
 * Holds one page of replies to the user's comments, parsed by Gson into entries. Each entry has
 * the replier, the reply, the article it belongs to, and the replied-to comment in a nested
 * object. objectFromData returns null instead of throwing on two exception types; a parsed page
 * can still have a null list if the key was absent.
 */
package com.galvovex.product.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * 一页“回复我的”：别人对我的评论的回复。
 */
public class MyComment {
    private List<ListEntity> list;

    /** @return 解析结果，文本不是这种数据时为 null */
    public static MyComment objectFromData(String str) {
        // Only these two exception types become null; any other runtime exception reaches the
        // caller.
        try {
            return new Gson().fromJson(str, MyComment.class);
        } catch (JsonParseException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public List<ListEntity> getList() {
        return list;
    }

    /** 一条回复：回复人、回复内容、所在稿件（articleType/articleID/topic），以及被回复的评论（info） */
    public static class ListEntity {
        private String userName;
        private String userIcon;
        private String content;
        private String created;
        private String topic;
        /**
         * Missing keys leave these ints at 0.
         */
        private int articleType;
        private int articleID;
        /** 话题回复（articleType 103）所在话题的 id */
        private int subInfo;
        private InfoEntity info;

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getContent() {
            return content;
        }

        public String getCreated() {
            return created;
        }

        public String getTopic() {
            return topic;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getArticleID() {
            return articleID;
        }

        public int getSubInfo() {
            return subInfo;
        }

        public InfoEntity getInfo() {
            return info;
        }
    }

    /** 被回复的评论 */
    public static class InfoEntity {
        private String parentUser;
        private String parentContent;

        public String getParentUser() {
            return parentUser;
        }

        public String getParentContent() {
            return parentContent;
        }
    }
}
