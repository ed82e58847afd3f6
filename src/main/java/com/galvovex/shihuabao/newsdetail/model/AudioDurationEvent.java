package com.galvovex.shihuabao.newsdetail.model;

/**
 * Posted by AudioService when playback ends for good (isKill: the player is gone).
 */
public class AudioDurationEvent {
    public boolean isKill;

    public AudioDurationEvent(boolean isKill) {
        this.isKill = isKill;
    }
}
