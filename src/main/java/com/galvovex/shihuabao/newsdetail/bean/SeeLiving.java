package com.galvovex.shihuabao.newsdetail.bean;

import java.io.Serializable;

/**
 * The live item a live screen opens, passed in the extras as "seeLiving". fileId is the article
 * id, linkID the id its comments are kept under (both numeric text).
 */
public class SeeLiving implements Serializable {

    public String fileId;
    public String linkID;
    public String title;
}
