/*
 * Shows a horizontal row of categories from SplashActivity.bannerItems above a two-column video
 * grid for the first of those categories. onCreateView sets up the row, shows a progress dialog
 * and enqueues a getVideos request, then returns the view at once. The grid, its scroll listeners
 * and a VideoAdapter2 are set up only in the response callback. The videos list is shared with the
 * adapter, so shuffling or growing it here changes what the adapter binds, and clicks come back as
 * indexes into it.
 */
package com.zenvano.statusmakerapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.Activity.VideoStatusPlayerActivity;
import com.zenvano.statusmakerapp.CommonData.EndlessRecyclerScrollListener;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.VidePackgData.CategoryVideoListActivity;
import com.zenvano.statusmakerapp.adapter.CategoryAdapter;
import com.zenvano.statusmakerapp.adapter.VideoAdapter2;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryFragment extends Fragment {

    private RecyclerView categoryList;
    RecyclerView videoList;
    ImageView topButton;
    /**
     * Passed by reference to VideoAdapter2. The response callback fills it and onLoadMore doubles
     * it.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    private LinearLayoutManager linearManager;
    GridLayoutManager gridManager;
    private CategoryAdapter categoryAdapter;

    Activity activity;
    VideoAdapter2 videoAdapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_category_video, viewGroup, false);
        this.activity = getActivity();

        categoryList = view.findViewById(R.id.rvCategory);
        videoList = view.findViewById(R.id.rvVideoData);
        topButton = view.findViewById(R.id.imgTop);


        linearManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(linearManager);

        // Tapping a category opens CategoryVideoListActivity with its name, with %20 turned into
        // spaces.
        categoryAdapter = new CategoryAdapter(activity, SplashActivity.bannerItems, new CategoryAdapter.CategoryClickListener() {

            @Override
            public void onCategoryClick(int pos) {

                String category = SplashActivity.bannerItems.get(pos).name;
                category = category.replaceAll("%20", " ");

                Intent intent = new Intent(activity, CategoryVideoListActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);

            }

        });

        categoryList.setAdapter(categoryAdapter);


        // Every path through the callback below dismisses this, including parse errors and request
        // failure.
        UiUtils.showProgress(activity);

        // bannerItems must not be empty, because its first name picks both the request and the
        // JSON array read from the reply. Retrofit runs this callback later, after onCreateView
        // has returned.
        SplashActivity.apiProxy.getVideos(SplashActivity.particleVideoApiUrl, SplashActivity.bannerItems.get(0).name).enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // A null body, or a reply without the expected array, throws here or at
                    // jsonArray.length(), and the catch below turns that into a server error
                    // dialog.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String success = jsonObject.optString("success");

                    if (success.equals("1")) {

                        JSONArray jsonArray = jsonObject.optJSONArray(SplashActivity.bannerItems.get(0).name);
                        videos.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject videoObject = jsonArray.optJSONObject(i);
                            videoObject.optString("id");

                            // videourl supplies the displayed file name. videourl1 is what the
                            // adapter tests to choose its thumbnail source and what the player is
                            // given.
                            String videoUrl = videoObject.optString("videourl");
                            String altVideoUrl = videoObject.optString("videourl1");

                            VideoItem video = new VideoItem();
                            video.fileName = UiUtils.fileNameFromUrl(videoUrl);
                            video.altVideoUrl = altVideoUrl;
                            video.videoUrl = videoUrl;
                            videos.add(video);

                        }

                        // With eight spans and four per video, two tiles share a row. The ad test
                        // matches VideoAdapter2.getItemViewType, so six videos fill three rows and
                        // each ad sits on its own row.
                        gridManager = new GridLayoutManager(activity, 8);
                        gridManager.setSpanSizeLookup((new GridLayoutManager.SpanSizeLookup() {
                            // Ad rows take the full width
                            @Override
                            public int getSpanSize(int index) {
                                if (index % 7 == 6) {
                                    return 8;
                                }
                                return 4;
                            }
                        }));

                        videoList.setLayoutManager(gridManager);
                        videoList.addOnScrollListener((new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // The button shows whenever position 0 is not the first fully
                                // visible item, including the -1 returned when no item is fully
                                // visible.
                                int visible = gridManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE : View.GONE;

                                topButton.setVisibility(visible);
                            }
                        }));

                        videoList.setOnScrollListener((new EndlessRecyclerScrollListener(gridManager) {
                            @Override
                            public void onLoadMore() {

                                // Appending the list to itself doubles it on each load: 30, 60, 120.
                                videos.addAll(videos);
                                videoAdapter.notifyItemInserted(videos.size());

                                // The URL lists are rebuilt so they reach the new videos size,
                                // since bind reads them by video index. Tiles already on screen
                                // keep their images until they are rebound.
                                videoAdapter.shuffleThumbnails();
                                videoAdapter.shuffleLyrics();

                            }
                        }));

                        topButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoList.scrollToPosition(0);
                            }
                        });

                        // The list is shuffled in place before the adapter is built. Because the
                        // adapter binds this same list, the index given to onVideoClick still
                        // refers to the tile that was tapped.
                        Collections.shuffle(videos);
                        videoAdapter = new VideoAdapter2(activity, videos, new VideoAdapter2.OnVideoClickListener() {

                            @Override
                            public void onVideoClick(int pos) {

                                // With a network, the player gets the file name and altVideoUrl
                                // under the key videoUrl, and FLAG_ACTIVITY_CLEAR_TOP clears any
                                // activities above an existing player in the task. Without one, a
                                // dialog is shown instead.
                                if (UiUtils.isNetworkAvailable()) {
                                    String videoName = videos.get(pos).fileName;
                                    Intent intent = new Intent(activity, VideoStatusPlayerActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("name", videoName);
                                    intent.putExtra("videoUrl", videos.get(pos).altVideoUrl);
                                    activity.startActivity(intent);
                                } else {
                                    UiUtils.showNoInternetDialog(activity, false);
                                }
                            }
                        });

                        videoList.setAdapter(videoAdapter);
                        // The progress dialog is dismissed only once the adapter is attached. An
                        // exception before this point lands in the catch instead.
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

            // A network or conversion failure ends the same way as a reply whose success field is
            // not '1'.
            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                UiUtils.dismissProgress();
                UiUtils.showServerError(activity);
            }
        });


        return view;
    }
}
