/*
 * Keeps one MediaPlayer in a static field and plays one audio address at a time. Playback starts
 * from a start intent with "audioUrl" or from a play command on the EventBus. Each start releases
 * the previous player, prepares the new one asynchronously and starts it in onPrepared. Each state
 * change is posted as a sticky AudioStateEvent, which replaces the earlier one. A close command or
 * a player error stops the service, and onDestroy then releases the player and posts a sticky
 * AudioDurationEvent(true).
 */
package com.galvovex.shihuabao.newsdetail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.galvovex.shihuabao.newsdetail.model.AudioControlMessage;
import com.galvovex.shihuabao.newsdetail.model.AudioDurationEvent;
import com.galvovex.shihuabao.newsdetail.model.AudioStateEvent;
import com.galvovex.shihuabao.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays articles' audio files in the background. It takes AudioControlMessage commands from the
 * EventBus and reports the player's state with sticky AudioStateEvent posts.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "AudioService";
    public static AudioService instance;
    public static MediaPlayer mediaPlayer;

    public static boolean isServiceRunning(Context context) {
        // Running means onCreate has run and onDestroy has not yet; the context is not read.
        return instance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("audioUrl") != null) {
            play(intent.getStringExtra("audioUrl"));
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControl(AudioControlMessage message) {
        // close is checked first, so a message with both close and play set only closes.
        if (message.close) {
            stopSelf();
        } else if (message.play) {
            play(message.audioUrl);
        } else if (message.pause && mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Reached only while audio is playing; a pause at any other time is ignored.
            mediaPlayer.pause();
            postState(true, false, false);
        } else if (message.resume && mediaPlayer != null) {
            // Resume needs only an existing player.
            mediaPlayer.start();
            postState(true, true, false);
        }
    }

    private void play(String url) {
        // The old player is released before the new one is made, so two audios never play at once.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(TAG, "play " + url + ": " + e);
            // A bad address or data-source error ends the service instead of leaving a half-set
            // player behind.
            stopSelf();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        postState(true, true, false);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion posts prepared and playing as false, with completed as true.
        postState(false, false, true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "error " + what + "," + extra);
        stopSelf();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void postState(boolean prepared, boolean playing, boolean completed) {
        AudioStateEvent event = new AudioStateEvent();
        event.isPrepared = prepared;
        event.isPlaying = playing;
        event.isCompleted = completed;
        EventBus.getDefault().postSticky(event);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and the static fields cleared before the final event is posted.
        releasePlayer();
        instance = null;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().postSticky(new AudioDurationEvent(true));
        super.onDestroy();
    }
}
