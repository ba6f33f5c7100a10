/*
 * Feeds a RecyclerView with video rows and reserves every fourth position, after each group of
 * three videos, for a native ad row. The row count, the position-to-video mapping and the video
 * binding match AdmobVideoAdapter: position p holds video p - p / 4, and taps report that index to
 * a VideoClickListener. Ad rows are inflated from item_native_ad into a NativeAdViewHolder, and
 * onBindViewHolder fills only the video rows.
 */
package com.zenvano.statusmakerapp.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    VideoClickListener listener;
    private Activity activity;
    private ArrayList<VideoItem> videos;

    private int videoViewType = 0;
    private int adViewType = 1;


    public VideoAdapter(Activity activity, ArrayList<VideoItem> videos, VideoClickListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // 10 videos give 10 + 10 / 3 = 13 rows, with ads at 3, 7 and 11 and the last video at
        // position 12, index 12 - 3 = 9.
        return videos.size() + videos.size() / 3;
    }

    /**
     * Positions 3, 7, 11, … are ad slots between the videos, one after every three, so position p
     * shows video p - p / 4.
     */
    @Override
    public int getItemViewType(int position) {
        // Every fourth item is an ad slot
        if (position % 4 == 3)
            return adViewType;
        return videoViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == videoViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_horizontal, parent, false);
            return new VideoViewHolder(view);

        } else if (viewType == adViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            return new NativeAdViewHolder(view);

        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == videoViewType) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            // Position 9 has 9 / 4 = 2 ads before it, so it shows videos index 7.
            VideoItem video = videos.get(position - position / 4);

            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(video.previewUrl)
                    .apply(new RequestOptions().centerCrop().dontAnimate());
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
            requestBuilder.into(videoViewHolder.thumbnail);

            String pattern = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(video.altVideoUrl);
            if (matcher.find()) {
                String name = (video.fileName).replaceAll("%20", " ");
                videoViewHolder.title.setText(name);
                videoViewHolder.create.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.title.setText(video.fileName);
                videoViewHolder.create.setVisibility(View.GONE);
            }

            videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time, so the index follows the row's current position.
                    listener.onVideoClick(videoViewHolder.getAdapterPosition() - videoViewHolder.getAdapterPosition() / 4);
                }
            });

        }
    }


    public interface VideoClickListener {
        void onVideoClick(int tag);
    }


    public final class VideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView title, create;
        public ImageView thumbnail;


        public VideoViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.llMain);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            create = (TextView) itemView.findViewById(R.id.tvCreate);

            // Integer division runs first: a 2400-pixel-tall screen gives a container height of
            // 800, fixed when the holder is created.
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            double size = height / 3;

            container.getLayoutParams().height = ((int) size);
        }
    }

    /**
     * Holds the ad row's label and container; nothing in this adapter adds content to them.
     */
    public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public RelativeLayout adContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.tvLabel);
            adContainer = (RelativeLayout) itemView.findViewById(R.id.mRelativeFBAdmob);

        }
    }

}
