/*
 * onCreate does everything in one pass: it inflates the layout, gives the VideoView a
 * MediaController for pause and seek, points it at the path from the intent, and starts playback
 * without waiting for a tap.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telvezo.writetextonvideos.R;

/**
 * Result screen: plays the finished video named by the "finalvideo" extra.
 */
public class VideoWithNativeAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_with_native_ad);
        VideoView videoView = findViewById(R.id.finalVideoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("finalvideo"));
        videoView.start();
    }
}
