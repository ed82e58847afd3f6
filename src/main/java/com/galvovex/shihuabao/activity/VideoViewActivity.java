/*
 * Plays the video whose address comes in the "url" extra: onCreate binds the layout's VideoView,
 * attaches a MediaController for play, pause and seek, sets the parsed URI and starts playback.
 */
package com.galvovex.shihuabao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galvovex.shihuabao.R;

/**
 * Plays the video at the extra "url" full screen, with the media controls.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
