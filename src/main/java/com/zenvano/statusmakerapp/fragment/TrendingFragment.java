/*
 * Shows a grid of videos fetched from a remote endpoint. onCreateView inflates the layout, shows
 * progress and starts an asynchronous request. The callback parses the JSON array under the "Love"
 * key into VideoItem entries in the videos list, then calls setupRecyclerView, which configures
 * the grid, the scroll listeners and the adapter. Tapping an item opens the player activity with
 * that item's name and URL when a network is available. The videos list must be filled before
 * setupRecyclerView shuffles it and hands it to the adapter.
 */
package com.zenvano.statusmakerapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.Activity.VideoStatusPlayerActivity;
import com.zenvano.statusmakerapp.CommonData.EndlessRecyclerScrollListener;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.adapter.VideoAdapter2;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrendingFragment extends androidx.fragment.app.Fragment {
    /**
     * Host activity captured in onCreateView and used as the context for progress, error dialogs,
     * the layout manager, the adapter and starting the player.
     */
    Activity activity;
    VideoAdapter2 adapter;
    /**
     * Shown only while the first item is not fully visible; clicking it scrolls back to position
     * 0.
     */
    ImageView topButton;
    RecyclerView recyclerView;
    /**
     * Items parsed from the response; onVideoClick indexes it by the clicked position.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Created in setupRecyclerView and read by the scroll listener, so it stays null until the
     * first successful response.
     */
    GridLayoutManager layoutManager;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_trending_video, viewGroup, false);
        this.activity = getActivity();
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rvVideoData);
        this.topButton = (ImageView) view.findViewById(R.id.imgTop);
        UiUtils.showProgress(this.activity);
        // Progress is shown first. Every exit of the callback must dismiss it: the success path
        // does so in setupRecyclerView, and the error paths do so here.
        SplashActivity.apiProxy.getVideos(SplashActivity.particleVideoApiUrl, "Love").enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read fully into a string, and string() closes the source even if
                    // reading fails.
                    JSONObject json = new JSONObject(response.body().string());
                    // Only the exact string "1" counts as success; any other value, or a missing
                    // field, falls through to the server error below.
                    if (json.optString("success").equals("1")) {
                        // A missing array leaves items null, so items.length() throws and the
                        // catch shows the server error.
                        JSONArray items = json.optJSONArray("Love");
                        // Cleared so that a repeated response replaces the list instead of
                        // appending to an earlier one.
                        TrendingFragment.this.videos.clear();
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            item.optString("id");
                            // The file name comes from the "videourl" preview URL, while
                            // "videourl1" becomes altVideoUrl, the URL the player receives.
                            String previewUrl = item.optString("videourl");
                            String videoUrl = item.optString("videourl1");
                            VideoItem videoItem = new VideoItem();
                            videoItem.fileName = UiUtils.fileNameFromUrl(previewUrl);
                            videoItem.altVideoUrl = videoUrl;
                            videoItem.previewUrl = previewUrl;
                            TrendingFragment.this.videos.add(videoItem);
                        }
                        // No dismiss here, because setupRecyclerView dismisses progress after the
                        // adapter is attached.
                        TrendingFragment.this.setupRecyclerView();
                        return;
                    }
                    UiUtils.dismissProgress();
                    UiUtils.showServerError(TrendingFragment.this.activity);
                } catch (Exception e) {
                    UiUtils.dismissProgress();
                    UiUtils.showServerError(TrendingFragment.this.activity);
                }
            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                UiUtils.dismissProgress();
                UiUtils.showServerError(TrendingFragment.this.activity);
            }
        });
        return view;
    }

    private void setupRecyclerView() {
        // Eight spans per row, so a span size of 4 fills half a row and 8 fills the whole row.
        this.layoutManager = new GridLayoutManager(this.activity, 8);
        // Every seventh item takes the full row, the others half of it.
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Positions 0 to 5 take 4 spans each, giving three rows of two, and position 6
                // takes all 8; then 7 to 12 pair up again and 13 is full width.
                return position % 7 == 6 ? 8 : 4;
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The result is 0 only while the first item is fully in view; when scrolled down,
                // or when no item is completely visible (NO_POSITION, -1), the button shows.
                TrendingFragment.this.topButton.setVisibility(TrendingFragment.this.layoutManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE : View.GONE);
            }
        });
        // setOnScrollListener fills a single slot kept apart from the list that
        // addOnScrollListener adds to, so both listeners receive scroll events.
        this.recyclerView.setOnScrollListener(new EndlessRecyclerScrollListener(this.layoutManager) {
            @Override
            public final void onLoadMore() {
                // Appends the current items to the list again, so its size doubles on each call,
                // for example 10 becomes 20, and the new entries are the same VideoItem objects.
                TrendingFragment.this.videos.addAll(TrendingFragment.this.videos);
                TrendingFragment.this.adapter.notifyItemInserted(TrendingFragment.this.videos.size());
                TrendingFragment.this.adapter.shuffleThumbnails();
                TrendingFragment.this.adapter.shuffleLyrics();
            }
        });
        this.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TrendingFragment.this.recyclerView.scrollToPosition(0);
            }
        });
        // Shuffled before the adapter is built, so the display order differs from the response
        // order on each load.
        Collections.shuffle(this.videos);
        this.adapter = new VideoAdapter2(this.activity, this.videos, new VideoAdapter2.OnVideoClickListener() {
            @Override
            public final void onVideoClick(int position) {
                Intent intent;
                // Connectivity is checked at click time; without a network only the dialog is
                // shown and no activity starts.
                if (UiUtils.isNetworkAvailable()) {
                    String name = TrendingFragment.this.videos.get(position).fileName;
                    intent = new Intent(TrendingFragment.this.activity, VideoStatusPlayerActivity.class);
                    // If a player activity is already in the task, the activities above it are
                    // cleared and that instance receives this intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("name", name);
                    // The player gets altVideoUrl under the "videoUrl" key, alongside the file
                    // name under "name".
                    intent.putExtra("videoUrl", TrendingFragment.this.videos.get(position).altVideoUrl);
                    TrendingFragment.this.activity.startActivity(intent);
                    return;
                }
                UiUtils.showNoInternetDialog(TrendingFragment.this.activity, false);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        UiUtils.dismissProgress();
    }
}
