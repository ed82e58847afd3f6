/*
 * Carries one ask-the-government question's file id, group id, title and image address; being
 * Serializable, it can be handed whole to another screen, for example as an Intent extra.
 */
package com.galvovex.product.askgov.bean;

import java.io.Serializable;

/**
 * A question of the ask-the-government column, opened in the article detail screen.
 */
public class AskGovBean implements Serializable {

    private int fileId;
    private int groupId;
    private String title;
    private String imageUrl;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No setter exists for imageUrl, so it stays null unless it is filled by some means other than
     * these setters.
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
