/*
 * Feeds a RecyclerView grid that mixes video cells with Facebook native ad cells. It puts an ad at
 * each position where position % 7 == 6 and maps every other position back to a video index by
 * subtracting position / 7. Thumbnail and lyrics image URLs come from two static lists on
 * MainDashboardActivity; the constructor shuffles these and repeats them into per-adapter lists,
 * giving each video index an entry. A video cell shows one of those images, or loads altVideoUrl
 * itself as the image when it does not look like a URL. Taps reach the listener as video indices,
 * not grid positions.
 */
package com.zenvano.statusmakerapp.ParticleNew.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.zenvano.statusmakerapp.Activity.MainDashboardActivity;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Grid adapter in which every position with position % 7 == 6 is a native ad cell between the
 * videos, so with 14 videos, positions 6 and 13 are ads and all 14 videos are shown.
 */
public final class ParticleVideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Item View Types
    private int viewTypeItem = 0;
    private int viewTypeAd = 1;

    /**
     * Held by reference, so changes the caller makes to this list change what the adapter counts
     * and binds; the two URL lists below are read with the same index as this one.
     */
    private ArrayList<VideoItem> videos;
    private ArrayList<String> thumbnailUrls = new ArrayList<>();
    private ArrayList<String> lyricsUrls = new ArrayList<>();

    OnItemClickListener listener;
    Activity activity;

    public ParticleVideoGridAdapter(Activity activity, ArrayList<VideoItem> videos, OnItemClickListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;

        // Both lists must be filled before any binding, since onBindViewHolder reads them by video
        // index.
        populateThumbnails();
        populateLyricsImages();
    }

    @Override
    public final int getItemCount() {
        // One ad cell is added for each full group of six videos: 6 videos give 7 positions, 5
        // videos give 5 with no ad, and 13 videos give 15.
        return videos.size() + videos.size() / 6;
    }

    //Every seventh item is an ad
    @Override
    public final int getItemViewType(int position) {
        if (position % 7 == 6) {
            return viewTypeAd;
        }

        return viewTypeItem;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == viewTypeItem) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_particle_video, parent, false);
            return new VideoViewHolder(v);
        } else if (viewType == viewTypeAd) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fb_native_ad, parent, false);
            return new NativeAdViewHolder(v);
        }

        // getItemViewType only returns the two types above, so this is not reached.
        return null;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // For a video cell, position / 7 counts the ad cells before it, so position 15 gives index
        // 15 - 2 = 13, and the same index selects the thumbnail and lyrics URLs.
        if (getItemViewType(position) == viewTypeItem) {
            //VideoViewHolder
            final int index = position - position / 7;
            VideoItem item = videos.get(index);
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // Matches lowercase host labels joined by at least one dot, with an optional http,
            // https or ftp scheme or a www/ftp prefix, and an optional path or query. Because of
            // the ^ and $ anchors, find() must match the whole string. Uppercase host letters do
            // not match, since no case-insensitive flag is set.
            String regexUrl = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
            Matcher matcher = Pattern.compile(regexUrl).matcher(item.altVideoUrl);
            boolean isUri = matcher.find();

            //If Alternate Video Url is a Url, Load Shuffled Thumbnail else Load Alternate Video Url as Image
            if (isUri) {
                // The constructor fills thumbnailUrls with at least videos.size() entries, so
                // get(index) is in range for the list as it was then.
                RequestBuilder thumbnailRequest = Glide.with(activity).load(thumbnailUrls.get(index)).apply(new RequestOptions().centerCrop().dontAnimate());
                // The loading GIF shows until the chosen thumbnail arrives.
                thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
                thumbnailRequest.into(videoHolder.thumbnail);
                System.out.println("TTT-->"+thumbnailUrls.get(index));
                // The lyrics image uses the same index, with a transparent box shown until it
                // loads.
                RequestBuilder lyricsRequest = Glide.with(activity).load(lyricsUrls.get(index));
                lyricsRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_box_transparent));
                lyricsRequest.into(videoHolder.lyricsIcon);

                // The title turns "%20" into spaces, and the lyrics label also turns underscores
                // into spaces: "my%20song_one" becomes "my song_one" and then "my song one".
                String title = item.fileName.replaceAll("%20", " ");
                videoHolder.title.setText(title);
                videoHolder.lyricsText.setText(title.replaceAll("_", " "));
                videoHolder.lyricsIcon.setVisibility(View.VISIBLE);
                videoHolder.lyricsText.setVisibility(View.VISIBLE);
            } else {
                // altVideoUrl itself is loaded as the image and the raw fileName becomes the
                // title. Visibility is set in both branches because a recycled holder keeps
                // whatever state it was last given.
                RequestBuilder thumbnailRequest = Glide.with(activity).load(item.altVideoUrl).apply(new RequestOptions().centerCrop().dontAnimate());
                thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
                thumbnailRequest.into(videoHolder.thumbnail);
                videoHolder.title.setText(item.fileName);
                videoHolder.lyricsIcon.setVisibility(View.GONE);
                videoHolder.lyricsText.setVisibility(View.GONE);
            }

            // The position is read when the tap happens rather than captured during this bind, and
            // the same position / 7 subtraction turns it into a video index.
            videoHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onItemClick(holder.getAdapterPosition() - holder.getAdapterPosition() / 7);
                }
            });

        } else if (getItemViewType(position) == viewTypeAd) {
            //Load Native Ad Inside Grid Items
            final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            try {
                // A new NativeAd is created and loaded on every bind of an ad cell, so an ad cell
                // scrolled back into view requests another ad.
                final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public final void onError(Ad ad, AdError adError) {}

                    @Override
                    public final void onAdLoaded(Ad ad) {
                        // The container is cleared first, so a recycled holder shows only the
                        // newest ad, at full width and 800 px high. Load errors and caught
                        // exceptions leave the container as it was.
                        View adView = NativeAdView.render(activity, nativeAd);
                        nativeAdViewHolder.adContainer.removeAllViews();
                        nativeAdViewHolder.adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
                    }

                    @Override
                    public final void onAdClicked(Ad ad) {}

                    @Override
                    public final void onLoggingImpression(Ad ad) {}

                    @Override
                    public final void onMediaDownloaded(Ad ad) {}
                });
                nativeAd.loadAd();
            } catch (Exception e) {}
        }
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView title, lyricsText;
        public ImageView thumbnail, lyricsIcon;

        public VideoViewHolder(View v) {
            super(v);

            container = v.findViewById(R.id.llMain);
            title = v.findViewById(R.id.tvTitle);
            thumbnail = v.findViewById(R.id.imgThumbnail);
            lyricsIcon = v.findViewById(R.id.imgLyrics);
            lyricsText = v.findViewById(R.id.tvLyrics);

            // The cell is half the screen width and 1/2.5 of its height after subtracting the dp1
            // margin: a 1080 x 2340 screen with a 3 px margin gives 538 x 934 px.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int margins = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);

            container.getLayoutParams().width = (width - margins) / 2;
            container.getLayoutParams().height = (int) ((height - margins) / 2.5);
        }
    }

    public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        LinearLayout adContainer;

        NativeAdViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tvLabel);
            adContainer = v.findViewById(R.id.native_ad_container);
        }
    }

    //Populate Thumbnails Dynamically for each list item
    public final void populateThumbnails() {
        // Shuffles the shared static list in place, so its order also changes for every other
        // reader, then appends the whole list until the count reaches the number of videos. For
        // example, 5 thumbnails and 12 videos take three passes and give 15 entries. The loop
        // needs a non-empty source list whenever there are videos.
        Collections.shuffle(MainDashboardActivity.particleThumbs);

        while (videos.size() > thumbnailUrls.size()) {
            thumbnailUrls.addAll(MainDashboardActivity.particleThumbs);
        }
    }

    //Populate Lyrics Images Dynamically for each list item
    public final void populateLyricsImages() {
        // Same scheme as populateThumbnails, using particleSortImages; calling either method again
        // adds nothing unless videos has grown past that list's size.
        Collections.shuffle(MainDashboardActivity.particleSortImages);

        while (videos.size() > lyricsUrls.size()) {
            lyricsUrls.addAll(MainDashboardActivity.particleSortImages);
        }
    }

    //Custom Interface for Click Events
    public interface OnItemClickListener {
        /**
         * The index is that of the clicked video in the list, with the ad positions before it
         * left out.
         */
        void onItemClick(int index);
    }
}
