package com.galvovex.shihuabao.newsdetail.model;

import java.util.ArrayList;

/**
 * Sent on the EventBus between the detail screens, the image viewer and the login screen: the
 * article (id, column, title), the image to open first and its image list, or a finished login
 * ({@code success}).
 */
public class DataEvent {

    public int newsId;
    public int columnId;
    public boolean success;
    public String title;
    public int index;
    public ArrayList<String> images;

    public DataEvent(int newsId, int columnId, boolean success, String title, int index, ArrayList<String> images) {
        this.newsId = newsId;
        this.columnId = columnId;
        this.success = success;
        this.title = title;
        this.index = index;
        this.images = images;
    }
}
