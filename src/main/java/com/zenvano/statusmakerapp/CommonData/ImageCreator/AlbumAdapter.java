/*
 * Lists one row per image bucket in the order of AppController.bucketOrder, each showing the
 * bucket's first image and its name. The row of AppController.currentBucketId is tinted; a tap
 * makes that bucket current, redraws the rows to move the tint, and tells selectionListener.
 */
package com.zenvano.statusmakerapp.CommonData.ImageCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The MediaStore buckets AppController loaded, newest first. A tap makes that bucket
 * AppController's current one.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    private final Context context;
    private final AppController controller = AppController.getInstance();
    private final ArrayList<String> bucketIds;
    public SelectionListener<Object> selectionListener;

    public AlbumAdapter(Context context) {
        this.context = context;
        // A copy taken once at construction; later changes to bucketOrder show only in a new
        // adapter.
        bucketIds = new ArrayList<>(controller.bucketOrder);
    }

    @Override
    public int getItemCount() {
        return bucketIds.size();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, int position) {
        final String bucketId = bucketIds.get(position);
        // Each bucket must hold at least one image, since its first image supplies both the name
        // and the thumbnail.
        ImageItem first = controller.getImagesForBucket(bucketId).get(0);
        holder.name.setText(first.bucketName);
        // The tint marks the current bucket; 0 is transparent, which clears a tint a recycled row
        // might still carry.
        holder.itemView.setBackgroundColor(bucketId.equals(controller.currentBucketId) ? 0xFFFFE0B2 : 0);
        Glide.with(context).load(new File(first.path)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.currentBucketId = bucketId;
                // A full refresh, because both the old and the new current row change tint.
                notifyDataSetChanged();
                // selectionListener must be assigned before the first tap.
                selectionListener.onSelectionChanged();
            }
        });
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        AlbumHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgAlbum);
            name = itemView.findViewById(R.id.tvAlbumName);
        }
    }
}
