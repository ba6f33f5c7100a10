/*
 * Lists the user's saved video statuses in a grid. It recursively collects every file path under
 * UiUtils.downloadDir that contains ".mp4". It turns each path into a VideoItem named after the
 * file without its extension, reverses the list and attaches VideoAdapter2. If the list is empty,
 * an empty-state layout replaces the grid. Tapping an item opens VideoStatusPlayerActivity with
 * the file's name and local path, but only when the network is available.
 */
package com.zenvano.statusmakerapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.adapter.VideoAdapter2;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoStatusCreationActivity extends AppCompatActivity {
    private VideoAdapter2 videoAdapter;
    private Activity hostActivity;
    private RecyclerView videoRecycler;
    private LinearLayout emptyLayout;
    private GridLayoutManager gridLayoutManager;

    private ArrayList<String> videoPaths = new ArrayList<>();
    private ArrayList<VideoItem> videoItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status_creation);
        hostActivity = this;

        /*SETUP TOOLBAR*/
        UiUtils.setupToolbar(hostActivity, getResources().getString(R.string.myVideoStatus));
        AppController.isAdLoaded = true;

        emptyLayout = (LinearLayout) findViewById(R.id.llEmpty);
        videoRecycler = (RecyclerView) findViewById(R.id.rvVideoData);
        gridLayoutManager = new GridLayoutManager(hostActivity, 8);
        // Every seventh item spans the full row, the others half of it
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 8 spans, positions 0–5 fill three rows of two, position 6 takes a row
                // alone, positions 7–12 pair up again and position 13 is full width.
                return position % 7 == 6 ? 8 : 4;
            }
        });
        videoRecycler.setLayoutManager(gridLayoutManager);
        // The click handler indexes videoItems directly, so positions refer to the list after it
        // has been filled and reversed below.
        videoAdapter = new VideoAdapter2(hostActivity, videoItems, new VideoAdapter2.OnVideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                if (UiUtils.isNetworkAvailable()) {
                    String fileName = videoItems.get(position).fileName;
                    Intent intent = new Intent(hostActivity, VideoStatusPlayerActivity.class);
                    // If a VideoStatusPlayerActivity is already in the task, the activities above
                    // it are cleared instead of stacking another instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("name", fileName);
                    // The local absolute path is what gets sent as "videoUrl"; no remote URL is
                    // involved for these items.
                    intent.putExtra("videoUrl", videoItems.get(position).altVideoUrl);
                    hostActivity.startActivity(intent);
                } else {
                    UiUtils.showNoInternetDialog(hostActivity, false);
                }
            }
        });

        try {
            // Appending "" turns downloadDir into a String path for the File constructor, whatever
            // its declared type.
            findVideoFiles(new File(UiUtils.downloadDir + ""), videoPaths);

            for (int i = 0; i < videoPaths.size(); i++) {
                String absolutePath = videoPaths.get(i);
                VideoItem videoItem = new VideoItem();

                // Example: "/dir/sub/My clip.mp4" gives "My clip.mp4", then "My clip". The pos > 0
                // check keeps names that start with their only dot, such as ".mp4", unchanged.
                String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                int pos = fileName.lastIndexOf(".");
                if (pos > 0) {
                    fileName = fileName.substring(0, pos);
                }

                videoItem.fileName = fileName;
                videoItem.altVideoUrl = absolutePath;
                videoItem.previewUrl = absolutePath;

                videoItems.add(videoItem);
            }

            // Reverses the order the directory scan produced; File.listFiles has no guaranteed
            // ordering, so the result follows whatever order the file system returned.
            Collections.reverse(videoItems);
            videoRecycler.setAdapter(videoAdapter);

            if (videoItems.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                videoRecycler.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure while building the list is only printed, leaving the screen without the
            // empty-state layout being shown.
            System.out.println("HHH..." + e.toString());
        }
    }

    /**
     * Walks the tree depth first and appends matching absolute paths to the caller's list, so
     * results from every subdirectory end up in one flat list.
     */
    private void findVideoFiles(File dir, ArrayList<String> videos_paths) {
        try {
            // listFiles returns null for a missing or unreadable directory; the resulting
            // NullPointerException is caught below, so that directory simply contributes no paths.
            for (File f : dir.listFiles()) {
                if (f.isDirectory()) {
                    findVideoFiles(f, videos_paths);
                } else {
                    // This is a case-sensitive substring test on the whole absolute path, not an
                    // extension check, so a name ending in ".MP4" is not matched.
                    if (f.getAbsolutePath().contains(".mp4"))
                        videos_paths.add(f.getAbsolutePath());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
