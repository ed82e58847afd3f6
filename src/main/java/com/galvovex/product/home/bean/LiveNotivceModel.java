package com.galvovex.product.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An upcoming live broadcast (直播预告) of api/getLiveNotices.
 */
public class LiveNotivceModel implements Serializable {

    public int fileId;
    public String title;
    public String startTime;
    public String imageUrl;

    public int getFileId() {
        return fileId;
    }

    /** the answer of api/getLiveNotices */
    public static class LiveNotivceResponse {
        public List<LiveNotivceModel> list;
    }
}
