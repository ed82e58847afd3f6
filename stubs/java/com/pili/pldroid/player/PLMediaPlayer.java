// Stand-in for the PLDroid player's com.pili.pldroid.player.PLMediaPlayer: decodes and renders nothing.
// It keeps the path, the playing/paused state and the position (which runs on the uptime clock while
// playing), and calls the listeners on the main thread: prepared (with RENDERING_START info and a full
// buffer) shortly after a path is set, error for an empty path, completion when a non-live clip has
// run its nominal length (live streams, option "live-streaming" = 1, never complete).
package com.pili.pldroid.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class PLMediaPlayer {

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** Nominal length of a non-live clip, in ms (the stand-in cannot read real media). */
    public static final long CLIP_DURATION_MS = 60_000;
    private static final int ERROR_CODE_NO_MEDIA = -875574520;
    private static final long PREPARE_DELAY_MS = 100;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer plMediaPlayer);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer plMediaPlayer);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer plMediaPlayer, int errorCode);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer plMediaPlayer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVOptions options = new AVOptions();
    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean startWhenPrepared;
    private long position;
    private long playStartedAt;
    private int bufferPercent;

    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            if (path == null || path.trim().isEmpty()) {
                if (onErrorListener != null) onErrorListener.onError(PLMediaPlayer.this, ERROR_CODE_NO_MEDIA);
                return;
            }
            prepared = true;
            bufferPercent = 100;
            if (onPreparedListener != null) onPreparedListener.onPrepared(PLMediaPlayer.this);
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, bufferPercent);
            if (startWhenPrepared) {
                start();
            }
            if (onInfoListener != null) onInfoListener.onInfo(PLMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = getDuration();
            playing = false;
            if (onCompletionListener != null) onCompletionListener.onCompletion(PLMediaPlayer.this);
        }
    };

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    /** Sets the path and starts preparing it; any earlier playback stops. */
    public void setDataSource(String path) {
        // Unlike PLMediaPlayer, which prepares only after prepareAsync and can throw IOException
        // here, this stub throws nothing and starts preparing by itself after PREPARE_DELAY_MS.
        stop();
        this.path = path;
        handler.postDelayed(prepare, PREPARE_DELAY_MS);
    }

    public void start() {
        if (!prepared) {
            startWhenPrepared = path != null;
            return;
        }
        if (playing) {
            return;
        }
        long duration = getDuration();
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        if (duration > 0) {
            handler.postDelayed(complete, duration - position);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    /** Stops playback; the path must be set again to play. */
    public void stop() {
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(complete);
        prepared = false;
        playing = false;
        startWhenPrepared = false;
        position = 0;
        bufferPercent = 0;
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        long duration = getDuration();
        // The seek takes effect at once and is clamped to the range 0 to duration, with no
        // buffering in between as the real player may have.
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (wasPlaying) {
            start();
        }
        if (onSeekCompleteListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSeekCompleteListener.onSeekComplete(PLMediaPlayer.this);
                }
            });
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - playStartedAt;
        long duration = getDuration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    /** 0 while unprepared and for live streams (unknown length). */
    public long getDuration() {
        if (!prepared || options.getInteger("live-streaming", 0) == 1) {
            return 0;
        }
        return CLIP_DURATION_MS;
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}
