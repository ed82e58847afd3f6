package com.galvovex.shihuabao.newsdetail.model;

import com.galvovex.shihuabao.newsdetail.bean.LivingResponse;

/**
 * Posted (sticky) by the live fragment: the live's header state for the live screen. flag 0
 * refreshes the header, flag 1 asks it to fold the description away.
 */
public class LiveEvent {

    public int flag;
    public int status;
    public String description;
    public String imageUrl;
    public LivingResponse.MainEntity.LiveStream liveStream;
    public LivingResponse.MainEntity.ArticleInfo articleInfo;

    @Override
    public String toString() {
        return "LiveEvent{flag=" + flag + ", status=" + status + ", description=" + description
                + ", imageUrl=" + imageUrl + ", stream=" + (liveStream != null) + "}";
    }
}
