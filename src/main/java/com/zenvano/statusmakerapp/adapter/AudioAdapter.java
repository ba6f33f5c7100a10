/*
 * Lists audio entries whose files are downloaded on demand into the app's .Audio directory as
 * <name>.mp3. Each bind checks whether that file exists and shows either the use button or the
 * download control. A tap on download first checks the shared downloading flag and that the target
 * path stays inside the directory, then starts a download and updates the progress bar from its
 * progress callback. Tapping use, or the download's a() callback, stores the file path in
 * AppController.cameraDirPath and finishes the activity.
 */
package com.zenvano.statusmakerapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.a.c_2;
import com.a.e_2;
import com.a.f.a_2;
import com.a.g_2;
import com.a.j;
import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.Category;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    RecyclerView recyclerView;
    private ArrayList<Category> audios;

    private int viewType = 0;

    /**
     * One flag for the whole adapter, so only one download runs at a time across all rows. Both
     * tap handlers check it; it is set before a download starts and cleared in either callback.
     */
    boolean downloading = false;


    public AudioAdapter(Activity activity, ArrayList<Category> audios) {
        this.activity = activity;
        this.audios = audios;
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false);
            return new AudioViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == this.viewType) {

            final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            final Category category = audios.get(position);

            // The cleaned name serves as both the shown title and the file name, so entries with
            // equal names share one file.
            final String name = (category.name).replaceAll("%20", " ");
            audioViewHolder.title.setText(name);

            // The directory path and the file name are joined with no separator added here, and
            // isInsideDir builds its target path the same way.
            final String audioPath = UiUtils.createAppDir(".Audio") + name + ".mp3";
            File file = new File(audioPath);

            // Row state comes only from whether the file exists on disk, not from the downloading
            // flag.
            if (file.exists()) {
                audioViewHolder.useButton.setVisibility(View.VISIBLE);
                audioViewHolder.progressBar.setVisibility(View.GONE);
                audioViewHolder.percentage.setVisibility(View.GONE);
                audioViewHolder.downloadLayout.setVisibility(View.GONE);
            } else {
                audioViewHolder.useButton.setVisibility(View.GONE);
                audioViewHolder.progressBar.setVisibility(View.GONE);
                audioViewHolder.percentage.setVisibility(View.GONE);
                audioViewHolder.downloadLayout.setVisibility(View.VISIBLE);
            }

            audioViewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Using an existing file is refused too while any download runs.
                    if (downloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The chosen path goes back through a static field, and the activity
                        // closes right after.
                        AppController.cameraDirPath = audioPath;
                        activity.finish();
                    }
                }
            });

            // Reset on every bind, because a recycled holder may still show another row's
            // progress.
            audioViewHolder.progressBar.setMax(100);
            audioViewHolder.progressBar.setProgress(0);

            audioViewHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (downloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else if (!isInsideDir(UiUtils.createAppDir(".Audio"), name + ".mp3")) {
                        Toast.makeText(activity, "This file cannot be downloaded.", Toast.LENGTH_SHORT).show();
                    } else {

                        audioViewHolder.useButton.setVisibility(View.GONE);
                        audioViewHolder.progressBar.setVisibility(View.VISIBLE);
                        audioViewHolder.percentage.setVisibility(View.VISIBLE);
                        audioViewHolder.downloadLayout.setVisibility(View.GONE);

                        // Set before the download is built, so a second tap on any row is refused.
                        downloading = true;

                        a_2 dl = g_2.a(category.url , UiUtils.createAppDir(".Audio"), name + ".mp3").a();

                        dl.l_3 = new e_2() {
                            @Override
                            public void a(j progress) {
                                // Computed in long arithmetic, scaled by 100 and divided by
                                // progress.b: a = 30 and b = 120 give 25, shown as "25%" on a bar
                                // whose max is 100.
                                long p = (progress.a * 100L) / progress.b;

                                System.out.println(p);
                                audioViewHolder.percentage.setText(String.valueOf(p) + "%");
                                audioViewHolder.progressBar.setProgress(((int) p));
                            }
                        };

                        dl.a(new c_2() {
                            @Override
                            public void a() {
                                AppController.cameraDirPath = audioPath;
                                // Cleared here and when the download fails.
                                downloading = false;
                                activity.finish();
                            }

                            @Override
                            public void b() {
                                downloading = false;
                                // Rebinds every row, so each one returns to the state that its
                                // file on disk calls for.
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Resolves both paths canonically, so .. segments and symlinks are followed, then requires the
     * target to start with the directory plus a separator; the added separator keeps a sibling
     * such as /x/.AudioOther from passing. With dirPath "/x/.Audio/" the name "../a.mp3" resolves
     * to /x/a.mp3 and fails. With "/x/.Audio" and no trailing separator, even "a.mp3" gives
     * /x/.Audioa.mp3 and fails. An empty dirPath checks against the working directory, and an
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String fileName) {
        try {
            String base = new File(dirPath.isEmpty() ? "." : dirPath).getCanonicalPath();
            String target = new File(dirPath + fileName).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    public final class AudioViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, useButton;
        public TextView title, percentage;
        public ProgressBar progressBar;
        public LinearLayout downloadLayout;


        public AudioViewHolder(View itemView) {
            super(itemView);

            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            this.title = (TextView) itemView.findViewById(R.id.tvTitle);
            this.useButton = (ImageView) itemView.findViewById(R.id.imgUse);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            this.percentage = (TextView) itemView.findViewById(R.id.tvPercentage);
            this.downloadLayout = itemView.findViewById(R.id.llDownload);
        }


    }

}
