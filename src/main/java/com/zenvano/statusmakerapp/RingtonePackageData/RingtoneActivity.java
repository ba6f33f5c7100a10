/*
 * Builds a screen with a Facebook native banner ad, a horizontal row of categories taken from
 * SplashActivity.languageItems, and a vertical list of ringtones fetched for the first of those
 * categories. Tapping a category opens RingtoneListActivity with that category's name. The
 * ringtone list is built asynchronously in the Retrofit callback from a JSON reply, then shuffled
 * and handed to RingtoneAdapter. A progress indicator is shown before the request and dismissed on
 * success, on error and on failure, and PlayerControl is paused whenever the activity pauses.
 */
package com.zenvano.statusmakerapp.RingtonePackageData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.player.PlayerControl;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.adapter.CategoryAdapter;
import com.zenvano.statusmakerapp.adapter.RingtoneAdapter;
import com.zenvano.statusmakerapp.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingtoneActivity extends AppCompatActivity {

    Activity activity;
    private RecyclerView categoryList;
    private LinearLayoutManager categoryLayoutManager;
    private CategoryAdapter categoryAdapter;

    RecyclerView audioList;
    LinearLayoutManager audioLayoutManager;
    RingtoneAdapter audioAdapter;
    ArrayList<Category> ringtones = new ArrayList<>();

    NativeAdLayout adLayout;
    LinearLayout bannerContainer;
    NativeBannerAd bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        activity = RingtoneActivity.this;

        // The banner is requested before the rest of the UI is set up, and its view is built only
        // later, in onAdLoaded.
        bannerAd = new NativeBannerAd(activity, getResources().getString(R.string.facebookNativeBannerAd));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks that belong to any ad object other than the current bannerAd.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }

                // Detaches any previously registered views before the new layout is registered
                // below.
                bannerAd.unregisterView();

                adLayout = findViewById(R.id.native_banner_ad_container);
                // adLayout is passed as parent only to supply layout params, and the inflated
                // layout is then added explicitly.
                bannerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_banner_ad_layout, adLayout, false);
                adLayout.addView(bannerContainer);

                RelativeLayout adChoicesContainer = bannerContainer.findViewById(R.id.ad_choices_container);
                // The container is cleared before the AdOptionsView is placed at index 0, so
                // repeated loads do not stack options views.
                AdOptionsView adOptionsView = new AdOptionsView(activity, bannerAd, adLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                TextView adTitle = bannerContainer.findViewById(R.id.native_ad_title);
                TextView adSocialContext = bannerContainer.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = bannerContainer.findViewById(R.id.native_ad_sponsored_label);
                AdIconView adIconView = bannerContainer.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = bannerContainer.findViewById(R.id.native_ad_call_to_action);

                nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
                // INVISIBLE keeps the button's space when the ad has no call to action.
                nativeAdCallToAction.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                adTitle.setText(bannerAd.getAdvertiserName());
                adSocialContext.setText(bannerAd.getAdSocialContext());
                sponsoredLabel.setText(bannerAd.getSponsoredTranslation());

                // Only the title and the call-to-action button respond to clicks, and the icon
                // view is passed to registerViewForInteraction separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(nativeAdCallToAction);

                bannerAd.registerViewForInteraction(bannerContainer, adIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAd.loadAd();

        UiUtils.setupToolbar(activity, getResources().getString(R.string.ringtone));

        categoryList = findViewById(R.id.rvCategory);
        audioList = findViewById(R.id.rvAudioData);

        categoryLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);

        // Clicks return a position in SplashActivity.languageItems. The name at that position is
        // passed on with %20 sequences turned into spaces, and RingtoneListActivity reads it back
        // under the key category.
        categoryAdapter = new CategoryAdapter(activity, SplashActivity.languageItems, new CategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {

                String categoryName = SplashActivity.languageItems.get(position).name.replaceAll("%20", " ");

                Intent in = new Intent(activity, RingtoneListActivity.class);
                in.putExtra("category", categoryName);
                startActivity(in);
            }
        });
        categoryList.setAdapter(categoryAdapter);

        UiUtils.showProgress(activity);
        // The initial list uses the first category, so languageItems must hold at least one entry,
        // and the same name is the key of the ringtone array in the reply.
        SplashActivity.apiProxy.getRingtones(SplashActivity.ringtoneApiUrl, SplashActivity.languageItems.get(0).name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // For a non-2xx reply Retrofit leaves body() null. The resulting exception,
                    // like one from malformed JSON or a missing array, ends in the catch below
                    // with a server error.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // success must be the string 1. optString returns an empty string when the key
                    // is absent, which takes the error branch.
                    if (jsonObject.optString("success").equals("1")) {

                        JSONArray ringToneArr = jsonObject.optJSONArray(SplashActivity.languageItems.get(0).name);
                        for (int i = 0; i < ringToneArr.length(); i++) {

                            JSONObject rObj = ringToneArr.optJSONObject(i);

                            String id = rObj.optString("id");
                            String audioUrl = rObj.optString("mp3url");

                            Category ringtone = new Category();
                            // Only the URL is kept from each entry: the display name is derived
                            // from it by UiUtils.fileNameFromUrl and no thumbnail is set.
                            ringtone.name = UiUtils.fileNameFromUrl(audioUrl);
                            ringtone.thumbnailUrl = "";
                            ringtone.url = audioUrl;
                            ringtones.add(ringtone);
                        }

                        // The layout manager and adapter are attached only after a successful
                        // parse, so after an error the list has no adapter.
                        audioLayoutManager = new LinearLayoutManager(activity);
                        audioList.setLayoutManager(audioLayoutManager);

                        // The list is shuffled once before the adapter is created, so the order
                        // varies between visits.
                        Collections.shuffle(ringtones);
                        audioAdapter = new RingtoneAdapter(activity, ringtones);
                        audioList.setAdapter(audioAdapter);

                        UiUtils.dismissProgress();

                    } else {

                        UiUtils.dismissProgress();
                        UiUtils.showServerError(activity);
                    }
                } catch (Exception e) {
                    UiUtils.dismissProgress();
                    UiUtils.showServerError(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                UiUtils.dismissProgress();
                UiUtils.showServerError(activity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses playback through PlayerControl whenever the screen leaves the foreground.
        PlayerControl.pause();


    }
}
