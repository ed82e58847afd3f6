package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The live report a live screen opens: its article id, title, text and pictures.
 */
public class SeeLiving implements Serializable {

    public String fileId;
    public String title;
    public String content;
    public List<Attachment> attachments;

    public static class Attachment implements Serializable {
        public String url;
    }
}
