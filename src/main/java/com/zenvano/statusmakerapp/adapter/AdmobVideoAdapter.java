/*
 * Feeds a RecyclerView with video rows and, after every three videos, a row that loads and shows a
 * Google Mobile Ads native ad. getItemCount and getItemViewType lay out this mixed list, and
 * onCreateViewHolder inflates one of two row layouts by type. onBindViewHolder maps a list
 * position back to an index in videos before it fills a video row. Each bind of an ad row builds a
 * fresh AdLoader and requests a new ad; the loaded ad is inflated into its own view and swapped
 * into the row's container. Video taps reach the AdmobVideoClickListener as indices into videos,
 * not as list positions.
 */
package com.zenvano.statusmakerapp.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdmobVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the Glide request scope, the AdLoader context, the source of the ad unit id string
     * and the inflater for each loaded ad view.
     */
    Activity activity;
    AdmobVideoClickListener listener;
    /**
     * Holds only the videos; ad rows have no entry here, so the list has size / 3 more positions
     * than this list has items.
     */
    private ArrayList<VideoItem> videos;

    /**
     * The two row types that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder compare against; the two values must stay distinct.
     */
    private int videoViewType = 0;
    private int adViewType = 1;


    public AdmobVideoAdapter(Activity activity, ArrayList<VideoItem> videos, AdmobVideoClickListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One ad per full group of three videos: 7 videos give 7 + 7 / 3 = 9 rows, with ads at 3
        // and 7. 6 videos give 8 rows, and the last one, position 7, is an ad after the final
        // video.
        return videos.size() + videos.size() / 3;
    }

    /**
     * Positions 3, 7, 11, … become ads between the videos, one after every three, so position p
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
        // getItemViewType only ever returns these two types, so the null branch is not reached
        // through this adapter's own type values.
        if (viewType == videoViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_horizontal, parent, false);
            return new AdmobVideoViewHolder(view);

        } else if (viewType == adViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admob_native_ad, parent, false);
            return new AdmobNativeAdViewHolder(view);

        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder, and the cast
        // below relies on RecyclerView having created this holder for the same type.
        int viewType = getItemViewType(position);

        if (viewType == videoViewType) {
            final AdmobVideoViewHolder videoViewHolder = (AdmobVideoViewHolder) holder;
            // Subtracts the ads that come before this position: position 5 has 5 / 4 = 1 ad ahead
            // of it, so it shows videos index 4.
            VideoItem video = videos.get(position - position / 4);

            // The preview image is center-cropped with no animation, and the loading GIF is passed
            // as its thumbnail request before the load targets the row's ImageView.
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(video.previewUrl)
                    .apply(new RequestOptions().centerCrop().dontAnimate());
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
            requestBuilder.into(videoViewHolder.thumbnail);

            String pattern = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
            // The pattern is compiled again on every bind of a video row.
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(video.altVideoUrl);
            // A URL-like altVideoUrl shows the name with %20 turned into spaces and reveals the
            // create label; otherwise the raw fileName is shown and the create label takes no
            // space.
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
                    // The position is read at tap time and mapped the same way as in binding, so
                    // the index follows the row's current position rather than its position at
                    // bind time. NO_POSITION (-1) maps to -1 - 0 = -1.
                    listener.onVideoClick(videoViewHolder.getAdapterPosition() - videoViewHolder.getAdapterPosition() / 4);
                }
            });

        } else if (viewType == adViewType) {
            // Runs on every bind of an ad row, including rebinds while scrolling, so each bind
            // issues a new ad request.
            final AdmobNativeAdViewHolder nativeAdViewHolder = (AdmobNativeAdViewHolder) holder;

            try {
                // The ad unit id comes from a string resource.
                final AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admobNativeAdvancedAd));


                // OnUnifiedNativeAdLoadedListener implementation.
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
                        try {
                            // Inflated with no parent, so the view's layout params come from the
                            // container's addView below.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.ad_unified, null);
                            try {
                                // Each asset view is registered with the ad view before the assets
                                // are filled in and before setNativeAd is called below.
                                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                                adView.setBodyView(adView.findViewById(R.id.ad_body));
                                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                                adView.setPriceView(adView.findViewById(R.id.ad_price));
                                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                                adView.setStoreView(adView.findViewById(R.id.ad_store));
                                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                                // Headline and media content are set with no null check, unlike
                                // the optional assets that follow.
                                adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());

                                // Hide the views of assets the ad does not provide.
                                if (unifiedNativeAd.getBody() == null) {
                                    adView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    adView.getBodyView().setVisibility(View.VISIBLE);
                                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                                }

                                if (unifiedNativeAd.getCallToAction() == null) {
                                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                } else {
                                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                                }

                                // The other optional assets turn INVISIBLE and keep their space,
                                // but a missing icon turns GONE and its space collapses.
                                if (unifiedNativeAd.getIcon() == null) {
                                    adView.getIconView().setVisibility(View.GONE);
                                } else {
                                    ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                                    adView.getIconView().setVisibility(View.VISIBLE);
                                }

                                if (unifiedNativeAd.getPrice() == null) {
                                    adView.getPriceView().setVisibility(View.INVISIBLE);
                                } else {
                                    adView.getPriceView().setVisibility(View.VISIBLE);
                                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                                }

                                if (unifiedNativeAd.getStore() == null) {
                                    adView.getStoreView().setVisibility(View.INVISIBLE);
                                } else {
                                    adView.getStoreView().setVisibility(View.VISIBLE);
                                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                                }

                                if (unifiedNativeAd.getStarRating() == null) {
                                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((RatingBar) adView.getStarRatingView())
                                            .setRating(unifiedNativeAd.getStarRating().floatValue());
                                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                                }

                                if (unifiedNativeAd.getAdvertiser() == null) {
                                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                                }

                                // Called after every asset view has been registered and filled,
                                // which ties the populated view to this ad.
                                adView.setNativeAd(unifiedNativeAd);

                                // Get the video controller for the ad.
                                VideoController vc = unifiedNativeAd.getVideoController();

                                if (vc.b()) {
                                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                        @Override
                                        public void c() {
                                            super.c();
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                // A failure while filling assets is only printed, and the ad view
                                // is still added to the container below.
                                e.printStackTrace();
                            }
                            // Show the ad in the container
                            nativeAdViewHolder.adContainer.removeAllViews();
                            nativeAdViewHolder.adContainer.addView(adView);

                        } catch (Exception ignored) {
                        }
                    }
                });

                // The VideoOptions built here are handed to NativeAdOptions, and those options
                // reach the loader through withNativeAdOptions before build().
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                videoOptionsBuilder.a = true;
                VideoOptions videoOptions = videoOptionsBuilder.build();

                NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                adOptionsBuilder.e = videoOptions;
                NativeAdOptions adOptions = adOptionsBuilder.build();
                builder.withNativeAdOptions(adOptions);

                // This listener handles only failures, shown as a short toast with the numeric
                // error code; a failed slot keeps whatever its container held before.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Toast.makeText(activity, "Failed to load native ad: "
                                + errorCode, Toast.LENGTH_SHORT).show();
                    }
                }).build();

                // Starts the request; the loaded-ad callback above fills the row later, and the
                // catch below swallows any exception raised while building or starting the load.
                adLoader.loadAd(new AdRequest.Builder().build());

            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Receives an index into videos that has already been adjusted for the ad rows.
     */
    public interface AdmobVideoClickListener {
        void onVideoClick(int tag);
    }


    /**
     * Video row; besides looking up its four views, the constructor sets a fixed container height.
     */
    public final class AdmobVideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView title, create;
        public ImageView thumbnail;


        public AdmobVideoViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.llMain);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            create = (TextView) itemView.findViewById(R.id.tvCreate);

            // Integer division runs before the result widens to double, so a 1920-pixel screen
            // gives 640 and a 2000-pixel screen gives 666. The height is set once on the existing
            // layout params, when the holder is created.
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            double size = height / 3;

            container.getLayoutParams().height = ((int) size);
        }
    }

    /**
     * Ad row; each loaded ad view is placed into adContainer.
     */
    public final class AdmobNativeAdViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public LinearLayout adContainer;

        AdmobNativeAdViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.tvLabel);
            adContainer = (LinearLayout) itemView.findViewById(R.id.native_ad_container);

        }
    }

}
