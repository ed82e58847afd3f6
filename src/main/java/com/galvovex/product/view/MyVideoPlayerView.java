package com.galvovex.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * The video player of an article or video page. Turned to landscape it fills the screen; back in
 * portrait it takes its height from the width again (16:9).
 */
public class MyVideoPlayerView extends FrameLayout {

    private final VideoPlayer videoPlayer;
    private Activity activity;
    /** 1: shown inside a page under its toolbar; other values: the page shows only the video. */
    private int screenType;
    /** The page that plays: 10 the article page, 22 the video page. */
    private int mode;
    private String videoPath;

    public MyVideoPlayerView(Context context) {
        this(context, null);
    }

    public MyVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PLVideoTextureView textureView = new PLVideoTextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoPlayer = new VideoPlayer(textureView);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /** Stops what is playing and forgets its address. */
    public void reset() {
        videoPlayer.mediaPlayer.stopPlayback();
        videoPath = null;
    }

    public void setVideoURI(String path) {
        videoPath = path;
        videoPlayer.mediaPlayer.setVideoPath(path);
        if (videoPlayer.autoPlay) {
            videoPlayer.mediaPlayer.start();
        }
    }

    public void pause() {
        videoPlayer.mediaPlayer.pause();
    }

    public void release() {
        videoPlayer.mediaPlayer.stopPlayback();
    }

    public void onLandscape() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    public void onPortrait() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = screenType == 1 ? getResources().getDisplayMetrics().widthPixels * 9 / 16
                    : ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** The player inside the view. */
    public static class VideoPlayer {
        public final PLVideoTextureView mediaPlayer;
        private boolean autoPlay;

        VideoPlayer(PLVideoTextureView mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        /** Whether a new address starts playing at once. */
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }
    }
}
