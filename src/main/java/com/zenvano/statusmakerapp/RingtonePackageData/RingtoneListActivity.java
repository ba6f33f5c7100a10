/*
 * Shows the ringtones of one category, named by the category extra that RingtoneActivity puts on
 * the launching intent. onCreate titles the toolbar with that name and loads a Facebook
 * interstitial that is shown as soon as it arrives. It then requests the category's ringtones
 * through SplashActivity.apiProxy. The Retrofit callback parses the JSON reply, builds one
 * Category per entry from its mp3url, shuffles them and attaches a RingtoneAdapter, while any
 * failure dismisses the progress indicator and shows a server error.
 */
package com.zenvano.statusmakerapp.RingtonePackageData;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.adapter.RingtoneAdapter;
import com.zenvano.statusmakerapp.model.Category;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingtoneListActivity extends AppCompatActivity {

    Activity activity;
    RecyclerView ringtoneList;
    LinearLayoutManager layoutManager;
    RingtoneAdapter adapter;
    ArrayList<Category> ringtones = new ArrayList<>();
    String category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);

        activity = RingtoneListActivity.this;

        // getExtras() is null when the activity is started without extras, so this screen must be
        // launched with a category extra.
        category = getIntent().getExtras().getString("category");
        UiUtils.setupToolbar(activity, category);

        // The interstitial is shown from onAdLoaded, so it appears over the list whenever loading
        // finishes. Its errors are ignored, and the screen works without it.
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInterstitialAd));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();

        ringtoneList = findViewById(R.id.recyclerView);

        UiUtils.showProgress(activity);
        // The category name is both the request parameter and the key of the array read from the
        // reply.
        SplashActivity.apiProxy.getRingtones(SplashActivity.ringtoneApiUrl, category).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // A non-2xx reply has a null body in Retrofit. That exception, like one from
                    // malformed JSON or a missing category array, is handled by the catch below.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // success must be the string 1, and a missing key yields an empty string,
                    // which leads to the server error branch.
                    if (jsonObject.optString("success").equals("1")) {

                        JSONArray ringToneArr = jsonObject.optJSONArray(category);
                        for (int i = 0; i < ringToneArr.length(); i++) {

                            JSONObject rObj = ringToneArr.optJSONObject(i);

                            String id = rObj.optString("id");
                            String audioUrl = rObj.optString("mp3url");

                            Category ringtone = new Category();
                            // Each entry keeps only its URL: its name is derived from the URL and
                            // it gets no thumbnail.
                            ringtone.name = UiUtils.fileNameFromUrl(audioUrl);
                            ringtone.thumbnailUrl = "";
                            ringtone.url = audioUrl;
                            ringtones.add(ringtone);
                        }

                        layoutManager = new LinearLayoutManager(activity);
                        ringtoneList.setLayoutManager(layoutManager);

                        // The list is shuffled before the adapter is created, so each visit lists
                        // the ringtones in a random order.
                        Collections.shuffle(ringtones);
                        adapter = new RingtoneAdapter(activity, ringtones);
                        ringtoneList.setAdapter(adapter);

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
}
