/*
 * Plays a video from its "videoUrl" extra and lets the user save it under the "name" extra. A path
 * that exists on disk plays from the file and hides the download button; anything else streams
 * through its URI. A tap on download creates the target folder, swaps the button for a percentage
 * text and progress bar, and starts the download, whose progress callback updates both and whose
 * two end callbacks hide them again and show a toast.
 */
package com.zenvano.statusmakerapp.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.a.c_2;
import com.a.e_2;
import com.a.f.a_2;
import com.a.g_2;
import com.a.j;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;

import java.io.File;

/**
 * Plays the "videoUrl" extra and saves it as "name" + ".mp4" into UiUtils.downloadDir. A
 * videoUrl that is a file already on disk is only played.
 */
public class VideoStatusPlayerActivity extends AppCompatActivity {

    Activity activity;
    VideoView videoView;
    Button downloadButton;
    ProgressBar progressBar;
    TextView percentage;

    String name;
    String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status_player);
        activity = this;

        name = getIntent().getStringExtra("name");
        videoUrl = getIntent().getStringExtra("videoUrl");

        UiUtils.setupToolbar(activity, name);

        videoView = (VideoView) findViewById(R.id.videoView);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        percentage = (TextView) findViewById(R.id.tvPercentage);

        // A web address never exists as a local file, so remote videos take the else branch.
        if (new File(videoUrl).exists()) {
            // Opened from My Video Status: already saved, nothing to download.
            videoView.setVideoPath(videoUrl);
            downloadButton.setVisibility(View.GONE);
        } else {
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        videoView.start();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target folder is created first, together with any missing parent folders.
                if (!UiUtils.downloadDir.exists())
                    UiUtils.downloadDir.mkdirs();

                // Hiding the button blocks a second tap while the download runs; resetting to 0
                // matters when a failed try is repeated.
                downloadButton.setVisibility(View.GONE);
                progressBar.setProgress(0);
                percentage.setText("0%");
                progressBar.setVisibility(View.VISIBLE);
                percentage.setVisibility(View.VISIBLE);

                // Saved as name plus ".mp4"; for a name of "Sunset" the file is Sunset.mp4 in
                // UiUtils.downloadDir.
                a_2 dl = g_2.a(videoUrl, UiUtils.downloadDir.getAbsolutePath(), name + ".mp4").a();

                dl.l_3 = new e_2() {
                    @Override
                    public void a(j progress) {
                        // Percent in whole numbers: 250 of 1000 gives 25000 / 1000 = 25. The 100L
                        // keeps the multiply in long, and a total of zero would throw
                        // ArithmeticException.
                        long p = (progress.a * 100L) / progress.b;
                        percentage.setText(String.valueOf(p) + "%");
                        progressBar.setProgress((int) p);
                    }
                };

                dl.a(new c_2() {
                    @Override
                    public void a() {
                        // Only the progress views are hidden here; the download button stays gone,
                        // unlike in b().
                        progressBar.setVisibility(View.GONE);
                        percentage.setVisibility(View.GONE);
                        Toast.makeText(activity, getResources().getString(R.string.screensSaved), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void b() {
                        // The button comes back so the user can try again.
                        progressBar.setVisibility(View.GONE);
                        percentage.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, getResources().getString(R.string.screensDownloadFailed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
