/*
 * Holds one campaign as the list rows and the detail screen read it. Being Serializable, the whole
 * object travels as the "data" Intent extra, with its fileId passed beside it as "theNewsID".
 */
package com.galvovex.product.campaign.bean;

import java.io.Serializable;

/**
 * A campaign (活动) as the lists and the detail screen take it. statusIndex: 0 not started,
 * 1 running, 2 ended.
 */
public class ActivityBean implements Serializable {

    private int fileId;
    private String title;
    private String imageUrl;
    private String attachments;
    private String theContentUrl;
    private String shareUrl;
    /**
     * Takes the values 0, 1 and 2 named in the class comment; nothing here checks the range.
     */
    private int statusIndex;
    private int participatorNum;
    /**
     * Start and end times are kept as the strings received, with no parsing and no check that the
     * start precedes the end.
     */
    private String startTime;
    private String endTime;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getTheContentUrl() {
        return theContentUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * endTime is written here, but this class gives no way to read it back.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
