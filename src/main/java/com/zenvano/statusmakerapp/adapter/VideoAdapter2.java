/*
 * Fills a RecyclerView with video tiles and Facebook native ad slots, from a VideoItem list that
 * the calling fragment owns and keeps changing. getItemCount and getItemViewType lay out six
 * videos and then one ad, and onBindViewHolder maps each position back to its video. Each video
 * tile reads its thumbnail and overlay image from thumbnailUrls and lyricsUrls. shuffleThumbnails
 * and shuffleLyrics rebuild those two lists from static lists in MainDashboardActivity, and they
 * have to run again whenever the video list grows. Clicks report the video index, not the adapter
 * position, to OnVideoClickListener.
 */
package com.zenvano.statusmakerapp.adapter;

import android.app.Activity;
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
 * Binds a shared list of VideoItem into a grid where every seventh position shows a native ad
 * between the videos, so position p shows video p - p / 7. thumbnailUrls and lyricsUrls are
 * indexed by the same index as videos.
 */
public final class VideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the fragment holds, not a copy, so the fragment's appends and
     * shuffles show up here.
     */
    private ArrayList<VideoItem> videos;
    OnVideoClickListener listener;
    /**
     * These codes are returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private int TYPE_VIDEO = 0;
    private int TYPE_AD = 1;
    /**
     * The bind reads entry i for video i, so each list needs at least videos.size() entries before
     * any bind.
     */
    private ArrayList<String> thumbnailUrls = new ArrayList<>();
    private ArrayList<String> lyricsUrls = new ArrayList<>();
    Activity activity;

    /**
     * There is one ad slot for each full group of six videos. With 13 videos there are 13 + 13 / 6
     * = 15 items, with ads at positions 6 and 13, and position 14 maps to video 14 - 2 = 12, the
     * last one. Fewer than six videos give no ad.
     */
    @Override
    public final int getItemCount() {
        return videos.size() + videos.size() / 6;
    }

    /**
     * The fragments' span lookup uses the same position % 7 == 6 test to give these slots a full
     * row, so the two must change together.
     */
    @Override
    public final int getItemViewType(int position) {

        // Every seventh row shows a native ad
        if (position % 7 == 6) {
            return TYPE_AD;
        } else return TYPE_VIDEO;

    }

    /**
     * The URL lists are built only after videos is assigned, because their fill loops stop once
     * they reach videos.size(). The println calls write the three sizes to standard output.
     */
    public VideoAdapter2(Activity activity, ArrayList<VideoItem> videoItems, OnVideoClickListener onVideoClickListener) {
        this.activity = activity;
        this.videos = videoItems;
        this.listener = onVideoClickListener;
        shuffleThumbnails();
        shuffleLyrics();
        System.out.println("SSS-->" + videoItems.size());
        System.out.println("SSS-->" + thumbnailUrls.size());
        System.out.println("SSS-->" + lyricsUrls.size());

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_particle_video, viewGroup, false);
            return new VideoViewHolder(view);
        } else if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ad, viewGroup, false);
            return new AdViewHolder(view);
        }
        return null;
    }

    /**
     * Holders are recycled, so every view that one branch changes is set again in the other
     * branch.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {

        int viewType = getItemViewType(position);
        if (viewType == TYPE_VIDEO) {

            final VideoViewHolder videoVH = (VideoViewHolder) vh;
            // This subtracts the ad slots that come before this position. Position 8 has 8 / 7 = 1
            // ad before it, so it shows video 7.
            final int index = position - position / 7;
            VideoItem video = this.videos.get(index);
            // Matches an optional http, https or ftp scheme or a www or ftp prefix, then two or
            // more dot-separated labels of lowercase letters, digits and hyphens, then an optional
            // path or query starting with / or ?.
            Pattern compile = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
            Matcher matcher = compile.matcher(video.altVideoUrl);
            if (matcher.find()) {
                // A matching entry gets the pooled thumbnail and overlay image at the same index.
                // The loading GIF and the transparent box are requested as thumbnails to show
                // while those images load.
                RequestBuilder thumbnailRequest = Glide.with(activity).load(thumbnailUrls.get(index)).apply(new RequestOptions().centerCrop().dontAnimate());
                thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
                thumbnailRequest.into(videoVH.thumbnail);
                RequestBuilder lyricsRequest = Glide.with(activity).load(lyricsUrls.get(index));
                lyricsRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_box_transparent));
                lyricsRequest.into(videoVH.lyricsIcon);
                // The title decodes only %20, while the overlay text also turns underscores into
                // spaces. So 'My%20Song_Lyrics' shows as 'My Song_Lyrics' and 'My Song Lyrics'.
                String modifyName = video.fileName.replaceAll("%20", " ");
                videoVH.title.setText(modifyName);
                videoVH.lyrics.setText(modifyName.replaceAll("_", " "));
                // These are set visible again because a recycled holder may have had them hidden
                // by the other branch.
                videoVH.lyricsIcon.setVisibility(View.VISIBLE);
                videoVH.lyrics.setVisibility(View.VISIBLE);
            } else {
                // Otherwise altVideoUrl itself is handed to Glide as the thumbnail source, the
                // file name is shown without decoding, and both overlay views are hidden.
                RequestBuilder thumbnailRequest = Glide.with(activity).load(video.altVideoUrl).apply(new RequestOptions().centerCrop().dontAnimate());
                thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
                thumbnailRequest.into(videoVH.thumbnail);
                videoVH.title.setText(video.fileName);
                videoVH.lyricsIcon.setVisibility(View.GONE);
                videoVH.lyrics.setVisibility(View.GONE);
            }
            // The index is worked out from getAdapterPosition at click time, not from the bound
            // position. A tile at adapter position 15 reports video 15 - 15 / 7 = 13.
            videoVH.container.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            listener.onVideoClick(videoVH.getAdapterPosition() - videoVH.getAdapterPosition() / 7);
                        }
                    }
            );
        } else if (viewType == TYPE_AD) {

            // Each bind creates and loads a new NativeAd for the facebookNativeAd string resource.
            // Only onAdLoaded does anything, so a failed load leaves the container showing
            // whatever it already held.
            final AdViewHolder adHolder = (AdViewHolder) vh;
            try {
                final NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebookNativeAd));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            View adView = NativeAdView.render(activity, nativeAd);
                            // Old children are cleared first, since a recycled holder may still
                            // show the ad rendered for an earlier bind.
                            adHolder.adContainer.removeAllViews();
                            // The height of 800 is in pixels, not dp.
                            adHolder.adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }
                });
                nativeAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Shuffles the static particleThumbs list in place, which changes its order for every other
     * reader too, then appends whole copies until the list covers every video. With 4 URLs and 10
     * videos it grows 4, 8, 12, and entry i equals shuffled entry i % 4. The loop relies on
     * particleThumbs being non-empty whenever videos is.
     */
    public final void shuffleThumbnails() {
        thumbnailUrls.clear();
        Collections.shuffle(MainDashboardActivity.particleThumbs);
        while (videos.size() > thumbnailUrls.size()) {
            thumbnailUrls.addAll(MainDashboardActivity.particleThumbs);
        }
    }

    /**
     * Works the same way over particleSortImages, so each video's overlay image is shuffled
     * independently of its thumbnail.
     */
    public final void shuffleLyrics() {
        lyricsUrls.clear();
        Collections.shuffle(MainDashboardActivity.particleSortImages);
        while (videos.size() > lyricsUrls.size()) {
            lyricsUrls.addAll(MainDashboardActivity.particleSortImages);
        }
    }

    /**
     * Field initializers run after super(mView), so itemView is already set when findViewById is
     * called on it.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container = itemView.findViewById(R.id.llMain);
        public TextView title = itemView.findViewById(R.id.tvTitle);
        public ImageView thumbnail = itemView.findViewById(R.id.imgThumbnail);
        public ImageView lyricsIcon = itemView.findViewById(R.id.imgLyrics);
        public TextView lyrics = itemView.findViewById(R.id.tvLyrics);

        public VideoViewHolder(View mView) {
            super(mView);

            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            int margin = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);
            // On a 1080 by 1920 screen whose dp1 dimension is 3 pixels, the width is 1077 / 2 =
            // 538 and the height is (int) (1917 / 2.5) = 766.
            int width = (screenWidth - margin) / 2;
            int height = (int) ((screenHeight - margin) / 2.5);
            container.getLayoutParams().width = width;
            container.getLayoutParams().height = height;

        }
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public RelativeLayout adContainer;

        AdViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvLabel);
            adContainer = itemView.findViewById(R.id.mRelativeFBAdmob);
        }

    }

    /**
     * The argument is an index into the videos list, already adjusted for ad slots, and the
     * fragments pass it straight to videos.get.
     */
    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }
}
