/*
 * Lists ringtones that are downloaded on demand into the app's Ringtone directory as <name>.mp3
 * and played in RingtonePlayerActivity, which gets the file path in the "ringtonePath" extra. Each
 * bind picks between the use button and the download icon by whether the file exists. A tap on the
 * row container either opens an existing file or starts a download, after checking the shared
 * downloading flag and that the path stays inside the directory. The download's callbacks then
 * update the row's progress and restore its state. One downloading flag guards every row, so only
 * one download runs at a time.
 */
package com.zenvano.statusmakerapp.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtonePlayerActivity;
import com.zenvano.statusmakerapp.model.Category;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    RecyclerView recyclerView;
    ArrayList<Category> ringtones;

    private int viewType = 0;

    /**
     * Adapter-wide and checked by both tap handlers; it is set before a download starts and
     * cleared in each of the two callbacks.
     */
    boolean downloading = false;


    public RingtoneAdapter(Activity activity, ArrayList<Category> ringtones) {
        this.activity = activity;
        this.ringtones = ringtones;
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false);
            return new RingtoneViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == this.viewType) {

            final RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;

            // %20 becomes a space, and the result serves as both the title and the file name.
            final String name = (ringtones.get(position).name).replaceAll("%20", " ");
            ringtoneViewHolder.title.setText(name);

            // Directory and file name are joined with no separator added here, the same way
            // isInsideDir joins them.
            final String ringtonePath = UiUtils.createAppDir("Ringtone") + name + ".mp3";
            File file = new File(ringtonePath);

            if (file.exists()) {
                ringtoneViewHolder.useButton.setVisibility(View.VISIBLE);
                ringtoneViewHolder.progressBar.setVisibility(View.GONE);
                ringtoneViewHolder.percentage.setVisibility(View.GONE);
                ringtoneViewHolder.downloadButton.setVisibility(View.GONE);
            } else {
                ringtoneViewHolder.useButton.setVisibility(View.GONE);
                ringtoneViewHolder.progressBar.setVisibility(View.GONE);
                ringtoneViewHolder.percentage.setVisibility(View.GONE);
                ringtoneViewHolder.downloadButton.setVisibility(View.VISIBLE);
            }

            ringtoneViewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playing is refused while any download runs.
                    if (downloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, RingtonePlayerActivity.class);
                        intent.putExtra("ringtonePath", ringtonePath);
                        activity.startActivity(intent);
                    }
                }
            });

            // Cleared on every bind, so a recycled holder does not show another row's progress.
            ringtoneViewHolder.progressBar.setMax(100);
            ringtoneViewHolder.progressBar.setProgress(0);

            // The download icon has no listener of its own in this adapter; the whole row
            // container handles both playing and downloading.
            ringtoneViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The entry is read again at tap time using the position captured at bind, and
                    // the name and path are rebuilt from it rather than reusing the bind-time
                    // values.
                    final Category category = ringtones.get(position);

                    final String name = (category.name).replaceAll("%20", " ");
                    ringtoneViewHolder.title.setText(name);

                    final String ringtonePath = UiUtils.createAppDir("Ringtone") + name + ".mp3";
                    File file = new File(ringtonePath);

                    if (downloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else {

                        // An existing file opens the player, just as the use button does.
                        if (file.exists()) {
                            Intent intent = new Intent(activity, RingtonePlayerActivity.class);
                            intent.putExtra("ringtonePath", ringtonePath);
                            activity.startActivity(intent);

                        } else if (!isInsideDir(UiUtils.createAppDir("Ringtone"), name + ".mp3")) {
                            // Reached when the name's path would leave the Ringtone directory, for
                            // example a name that contains ../.
                            Toast.makeText(activity, "This file cannot be downloaded.", Toast.LENGTH_SHORT).show();
                        } else {


                            ringtoneViewHolder.useButton.setVisibility(View.GONE);
                            ringtoneViewHolder.progressBar.setVisibility(View.VISIBLE);
                            ringtoneViewHolder.percentage.setVisibility(View.VISIBLE);
                            ringtoneViewHolder.downloadButton.setVisibility(View.GONE);

                            // Set before the download is built, so a tap on any other row is
                            // refused meanwhile.
                            downloading = true;

                            a_2 dl = g_2.a(category.url, UiUtils.createAppDir("Ringtone"), name + ".mp3").a();

                            dl.l_3 = new e_2() {
                                @Override
                                public void a(j progress) {
                                    // Computed in long arithmetic, scaled by 100 and divided by
                                    // progress.b: a = 45 and b = 180 give 25, shown as "25%" on a
                                    // bar whose max is 100.
                                    long p = (progress.a * 100L) / progress.b;

                                    System.out.println(p);
                                    ringtoneViewHolder.percentage.setText(String.valueOf(p) + "%");
                                    ringtoneViewHolder.progressBar.setProgress(((int) p));
                                }
                            };

                            dl.a(new c_2() {
                                @Override
                                public void a() {
                                    // Cleared here and when the download fails. Afterwards
                                    // the row shows the same state a bind gives when the file
                                    // exists, on the holder only while it still shows this row.
                                    downloading = false;

                                    // getAdapterPosition differs when the holder has been recycled
                                    // for another row or is no longer laid out (NO_POSITION, -1).
                                    // In that case only the row at the captured position is
                                    // rebound, and the holder's current row is left untouched.
                                    if (ringtoneViewHolder.getAdapterPosition() != position) {
                                        notifyItemChanged(position);
                                        return;
                                    }
                                    ringtoneViewHolder.useButton.setVisibility(View.VISIBLE);
                                    ringtoneViewHolder.progressBar.setVisibility(View.GONE);
                                    ringtoneViewHolder.percentage.setVisibility(View.GONE);
                                    ringtoneViewHolder.downloadButton.setVisibility(View.GONE);
                                }

                                @Override
                                public void b() {
                                    downloading = false;
                                    // Rebinds all rows, so each one returns to the state that its
                                    // file on disk calls for.
                                    notifyDataSetChanged();
                                }
                            });
                        }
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
     * Resolves both paths canonically and accepts the target only if it starts with the directory
     * followed by a separator, which also keeps a sibling such as Ringtone2 from passing. A name
     * like "../x" fails, as does any name under a dirPath with no trailing separator
     * ("/d/Ringtone" + "x.mp3" becomes /d/Ringtonex.mp3). An IOException also counts as outside.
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


    /**
     * Row holder; its container is the tap target for the whole row.
     */
    public final class RingtoneViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView thumbnail, useButton, downloadButton;
        public TextView title, percentage;
        public ProgressBar progressBar;

        public RingtoneViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.llMain);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            useButton = (ImageView) itemView.findViewById(R.id.imgUse);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentage = (TextView) itemView.findViewById(R.id.tvPercentage);
            downloadButton = itemView.findViewById(R.id.imgDownload);
        }

    }

}
