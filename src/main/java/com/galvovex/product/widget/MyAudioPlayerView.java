/*
 * Stacks three views in a FrameLayout: a center-cropped background image loaded by Glide, a
 * vertically centred title, and a tappable toggle label at the end. The inner AudioPlayer owns at
 * most one MediaPlayer at a time. Tapping the label calls its toggle, and both playback start and
 * toggle rewrite the label, so it reads 暂停 while audio plays and 播放 while paused. Owners call play
 * on the public player field and release when the view is done.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * The audio bar of an article: the article's picture behind its title, and a button that pauses
 * and resumes the audio being played.
 */
public class MyAudioPlayerView extends FrameLayout {

    public final AudioPlayer player = new AudioPlayer();
    private final ImageView background;
    private final TextView title;
    private final TextView toggle;

    public MyAudioPlayerView(Context context) {
        this(context, null);
    }

    public MyAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        toggle = new TextView(context);
        toggle.setText("暂停");
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggle();
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBgImageUrl(String url) {
        Glide.with(getContext()).load(url).centerCrop().into(background);
    }

    public void release() {
        player.release();
    }

    /** Plays one audio file or stream at a time. */
    public class AudioPlayer {
        private MediaPlayer mediaPlayer;

        public void play(String path) throws IOException {
            // Frees any earlier MediaPlayer first, so a new track never leaves the previous one
            // playing or holding its resources.
            release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    toggle.setText("暂停");
                }
            });
            // Preparation runs asynchronously, so play returns before any sound starts. Playback
            // and the label reset happen only in onPrepared.
            mediaPlayer.prepareAsync();
        }

        void toggle() {
            // Before the first play, or after release, there is nothing to pause or resume, so a
            // tap does nothing.
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                toggle.setText("播放");
            } else {
                mediaPlayer.start();
                toggle.setText("暂停");
            }
        }

        void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Clearing the field makes later toggle calls no-ops and makes a repeated release
                // harmless.
                mediaPlayer = null;
            }
        }
    }
}
