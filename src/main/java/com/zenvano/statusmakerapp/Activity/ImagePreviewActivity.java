/*
 * Displays AppController.imageList in a three-column grid and plays the song at the path in
 * AppController.cameraDirPath through the app-wide PlayerControl player. Edit launches
 * ImageSelectActivity for a result and refreshes the grid when it returns RESULT_OK; Music opens
 * SongListActivity. Each time the screen resumes with an existing file at that path, the song
 * starts and its file name is shown; onPause pauses it.
 */
package com.zenvano.statusmakerapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.player.PlayerControl;
import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.SelectedImagesAdapter;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.ImageSelectePackgeData.ImageSelectActivity;
import com.zenvano.statusmakerapp.R;

import java.io.File;

/**
 * Shows the selected images (AppController.imageList) and plays the chosen song. Edit goes back
 * to the image selection for a result; Music opens the song list.
 */
public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that links the Edit launch to the check in onActivityResult.
     */
    static final int REQUEST_EDIT = 1;

    private SelectedImagesAdapter imagesAdapter;
    private TextView songName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        UiUtils.setupToolbar(this, getResources().getString(R.string.images_preview));

        songName = findViewById(R.id.tvSongName);
        RecyclerView imageGrid = findViewById(R.id.rvPreviewImages);
        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter reads AppController.imageList directly, so a notify is all it needs to show
        // changes.
        imagesAdapter = new SelectedImagesAdapter(this);
        imageGrid.setAdapter(imagesAdapter);

        findViewById(R.id.btnEdit).setOnClickListener(this);
        findViewById(R.id.btnMusic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btnEdit and btnMusic get this listener, so every other id here means Music.
        if (v.getId() == R.id.btnEdit) {
            Intent intent = new Intent(this, ImageSelectActivity.class);
            intent.putExtra("extra_from_preview", true);
            startActivityForResult(intent, REQUEST_EDIT);
        } else {
            startActivity(new Intent(this, SongListActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // Any other result code, such as a cancelled edit, leaves the grid as it was.
            imagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The song list stores the chosen song here before it finishes.
        if (AppController.cameraDirPath != null && new File(AppController.cameraDirPath).exists()) {
            // play resets the player each time, so every resume, including a return from the song
            // list, restarts the song from the beginning instead of continuing it.
            PlayerControl.play(AppController.cameraDirPath);
            songName.setText(new File(AppController.cameraDirPath).getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerControl.pause();
    }
}
