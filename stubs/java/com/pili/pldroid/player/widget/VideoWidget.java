// Shared part of the stand-ins for the PLDroid player views (PLVideoView, PLVideoTextureView): a
// FrameLayout that plays through a stand-in PLMediaPlayer, draws nothing, and shows the buffering
// indicator while a path is being prepared.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

abstract class VideoWidget extends FrameLayout {

    private final PLMediaPlayer player = new PLMediaPlayer();
    private View bufferingIndicator;
    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private int displayAspectRatio;

    VideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp) {
                showBuffering(false);
                if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
            }
        });
        player.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                showBuffering(false);
                return onErrorListener != null && onErrorListener.onError(mp, errorCode);
            }
        });
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setAVOptions(AVOptions options) {
        player.setAVOptions(options);
    }

    public void setVideoPath(String path) {
        showBuffering(true);
        player.setDataSource(path);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /**
     * The ratio is only stored and nothing here reads it, whereas the PLDroid views fit the video
     * to the chosen display aspect ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        player.stop();
        showBuffering(false);
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        player.setOnInfoListener(l);
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        player.setOnCompletionListener(l);
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l);
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l);
    }
}
