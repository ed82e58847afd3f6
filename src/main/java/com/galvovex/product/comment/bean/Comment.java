package com.galvovex.product.comment.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment of an article as the server lists it, with the replies made to it.
 */
public class Comment implements Serializable {

    public int id;
    private int parentID;
    private String userID;
    private String userName;
    private String userIcon;
    private String content;
    private String created;
    private int countPraise;
    private ArrayList<Comment> topDiscuss;

    public int getId() {
        return id;
    }

    public int getParentID() {
        return parentID;
    }

    public String getUserID() {
        return userID;
    }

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

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    /** The replies to this comment, or null when it has none. */
    public ArrayList<Comment> getTopDiscuss() {
        return topDiscuss;
    }
}
