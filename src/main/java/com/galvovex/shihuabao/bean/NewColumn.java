package com.galvovex.shihuabao.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * A column of the column tree as the server sends it (getColumns). columnStyle names the page
 * that opens it: 新闻, 新闻icon, 读报, 服务, 外链, 报料, 直播, 政情, 积分商城.
 */
public class NewColumn implements Serializable {

    public int columnID;
    public String columnName;
    public String columnStyle;
    /** full path name, e.g. "首页/要闻" */
    public String fullColumn;
    public String description;
    public String imgUrl;
    public String linkUrl;
    public String keyword;
    public int isHide;
    public int hasSubColumn;
    /** number of articles shown as headers on top of the column's list */
    public int topCount;

    /** @return the column, or null when the text is not a column */
    public static NewColumn objectFromData(String str) {
        try {
            return new Gson().fromJson(str, NewColumn.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
