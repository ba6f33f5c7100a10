/*
 * Feeds a RecyclerView with video cells interleaved with native ad rows, one ad after every six
 * videos. Adapter positions are mapped to item indices by subtracting the ads before them, and the
 * same formula is used both when binding and when reporting clicks to ItemClickListener. The
 * constructor shuffles two static URL lists on MainDashboardActivity in place and copies them,
 * repeated, into per-adapter lists so that every item index has an entry. Video rows load their
 * images with Glide, while each ad row starts its own AdMob native ad request whenever it is bound
 * and swaps the loaded ad view into its container.
 */
package com.zenvano.statusmakerapp.ParticleNew.adapter;

import android.app.Activity;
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
import com.zenvano.statusmakerapp.Activity.MainDashboardActivity;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Grid adapter that mixes video cells with native ad rows. Each cell's thumbnail and lyric image
 * URLs come from shuffled copies of MainDashboardActivity.particleThumbs and particleSortImages,
 * picked by the item's index, not from the VideoItem.
 */
public final class ParticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    ItemClickListener listener;
    private ArrayList<VideoItem> items;
    /**
     * The two view type values are returned by getItemViewType and compared in onCreateViewHolder
     * and onBindViewHolder.
     */
    private int viewTypeItem = 0;
    private int viewTypeAd = 1;

    /**
     * Both lists are indexed like items. The constructor fills each to at least
     * items.size() entries.
     */
    private ArrayList<String> thumbnailUrls = new ArrayList<>();
    private ArrayList<String> lyricUrls = new ArrayList<>();

    /**
     * The two shuffle calls must run after items is assigned, because each fill loop compares
     * against items.size().
     */
    public ParticleAdapter(Activity activity, ArrayList<VideoItem> items, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        shuffleThumbnails();
        shuffleLyrics();
    }

    @Override
    public final int getItemCount() {
        // One ad slot per full group of six items: 13 items give 13 + 2 = 15 rows, with ads at
        // positions 6 and 13 and item 12 at position 14, so no ad follows an incomplete group.
        return items.size() + items.size() / 6;
    }

    @Override
    public final int getItemViewType(int position) {

        // every seventh row shows a native ad
        if (position % 7 == 6) {
            return viewTypeAd;
        } else {
            return viewTypeItem;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeItem) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_particle_video, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == viewTypeAd) {
            View admobAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admob_native_ad, parent, false);
            return new AdViewHolder(admobAdView);
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final int viewType = getItemViewType(position);

        if (viewType == viewTypeItem) {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Subtracts the ads that come before this row: position 8 has 8 / 7 = 1 ad before it,
            // so it shows items.get(7).
            final int index = position - position / 7;
            final VideoItem videoItem = items.get(index);

            String regex = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(videoItem.altVideoUrl);

            // When altVideoUrl looks like a web address, the images come from the shuffled lists
            // at the item index and the lyrics views are shown; otherwise altVideoUrl itself is
            // loaded as the thumbnail and the lyrics views are hidden.
            if (m.find()) {

                // get(index) stays in range because of the fill done in shuffleThumbnails.
                RequestBuilder thumbnailRequest = Glide.with(activity).load(thumbnailUrls.get(index))
                        .apply(new RequestOptions().centerCrop().dontAnimate());
                // request shown until the image itself has loaded
                thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
                thumbnailRequest.into(videoHolder.thumbnailView);

                System.out.println("TTT-->" + thumbnailUrls.get(index));

                // ic_box_transparent is shown while the lyric image loads.
                RequestBuilder lyricsRequest = Glide.with(activity).load(lyricUrls.get(index));
                lyricsRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_box_transparent));
                lyricsRequest.into(videoHolder.lyricsIcon);

                // Only %20 sequences are decoded and other percent escapes stay as they are. The
                // lyrics line also turns underscores into spaces, so a fileName of Hello%20my_song
                // shows Hello my_song as the title and Hello my song as the lyrics.
                String title = videoItem.fileName.replaceAll("%20", " ");
                videoHolder.titleView.setText(title);
                videoHolder.lyricsView.setText(title.replaceAll("_", " "));
                // Visibility is set in both branches because holders are recycled, and a holder
                // hidden by the other branch would otherwise stay hidden.
                videoHolder.lyricsIcon.setVisibility(View.VISIBLE);
                videoHolder.lyricsView.setVisibility(View.VISIBLE);

            } else {

                RequestBuilder thumbnailRequest = Glide.with(activity).load(videoItem.altVideoUrl)
                        .apply(new RequestOptions().centerCrop().dontAnimate());
                thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
                thumbnailRequest.into(videoHolder.thumbnailView);
                // The raw fileName is shown here, without the %20 decoding done in the other
                // branch.
                videoHolder.titleView.setText(videoItem.fileName);
                videoHolder.lyricsIcon.setVisibility(View.GONE);
                videoHolder.lyricsView.setVisibility(View.GONE);
            }

            // A new listener is set on every bind. It reads the holder's adapter position at click
            // time instead of capturing position, so it reports the item the row shows when
            // clicked, converted with the same formula as index.
            videoHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(videoHolder.getAdapterPosition() - videoHolder.getAdapterPosition() / 7);
                }
            });

        } else if (viewType == viewTypeAd) {
            // Every bind of an ad row issues a new ad request, so scrolling an ad row out of view
            // and back in requests another ad.
            final AdViewHolder adHolder = (AdViewHolder) holder;
            try {
                AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admobNativeAdvancedAd));

                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        try {
                            // Inflated without a parent so that it can be added to the holder's
                            // container further down.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.ad_unified, null);

                            try {
                                // Each asset view is registered on the UnifiedNativeAdView before
                                // setNativeAd is called below.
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
                                adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());


                                // Missing optional assets are hidden. INVISIBLE keeps their space
                                // so the layout does not shift, while the icon alone uses GONE and
                                // collapses.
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
                                if (unifiedNativeAd.getIcon() == null) {
                                    adView.getIconView().setVisibility(View.GONE);
                                } else {
                                    ((ImageView) adView.getIconView()).setImageDrawable(
                                            unifiedNativeAd.getIcon().getDrawable());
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
                                // Called only after all assets have been filled in, which binds
                                // the ad object to this view.
                                adView.setNativeAd(unifiedNativeAd);
                                VideoController vc = unifiedNativeAd.getVideoController();
                                // Lifecycle callbacks are attached only when vc.b() returns true,
                                // and the attached c() does nothing beyond calling the superclass.
                                if (vc.b()) {
                                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                        @Override
                                        public final void c() {
                                            super.c();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // A failure while filling in the assets is printed, but the partly
                                // filled adView is still added to the container below.
                                e.printStackTrace();
                            }
                            // Clearing first keeps a single ad view per container when a recycled
                            // holder receives another ad.
                            adHolder.adContainer.removeAllViews();
                            adHolder.adContainer.addView(adView);
                        } catch (Exception ignored) {
                        }
                    }
                });
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                // The VideoOptions built here reach the loader only through field e of the
                // NativeAdOptions builder.
                videoOptionsBuilder.a = true;
                VideoOptions videoOptions = videoOptionsBuilder.build();
                NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                adOptionsBuilder.e = videoOptions;
                builder.withNativeAdOptions(adOptionsBuilder.build());
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Load failures are shown as a short toast with the SDK error code, and
                        // the row keeps whatever its container held before.
                        Toast.makeText(activity, "Failed to load native ad: "
                                + errorCode, Toast.LENGTH_SHORT).show();
                    }
                }).build().loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shuffles the shared static list in place, so other readers of
     * MainDashboardActivity.particleThumbs see the new order. It then appends whole copies until
     * every item index is covered: 10 items with 4 URLs take three passes and leave 12 entries.
     * The loop needs particleThumbs to be non-empty whenever items is non-empty. A later call
     * appends only if items has grown past the filled size, and earlier entries keep their old
     * order.
     */
    public final void shuffleThumbnails() {
        Collections.shuffle(MainDashboardActivity.particleThumbs);
        while (items.size() > thumbnailUrls.size()) {
            thumbnailUrls.addAll(MainDashboardActivity.particleThumbs);
        }
    }

    /**
     * Fills lyricUrls the same way as shuffleThumbnails, but from particleSortImages, which is
     * shuffled independently of the thumbnail order.
     */
    public final void shuffleLyrics() {
        Collections.shuffle(MainDashboardActivity.particleSortImages);
        while (items.size() > lyricUrls.size()) {
            lyricUrls.addAll(MainDashboardActivity.particleSortImages);
        }
    }


    /**
     * Receives the index into items, not the adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLayout;
        public TextView titleView;
        public ImageView thumbnailView, lyricsIcon;
        public TextView lyricsView;

        public VideoViewHolder(View view) {
            super(view);

            mainLayout = itemView.findViewById(R.id.llMain);
            titleView = itemView.findViewById(R.id.tvTitle);
            thumbnailView = itemView.findViewById(R.id.imgThumbnail);
            lyricsIcon = itemView.findViewById(R.id.imgLyrics);
            lyricsView = itemView.findViewById(R.id.tvLyrics);

            // Sizes each cell from the screen instead of the parent: half the width and two fifths
            // of the height, each taken after subtracting the margin. A 1080 x 2000 screen with a
            // 2 px margin gives (1080 - 2) / 2 = 539 by (int) ((2000 - 2) / 2.5) = 799.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            final int margin = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);

            int layoutWidth = (width - margin) / 2;
            int layoutHeight = (int) ((height - margin) / 2.5);

            // The existing LayoutParams are changed in place before the view is first laid out, so
            // no setLayoutParams call is needed.
            mainLayout.getLayoutParams().width = layoutWidth;
            mainLayout.getLayoutParams().height = layoutHeight;
        }
    }

    /**
     * adContainer is emptied and refilled by the ad load callback in onBindViewHolder.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        LinearLayout adContainer;

        AdViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tvLabel);
            adContainer = view.findViewById(R.id.native_ad_container);
        }
    }
}
