/*
 * Plays one audio file through the static PlayerControl as soon as the screen is created, titling
 * the toolbar from the file's name. The button, the click listener and onPause all work on that
 * one global player state. A tap asks isPlaying to decide whether to pause or resume, and the
 * label is set after each change to name the next action.
 */
package com.zenvano.statusmakerapp.RingtonePackageData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.player.PlayerControl;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;

import java.io.File;

/**
 * Plays the ringtone at the "ringtonePath" extra through the shared player, titled with its file
 * name without ".mp3".
 */
public class RingtonePlayerActivity extends AppCompatActivity {

    Activity activity;
    Button playPauseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_player);
        activity = this;

        String ringtonePath = getIntent().getStringExtra("ringtonePath");
        // replace drops every ".mp3" in the name, not only a trailing one; "Ring One.mp3" gives
        // the title "Ring One".
        UiUtils.setupToolbar(activity, new File(ringtonePath).getName().replace(".mp3", ""));

        playPauseButton = (Button) findViewById(R.id.btnPlayPause);
        PlayerControl.play(ringtonePath);
        // Playback has already been started, so the button starts by offering Pause.
        playPauseButton.setText(R.string.screensPause);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerControl.isPlaying()) {
                    PlayerControl.pause();
                    playPauseButton.setText(R.string.screensPlay);
                } else {
                    PlayerControl.resume();
                    playPauseButton.setText(R.string.screensPause);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses the shared player; nothing in this class resumes it, so
        // the label is set back to Play to match.
        PlayerControl.pause();
        playPauseButton.setText(R.string.screensPlay);
    }
}
