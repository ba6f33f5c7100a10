/*
 * Loads the videos for the category named in the launching intent and shows them in a grid where
 * pairs of half-width cells alternate with a full-width cell. onCreate shows a progress indicator
 * and enqueues a request through SplashActivity.apiProxy. The callback parses the JSON, fills
 * videoList and shuffles it, and only then builds the layout manager, scroll listeners,
 * back-to-top button and adapter, so none of them exist until a successful response arrives.
 * videoList is shared by the adapter, the load-more handler and the tap handler, which all index
 * into the same list. Every exit from the callback dismisses the progress indicator, and any
 * failure shows a server error instead of the grid.
 */
package com.zenvano.statusmakerapp.VidePackgData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.Activity.VideoStatusPlayerActivity;
import com.zenvano.statusmakerapp.CommonData.EndlessRecyclerScrollListener;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.adapter.VideoAdapter2;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryVideoListActivity extends AppCompatActivity {

    Activity activity;
    /**
     * Filled only inside the response callback. After shuffling, its order is what onVideoClick
     * indexes, and it doubles in length on each load-more.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    String category;
    RecyclerView recyclerView;
    ImageView topImage;
    GridLayoutManager layoutManager;
    VideoAdapter2 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video_list);
        this.activity = this;
        // Throws if the intent carries no extras. The value is reused as the toolbar title, the
        // request parameter and the JSON key that holds the array.
        category = getIntent().getExtras().getString("category");
        UiUtils.setupToolbar(activity, category);
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoData);
        topImage = (ImageView) findViewById(R.id.imgTop);
        UiUtils.showProgress(activity);
        // On Android, Retrofit delivers this callback on the main thread, which is why the code
        // inside it can touch views directly.
        SplashActivity.apiProxy.getVideos(SplashActivity.particleVideoApiUrl, category).enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // optString yields an empty string for a missing key, so an absent flag or any
                    // value other than "1" goes to the error branch.
                    if (jsonObject.optString("success").equals("1")) {
                        // The array sits under a key equal to the category name. If that key is
                        // absent this is null, the loop's length call throws, and control lands in
                        // the catch block.
                        JSONArray jsonArray = jsonObject.optJSONArray(category);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject videoObject = jsonArray.optJSONObject(i);
                            String id = videoObject.optString("id");
                            String videoUrl = videoObject.optString("videourl");
                            String altVideoUrl = videoObject.optString("videourl1");
                            VideoItem item = new VideoItem();
                            // The file name is derived from the primary url, while the player
                            // later receives the alternate url from "videourl1".
                            item.fileName = UiUtils.fileNameFromUrl(videoUrl);
                            item.altVideoUrl = altVideoUrl;
                            item.videoUrl = videoUrl;
                            videoList.add(item);
                        }
                        layoutManager = new GridLayoutManager(activity, 8);
                        // Every seventh item spans the full row
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public final int getSpanSize(int position) {
                                // With 8 spans, ordinary items take 4 (half a row). Positions 0–5
                                // fill three rows of two, 6 takes all 8, then 7–12 pair up again
                                // and 13 is full width.
                                if (position % 7 == 6) {
                                    return 8;
                                }
                                return 4;
                            }
                        });
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // The button hides only when item 0 is fully on screen. It shows
                                // otherwise, including when the call returns -1 because no item is
                                // completely visible.
                                topImage.setVisibility(layoutManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE : View.GONE);
                            }
                        });
                        recyclerView.setOnScrollListener(new EndlessRecyclerScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore() {
                                // Appends the current contents to themselves, so a list of 14
                                // becomes 28, repeating the videos in the same shuffled order
                                // instead of fetching more.
                                videoList.addAll(videoList);
                                adapter.notifyItemInserted(videoList.size());
                                adapter.shuffleThumbnails();
                                adapter.shuffleLyrics();
                            }
                        });
                        topImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recyclerView.scrollToPosition(0);
                            }
                        });
                        // Shuffled before the adapter is created, so each launch shows a different
                        // order, and the positions the adapter reports refer to this shuffled
                        // order.
                        Collections.shuffle(videoList);
                        adapter = new VideoAdapter2(activity, videoList, new VideoAdapter2.OnVideoClickListener() {
                            @Override
                            public void onVideoClick(int position) {
                                // Connectivity is checked on each tap, so losing the network after
                                // loading shows the dialog instead of opening the player.
                                if (UiUtils.isNetworkAvailable()) {
                                    String fileName = videoList.get(position).fileName;
                                    Intent intent = new Intent(activity, VideoStatusPlayerActivity.class);
                                    // With CLEAR_TOP, if the player activity is already in the
                                    // task, the activities above it are removed rather than
                                    // another copy being stacked on top.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("name", fileName);
                                    intent.putExtra("videoUrl", videoList.get(position).altVideoUrl);
                                    activity.startActivity(intent);
                                } else {
                                    UiUtils.showNoInternetDialog(activity, false);
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        // Dismissed only after the adapter is attached, so the indicator covers
                        // both parsing and setup.
                        UiUtils.dismissProgress();
                    } else {
                        UiUtils.dismissProgress();
                        UiUtils.showServerError(activity);
                    }
                } catch(Exception exception) {
                    // Catches any parse error or null error from the body, including a missing
                    // array, and treats it like a server failure.
                    UiUtils.dismissProgress();
                    UiUtils.showServerError(activity);
                }
            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport or conversion failures arrive here instead of onResponse, and the user
                // sees the same result as for an unsuccessful response.
                UiUtils.dismissProgress();
                UiUtils.showServerError(activity);
            }
        });
    }
}
