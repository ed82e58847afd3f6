package com.galvovex.shihuabao.newsdetail.bean;

/**
 * A sentence to read aloud and the index of the paragraph it is in.
 */
public class TTSContentBean {
    private final String indexP;
    private final String content;

    public TTSContentBean(String indexP, String content) {
        this.indexP = indexP;
        this.content = content;
    }

    public String getIndexP() {
        return indexP;
    }

    public String getContent() {
        return content;
    }
}
