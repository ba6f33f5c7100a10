/*
 * Shows a grid of particle videos for one category: it reads the category from the launching
 * intent, starts a full-screen ad that is displayed as soon as it loads, and requests that
 * category's videos through the API proxy held on SplashActivity. The asynchronous response is
 * parsed into VideoItem objects, which are shuffled and passed to a ParticleAdapter inside a grid
 * where every seventh cell spans the full row. A scroll listener repeats the list when more items
 * are wanted. A tap opens VideoPreviewActivity with that video's name and URLs. The progress
 * indicator shown before the request is dismissed on every outcome, and a server error is shown
 * when anything fails.
 */
package com.zenvano.statusmakerapp.ParticleNew.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a.g_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.Activity.VideoPreviewActivity;
import com.zenvano.statusmakerapp.CommonData.EndlessRecyclerScrollListener;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.ParticleNew.adapter.ParticleAdapter;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.VideoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class ParticleVideoListActivity extends AppCompatActivity {

    Activity activity;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    String category;

    ParticleAdapter adapter;
    /**
     * The same list object is passed to the adapter and is read and grown by the scroll listener
     * and the click handler below.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particle_video_list);
        activity = this;

        //Initialize Interstitial Ad
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInterstitialAd));
        // The ad is shown from onAdLoaded, so it appears whenever loading finishes, independently
        // of the video request; load errors are ignored.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onError(Ad ad, AdError adError) {}

            //Show Interstitial Ad Once it's loaded
            @Override
            public final void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public final void onAdClicked(Ad ad) {}

            @Override
            public final void onLoggingImpression(Ad ad) {}

            @Override
            public final void onInterstitialDisplayed(Ad ad) {}

            @Override
            public final void onInterstitialDismissed(Ad ad) {}
        });
        interstitialAd.loadAd();

        //Get Category From Intent
        category = getIntent().getExtras().getString("category");
        // The category extra must be present: it is the toolbar title, the request parameter and
        // the key of the JSON array read from the response.
        UiUtils.setupToolbar(activity, category);

        //Initialize Views
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoData);

        UiUtils.showProgress(activity);

        //Fetch Json Response from Server
        SplashActivity.apiProxy.getVideos(SplashActivity.particleVideoApiUrl, category).enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body, as Retrofit gives for a non-2xx response, or malformed JSON
                    // throws here, and the catch block below then shows the server error.
                    String videoJson = response.body().string();

                    JSONObject jsonObject = new JSONObject(videoJson);

                    // Only the string "1" counts as success; a missing field gives an empty string
                    // and takes the error branch.
                    if (jsonObject.optString("success").equals("1")) {
                        // If the category key is absent, optJSONArray returns null, and the length
                        // call in the loop throws into the catch block.
                        JSONArray jsonArray = jsonObject.optJSONArray(category);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);

                            //Get video info
                            String id = object.optString("id");
                            String videoUrl = object.optString("videourl");
                            String alternateVideoUrl = object.optString("videourl1");

                            VideoItem videoItem = new VideoItem();
                            videoItem.fileName = UiUtils.fileNameFromUrl(videoUrl);
                            videoItem.altVideoUrl = alternateVideoUrl;
                            videoItem.videoUrl = videoUrl;

                            videoList.add(videoItem);
                        }

                        // Eight columns with spans of 4 and 8 give two cells per row, and a
                        // full-width cell wherever the lookup returns 8.
                        gridLayoutManager = new GridLayoutManager(activity, 8);

                        //Set span of Grid items
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public final int getSpanSize(int i) {
                                // Positions 6, 13, 20 and so on take a whole row: positions 0 to 5
                                // fill three rows of two, and position 6 fills the fourth row
                                // alone.
                                if (i % 7 == 6) {
                                    return 8;
                                } else {
                                    return 4;
                                }
                            }
                        });

                        //Set LayoutManager of Recycler View
                        recyclerView.setLayoutManager(gridLayoutManager);

                        //Set Scroll LIstener
                        recyclerView.setOnScrollListener(new EndlessRecyclerScrollListener(gridLayoutManager) {
                            // Appends a copy of the whole list to itself, so each call doubles it
                            // (10 items become 20, then 40), then notifies the adapter and
                            // reshuffles its thumbnails and lyrics.
                            @Override
                            public void onLoadMore() {
                                //Repeat Items and Update Adapter
                                videoList.addAll(videoList);
                                adapter.notifyItemInserted(videoList.size());
                                adapter.shuffleThumbnails();
                                adapter.shuffleLyrics();
                            }
                        });

                        //Shuffle Data
                        Collections.shuffle(videoList);

                        //Init Adapter
                        adapter = new ParticleAdapter(activity, videoList, new ParticleAdapter.ItemClickListener() {
                            // The position indexes videoList, which was shuffled just before the
                            // adapter was built. The "%20" sequences in the name are turned into
                            // spaces, videourl1 goes out as videoUrl and videourl as webmUrl.
                            @Override
                            public final void onItemClick(int position) {
                                Intent intent = new Intent(activity, VideoPreviewActivity.class);
                                intent.putExtra("name", videoList.get(position).fileName.replaceAll("%20", " "));
                                intent.putExtra("videoUrl", videoList.get(position).altVideoUrl);
                                intent.putExtra("webmUrl", videoList.get(position).videoUrl);
                                startActivity(intent);
                            }
                        });

                        //Set Adapter to RecyclerView
                        recyclerView.setAdapter(adapter);

                        UiUtils.dismissProgress();
                    } else {
                        UiUtils.dismissProgress();
                        UiUtils.showServerError(activity);
                    }
                } catch (Exception e) {
                    // Any exception during parsing or setup ends here; items already added to
                    // videoList stay in it.
                    UiUtils.dismissProgress();
                    UiUtils.showServerError(activity);
                }
            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network-level failures of the request end the same way as a bad response.
                UiUtils.dismissProgress();
                UiUtils.showServerError(activity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        g_2.a();
    }
}
