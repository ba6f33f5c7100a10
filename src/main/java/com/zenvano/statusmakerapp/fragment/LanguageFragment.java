/*
 * Shows a horizontal row from SplashActivity.categoryItems above a two-column video grid for the
 * first entry, and opens LanguageVideoListActivity when a row item is tapped. onCreateView first
 * sets up an InterstitialAd, then builds the row, shows progress and enqueues getVideos, returning
 * the view before the reply arrives. The response callback parses the videos and sets up the grid
 * with full-width ad slots, a scroll-to-top button and endless loading. It then attaches a
 * VideoAdapter2 that shares the videos list with this fragment. Any failure of the request or its
 * parsing dismisses progress and shows a server error.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.Activity.VideoStatusPlayerActivity;
import com.zenvano.statusmakerapp.CommonData.EndlessRecyclerScrollListener;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.VidePackgData.LanguageVideoListActivity;
import com.zenvano.statusmakerapp.adapter.CategoryAdapter;
import com.zenvano.statusmakerapp.adapter.VideoAdapter2;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LanguageFragment extends Fragment {

    private RecyclerView categoryList;
    RecyclerView videoList;
    /**
     * This same list object is what the adapter binds. It is filled by the response callback,
     * shuffled once and then doubled by each onLoadMore.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    private LinearLayoutManager linearManager;
    GridLayoutManager gridManager;
    private CategoryAdapter categoryAdapter;
    ImageView topButton;
    Activity activity;
    VideoAdapter2 videoAdapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_language_video, viewGroup, false);
        this.activity = getActivity();

        // The interstitial setup has its own try block, so an exception there is only printed and
        // the rest of onCreateView still runs.
        try {

            final InterstitialAd interstitialAd = new InterstitialAd(activity);
            // The admobInterstitialAd string resource goes to one a overload and a request from
            // AdRequest.Builder's a goes to another, then a listener is attached.
            interstitialAd.a(getResources().getString(R.string.admobInterstitialAd));
            AdRequest adRequest = new AdRequest.Builder().a();
            interstitialAd.a(adRequest);
            interstitialAd.a(new AdListener() {
                // Of these callbacks only a() has a body, which calls b() on the interstitial's
                // field a. The other callbacks are empty.
                @Override
                public void a() {
                    interstitialAd.a.b();
                }

                @Override
                public void a(int code) {
                }

                @Override
                public void b() {
                }

                @Override
                public void c() {
                }

                @Override
                public void d() {
                }

                @Override
                public void e() {
                }
            });
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        categoryList = view.findViewById(R.id.rvCategory);
        videoList = view.findViewById(R.id.rvVideoData);
        topButton = view.findViewById(R.id.imgTop);

        linearManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(linearManager);

        // Tapping a category opens LanguageVideoListActivity with the name, its %20 sequences
        // turned into spaces.
        categoryAdapter = new CategoryAdapter(activity, SplashActivity.categoryItems, new CategoryAdapter.CategoryClickListener() {

            @Override
            public void onCategoryClick(int pos) {

                String category = SplashActivity.categoryItems.get(pos).name;
                category = category.replaceAll("%20", " ");

                Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);

            }

        });

        categoryList.setAdapter(categoryAdapter);

        // Each branch of the callback below dismisses this again, whether the reply parses or not.
        UiUtils.showProgress(activity);

        // categoryItems must not be empty, because its first name picks both the request and the
        // array key in the reply. The callback runs after onCreateView has returned.
        SplashActivity.apiProxy.getVideos(SplashActivity.particleVideoApiUrl, SplashActivity.categoryItems.get(0).name).enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // A null body or an absent array causes a NullPointerException here or at
                    // jsonArray.length(), and the catch below handles it.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String success = jsonObject.optString("success");

                    if (success.equals("1")) {

                        JSONArray jsonArray = jsonObject.optJSONArray(SplashActivity.categoryItems.get(0).name);
                        videos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject videoObject = jsonArray.optJSONObject(i);
                            videoObject.optString("id");

                            // The title comes from videourl through UiUtils.fileNameFromUrl.
                            // videourl1 decides the adapter's thumbnail source and is what the
                            // player is given.
                            String videoUrl = videoObject.optString("videourl");
                            String altVideoUrl = videoObject.optString("videourl1");

                            VideoItem video = new VideoItem();
                            video.fileName = UiUtils.fileNameFromUrl(videoUrl);
                            video.altVideoUrl = altVideoUrl;
                            video.videoUrl = videoUrl;
                            videos.add(video);

                        }

                        // Two video tiles share each row of eight spans. Slots where position % 7
                        // == 6 span all eight, in step with VideoAdapter2.getItemViewType.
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
                                // The button stays visible whenever position 0 is not the first
                                // fully visible item, which includes the -1 returned when nothing
                                // is fully visible.
                                int visible = gridManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE : View.GONE;

                                topButton.setVisibility(visible);
                            }
                        }));

                        videoList.setOnScrollListener((new EndlessRecyclerScrollListener(gridManager) {
                            @Override
                            public void onLoadMore() {

                                // Appending the list to itself doubles it each time: 25 items become
                                // 50, then 100. The appended half repeats the shuffled order.
                                videos.addAll(videos);
                                videoAdapter.notifyItemInserted(videos.size());

                                // Both URL lists are rebuilt to at least the doubled size, since
                                // bind reads them at the video index.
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

                        // The list is shuffled in place before the adapter wraps it, so the
                        // indexes reported by clicks match the order the adapter shows.
                        Collections.shuffle(videos);
                        videoAdapter = new VideoAdapter2(activity, videos, new VideoAdapter2.OnVideoClickListener() {

                            @Override
                            public void onVideoClick(int pos) {

                                // With a network, the player gets the file name and altVideoUrl
                                // under videoUrl, and FLAG_ACTIVITY_CLEAR_TOP clears activities
                                // above an existing player. Without one, a dialog is shown.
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
                        // The dialog is dismissed only after the adapter is attached. Earlier
                        // exceptions go to the catch.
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

            // A transport or conversion failure is handled the same way as a reply whose success
            // field is not '1'.
            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {

                UiUtils.dismissProgress();
                UiUtils.showServerError(activity);

            }
        });

        return view;
    }

}
