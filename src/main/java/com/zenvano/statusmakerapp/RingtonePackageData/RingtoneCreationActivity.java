/*
 * Lists the mp3 files stored under the app's Ringtone directory and shows them with
 * RingtoneAdapter, or shows an empty-state layout when none are found. onCreate walks the
 * directory tree through findMp3Files and turns each path into a Category whose url and
 * thumbnailUrl are both the file path. It then reverses the collected order and attaches the
 * adapter. The adapter is created over the ringtones list before the list is filled, so it sees
 * the entries added afterwards.
 */
package com.zenvano.statusmakerapp.RingtonePackageData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.adapter.RingtoneAdapter;
import com.zenvano.statusmakerapp.model.Category;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RingtoneCreationActivity extends AppCompatActivity {

    private Activity activity;

    private LinearLayout emptyLayout;
    private RecyclerView ringtoneList;
    private LinearLayoutManager layoutManager;
    private RingtoneAdapter ringtoneAdapter;

    private ArrayList<String> filePaths = new ArrayList<>();
    private ArrayList<Category> ringtones = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_creation);

        activity = RingtoneCreationActivity.this;

        UiUtils.setupToolbar(activity, getResources().getString(R.string.myRingtone));

        emptyLayout = findViewById(R.id.llEmpty);
        ringtoneList = findViewById(R.id.rvAudioData);

        layoutManager = new LinearLayoutManager(activity);
        ringtoneList.setLayoutManager(layoutManager);
        ringtoneAdapter = new RingtoneAdapter(activity, ringtones);

        try {

            File file = new File(UiUtils.createAppDir("Ringtone"));
            findMp3Files(file, filePaths);

            for (int i = 0; i < filePaths.size(); i++) {

                String audioFilePath = filePaths.get(i);

                Category ringtone = new Category();
                // Takes the text after the last slash and drops the last extension: song.remix.mp3
                // becomes song.remix, while a name like .mp3, whose only dot is at index 0, is
                // kept whole.
                String fileName = audioFilePath.substring(audioFilePath.lastIndexOf("/") + 1);

                int dotPosition = fileName.lastIndexOf(".");
                if (dotPosition > 0) {
                    fileName = fileName.substring(0, dotPosition);
                }

                ringtone.name = fileName;
                ringtone.url = audioFilePath;
                ringtone.thumbnailUrl = audioFilePath;
                ringtones.add(ringtone);
            }

            // Reverses the order in which the walk found the files, which follows File.listFiles
            // and is not guaranteed.
            Collections.reverse(ringtones);

            ringtoneList.setAdapter(ringtoneAdapter);
            // The adapter is attached even when the list is empty, and in that case only the empty
            // layout replaces the list.
            if (ringtones.size() == 0) {

                emptyLayout.setVisibility(View.VISIBLE);
                ringtoneList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
        }
    }

    // collects the paths of all mp3 files below the given directory
    private void findMp3Files(File file, ArrayList<String> arrayList) {
        try {
            // listFiles returns null when file is not a readable directory. The loop then throws,
            // and the catch leaves arrayList unchanged for that branch.
            File listFile[] = file.listFiles();
            for (File aListFile : listFile) {
                if (aListFile.isDirectory()) {
                    findMp3Files(aListFile, arrayList);
                } else {
                    // The test is a case-sensitive substring match on the whole absolute path, so
                    // track.MP3 is skipped and any file whose path contains .mp3 anywhere is
                    // taken.
                    if (aListFile.getAbsolutePath().contains(".mp3")) {
                        arrayList.add(aListFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
