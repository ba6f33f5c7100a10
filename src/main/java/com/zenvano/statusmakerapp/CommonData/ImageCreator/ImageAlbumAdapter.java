/*
 * Shows the images of AppController's current bucket, looking them up again on every count and
 * bind, so changing the bucket and notifying shows the new one. Each tap appends the image to
 * AppController.imageList, raises its count, redraws the cell and tells selectionListener.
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
 * The images of AppController's current bucket. A tap adds the image to AppController.imageList;
 * a picked image shows how many times it was picked.
 */
public class ImageAlbumAdapter extends RecyclerView.Adapter<ImageHolder> {
    private final Context context;
    private final AppController controller = AppController.getInstance();
    public SelectionListener<Object> selectionListener;

    public ImageAlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return controller.getImagesForBucket(controller.currentBucketId).size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final ImageItem item = controller.getImagesForBucket(controller.currentBucketId).get(position);
        holder.label.setText(String.valueOf(item.count));
        // The label shows only for images picked at least once.
        holder.label.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(new File(item.path)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same item may be added again; three taps put it in the list three times and
                // make the label read 3.
                AppController.imageList.add(item);
                item.count++;
                // The position is read at tap time, not bind time, so it stays right if rows have
                // moved since.
                notifyItemChanged(holder.getAdapterPosition());
                // selectionListener must be assigned before the first tap.
                selectionListener.onSelectionChanged();
            }
        });
    }
}
