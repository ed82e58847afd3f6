package com.galvovex.product.widget.listvideo;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * 列表视频的共用播放器：同一时间只播一个视频。切换视频、离开页面时释放；
 * 页面暂停时暂停，恢复时只继续因暂停而停下的播放。
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;

    private MediaPlayer player;
    private boolean prepared;
    private boolean pausedByPage;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * 在 surface 上播放 url；之前的视频先释放。
     */
    public void play(String url, Surface surface) {
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
            }
        });
        try {
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    /**
     * 页面重建显示层后，把画面接到新的 surface 上。
     */
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public static void pause() {
        VideoPlayerManager m = getInstance();
        if (m.player != null && m.prepared && m.player.isPlaying()) {
            m.player.pause();
            m.pausedByPage = true;
        }
    }

    public static void resume() {
        VideoPlayerManager m = getInstance();
        if (m.player != null && m.pausedByPage) {
            m.pausedByPage = false;
            m.player.start();
        }
    }

    public static void release() {
        getInstance().releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        pausedByPage = false;
    }
}
