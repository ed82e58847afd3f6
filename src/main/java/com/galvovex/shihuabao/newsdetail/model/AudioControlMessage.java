package com.galvovex.shihuabao.newsdetail.model;

import java.util.HashMap;

/**
 * A command to the audio player (AudioService), posted on the EventBus.
 */
public class AudioControlMessage {
    public boolean play;
    public boolean pause;
    public boolean resume;
    public boolean close;
    /** What to play, with play. */
    public String audioUrl;
    /** The article the audio belongs to, with play. */
    public HashMap<String, String> articleMap;
}
