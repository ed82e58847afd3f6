/*
 * Stores a selectable font as a Sugar ORM row: the four public fields are its columns, and saving
 * and finding come from SugarRecord.
 */
package com.galvovex.product.bean.sugar;

import com.orm.SugarRecord;

/**
 * 一种可选字体，保存在 Sugar ORM 的表里。服务端配置给出 name 与 url；status 是本地状态：
 * 0 未下载，1 已下载，2 使用中。
 */
public class FontType extends SugarRecord {
    public String name;
    public String url;
    public int status;
    public String fileName;

    /**
     * Sugar ORM creates instances through this no-argument constructor when it reads rows back.
     */
    public FontType() {
    }

    public FontType(String name, String url, int status, String fileName) {
        this.name = name;
        this.url = url;
        this.status = status;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
