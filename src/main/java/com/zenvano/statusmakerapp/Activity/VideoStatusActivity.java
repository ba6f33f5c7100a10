/*
 * Shows a tabbed video-status screen with a native banner ad. On creation it starts loading a
 * Facebook Audience Network NativeBannerAd and fills an ad container from its listener once
 * loading completes. It also shows CategoryFragment in frameContainer and sets up the bottom
 * navigation. Choosing a navigation item updates the toolbar title and replaces the fragment with
 * CategoryFragment, TrendingFragment or LanguageFragment. The ad fields are shared between
 * onCreate and the listener callbacks, which run after loadAd.
 */
package com.zenvano.statusmakerapp.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.fragment.CategoryFragment;
import com.zenvano.statusmakerapp.fragment.LanguageFragment;
import com.zenvano.statusmakerapp.fragment.TrendingFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoStatusActivity extends AppCompatActivity {

    private BottomNavigationView bottomNavigation;
    private Activity hostActivity;

    /**
     * Kept as a field so that onAdLoaded can check that a callback belongs to this exact ad
     * instance before binding views to it.
     */
    NativeBannerAd bannerAd;
    NativeAdLayout adContainer;
    LinearLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status);
        hostActivity = this;

        // The placement ID comes from a string resource, so changing the ad unit needs no code
        // change.
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebookNativeBannerAd));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (bannerAd == null || bannerAd != ad) {
                    // Ignores callbacks for any ad other than the current bannerAd, including
                    // those that arrive after the field is cleared.
                    return;
                }
                // Inflate Native Banner Ad into Container

                // Unregister last ad
                bannerAd.unregisterView();

                // Add the Ad view into the ad container.
                adContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(hostActivity);
                // Inflate the Ad view.
                adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
                adContainer.addView(adLayout);

                // Create native UI using the ad metadata.
                RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(hostActivity, bannerAd, adContainer);
                // Emptying the AdChoices container first leaves exactly one AdOptionsView in it,
                // placed at index 0.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adLayout.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when the ad has no call to action.
                nativeAdCallToAction.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(bannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
                sponsoredLabel.setText(bannerAd.getSponsoredTranslation());

                // Clickable areas of the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button respond to clicks; the icon view is
                // passed separately as the ad's icon.
                bannerAd.registerViewForInteraction(adLayout, nativeAdIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        bannerAd.setAdListener(nativeAdListener);
        // The listener is attached before loadAd so that no load callback is missed.
        bannerAd.loadAd();

        /*SETUP TOOLBAR*/
        UiUtils.setupToolbar(hostActivity, "Category Video");

        /*SETUP FRAGMENTS*/
        bottomNavigation = findViewById(R.id.bottomNavigationView);
        // The initial fragment matches the initial "Category Video" toolbar title set above, so
        // the first tab is consistent before any item is selected.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new CategoryFragment()).commit();
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment frag = null;

                switch (item.getItemId()) {
                    case R.id.navCategory:
                        UiUtils.setupToolbar(hostActivity, "Category Video");
                        frag = new CategoryFragment();
                        break;

                    case R.id.navTrending:
                        UiUtils.setupToolbar(hostActivity, "Trending Video");
                        frag = new TrendingFragment();
                        break;

                    case R.id.navLanguage:
                        UiUtils.setupToolbar(hostActivity, "Language Video");
                        frag = new LanguageFragment();
                        break;

                    default:
                        // Returning false for an unknown item leaves the bottom navigation
                        // selection unchanged.
                        return false;
                }

                // replace keeps a single fragment in frameContainer, and because nothing is added
                // to the back stack, pressing back leaves the activity instead of returning to the
                // previous tab.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, frag).commit();
                return true;
            }
        });
    }
}
