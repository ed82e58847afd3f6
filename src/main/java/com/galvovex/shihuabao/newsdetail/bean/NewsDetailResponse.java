package com.galvovex.shihuabao.newsdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article's detail as the server's article endpoint returns it (read with Gson).
 */
public class NewsDetailResponse implements Serializable {
    public String title;
    public Object subtitle;
    /** A plain name, or an object with the author's fields. */
    public Object author;
    public String content;
    public String attAbstract;
    public String publishtime;
    public int countClick;
    public String countDiscuss;
    /** 0: comments open, 1: closed. */
    public int discussClosed;
    public int rssType;
    public String shareUrl;
    public ArrayList<Object> audios;
    public ArrayList<ImagesBean> images;
    public ArrayList<RelatedEntity> related;

    public List<RelatedEntity> getRelated() {
        return related;
    }

    public static class ImagesBean implements Serializable {
        public ArrayList<ImagearrayBean> imagearray;

        public static class ImagearrayBean implements Serializable {
            public String imageUrl;
        }
    }

    /** A related article listed under the body. */
    public static class RelatedEntity implements Serializable {
        private int relId;
        private int articleType;
        private String title;
        private String relUrl;

        public int getRelId() {
            return relId;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }

        public String getRelUrl() {
            return relUrl;
        }
    }
}
