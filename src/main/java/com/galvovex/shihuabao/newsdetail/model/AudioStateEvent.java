package com.galvovex.shihuabao.newsdetail.model;

import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;

/**
 * The player's state, posted (sticky) by AudioService.
 */
public class AudioStateEvent {
    public boolean isPrepared;
    public boolean isPlaying;
    public boolean isCompleted;
    /** Column of the list the playing article came from. */
    public int columnId;
    /** The playing article's detail, when known. */
    public NewsDetailResponse detail;
}
