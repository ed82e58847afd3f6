/*
 * Serializable holder of an author's id, texts and follow flag, passed whole as an intent extra; a
 * new one has id 0, null texts and is not followed.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * The author of an article (as the article's "author" object gives it) and whether the reader
 * follows them.
 */
public class FocusData implements Serializable {

    /**
     * Sent as authorID in follow and unfollow requests.
     */
    private int id;
    private String name;
    private String duty;
    private String description;
    private String url;
    /**
     * Seeds the author screen's button state; that screen returns later changes as a result rather
     * than writing them back here.
     */
    private boolean isSubAuthor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsSubAuthor() {
        return isSubAuthor;
    }

    public void setIsSubAuthor(boolean isSubAuthor) {
        this.isSubAuthor = isSubAuthor;
    }
}
