/*
 * Sets the toolbar title from the "name" extra and starts playing the "videoUrl" extra in a
 * VideoView as soon as the screen is created.
 */
package com.zenvano.statusmakerapp.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;

/**
 * Shows the "name" extra as title and plays the "videoUrl" extra.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    Activity activity;
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        activity = this;

        UiUtils.setupToolbar(activity, getIntent().getStringExtra("name"));

        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        // VideoView keeps the start request and begins playback once the media is prepared.
        videoView.start();
    }
}
