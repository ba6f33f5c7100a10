/*
 * Shows every entry of AppController.imageList, duplicates included, in list order. The label
 * always reads X and is visible only while deletionEnabled is true; a tap then removes that entry
 * through AppController.removeImageAt, redraws everything and tells selectionListener, while with
 * deletion off taps do nothing.
 */
package com.zenvano.statusmakerapp.CommonData.ImageCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.R;

import java.io.File;

/**
 * The selected images, AppController.imageList. With deletionEnabled each cell shows a remove
 * mark and a tap removes it.
 */
public class SelectedImagesAdapter extends RecyclerView.Adapter<ImageHolder> {
    private final Context context;
    /**
     * Read both at bind and at tap time; after toggling it, call notifyDataSetChanged so the marks
     * appear or vanish.
     */
    public boolean deletionEnabled = false;
    public SelectionListener<Object> selectionListener;

    public SelectedImagesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return AppController.imageList.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        holder.label.setText("X");
        holder.label.setVisibility(deletionEnabled ? View.VISIBLE : View.GONE);
        Glide.with(context).load(new File(AppController.imageList.get(position).path)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletionEnabled) {
                    // The current adapter position is used, since earlier removals shift the
                    // entries after them.
                    AppController.removeImageAt(holder.getAdapterPosition());
                    // Every cell after the removed one moves up one position, so the whole list is
                    // redrawn.
                    notifyDataSetChanged();
                    selectionListener.onSelectionChanged();
                }
            }
        });
    }
}
