/*
 * Builds the home screen: each button opens one screen through openOnClick, and a horizontal list
 * shows SplashActivity.trendingItems as particle categories. On create it shows a progress dialog
 * and fetches the category thumbnail API in the background; a success reply refills
 * SplashActivity's banner, category, language and trending lists and this class's two string
 * lists, then refreshes the category list. Any other outcome dismisses the progress and shows the
 * server error. Back does not leave directly; it shows a rate dialog whose Exit button finishes
 * the activity.
 */
package com.zenvano.statusmakerapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.ImageSelectePackgeData.ImageSelectActivity;
import com.zenvano.statusmakerapp.InvitePackgaeData.RateUsActivity;
import com.zenvano.statusmakerapp.InvitePackgaeData.ShareActivity;
import com.zenvano.statusmakerapp.InvitePackgaeData.SuggestSongActivity;
import com.zenvano.statusmakerapp.ParticleNew.Activity.ParticleVideoListActivity;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtoneActivity;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtoneCreationActivity;
import com.zenvano.statusmakerapp.adapter.CategoryAdapter;
import com.zenvano.statusmakerapp.model.Option;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the category and thumbnail data into the lists the other screens read, shows the
 * particle categories and opens every top-level screen.
 */
public class MainDashboardActivity extends AppCompatActivity {

    /**
     * Read by other screens; cleared and refilled from the "thumbs" array on each successful
     * fetch, and empty until one arrives.
     */
    public static ArrayList<String> particleThumbs = new ArrayList<>();
    /**
     * Same lifecycle as particleThumbs, filled from the "sortImages" array.
     */
    public static ArrayList<String> particleSortImages = new ArrayList<>();

    Activity activity;
    RecyclerView particleList;
    CategoryAdapter particleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dashboard);
        activity = this;

        Button videoStatusButton = (Button) findViewById(R.id.btnVideoStatus);
        UiUtils.bounceView(videoStatusButton);

        openOnClick(videoStatusButton, VideoStatusActivity.class);
        openOnClick(findViewById(R.id.btnMyVideoStatus), VideoStatusCreationActivity.class);
        openOnClick(findViewById(R.id.btnRingtone), RingtoneActivity.class);
        openOnClick(findViewById(R.id.btnMyRingtone), RingtoneCreationActivity.class);
        openOnClick(findViewById(R.id.btnSelectImages), ImageSelectActivity.class);
        openOnClick(findViewById(R.id.btnShare), ShareActivity.class);
        openOnClick(findViewById(R.id.btnRateUs), RateUsActivity.class);
        openOnClick(findViewById(R.id.btnSuggestSong), SuggestSongActivity.class);

        particleList = (RecyclerView) findViewById(R.id.rvParticleCategory);
        particleList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter holds the same list object that readOptions refills, so after the fetch
        // notifyDataSetChanged is enough to show the new categories.
        particleAdapter = new CategoryAdapter(activity, SplashActivity.trendingItems, new CategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                // Server names carry encoded spaces; for example "Love%20Songs" becomes "Love
                // Songs" before it is passed as the category extra.
                String category = SplashActivity.trendingItems.get(position).name.replaceAll("%20", " ");

                Intent intent = new Intent(activity, ParticleVideoListActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });
        particleList.setAdapter(particleAdapter);

        // Every path of the callback below dismisses this progress.
        UiUtils.showProgress(activity);

        // The request runs in the background, and on Android Retrofit delivers these callbacks on
        // the main thread, so they may touch views and dialogs directly.
        SplashActivity.apiProxy.fetchItems(SplashActivity.categoryThumbApiUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A reply without a body makes body() return null, and the exception that
                    // follows lands in the catch below, so it also shows the server error.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // Only the string "1" counts as success. A missing array throws and shows the
                    // server error as well.
                    if (jsonObject.optString("success").equals("1")) {
                        // Each readOptions clears its list before reading, so if "language" is
                        // missing, banner and category hold new data, languageItems is left empty,
                        // and the trending list and both string lists keep their previous
                        // contents.
                        readOptions(jsonObject.optJSONArray("banner"), SplashActivity.bannerItems);
                        readOptions(jsonObject.optJSONArray("category"), SplashActivity.categoryItems);
                        readOptions(jsonObject.optJSONArray("language"), SplashActivity.languageItems);
                        readOptions(jsonObject.optJSONArray("particle"), SplashActivity.trendingItems);
                        readStrings(jsonObject.optJSONArray("thumbs"), particleThumbs);
                        readStrings(jsonObject.optJSONArray("sortImages"), particleSortImages);

                        // Runs only after all six lists have been read.
                        particleAdapter.notifyDataSetChanged();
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

    /**
     * The list is cleared first, so opening the dashboard again does not repeat entries.
     */
    static void readOptions(JSONArray jsonArray, ArrayList<Option> options) {
        // Each element must be a JSON object; one that is not makes optJSONObject return null and
        // the next line throw. The "icon" text is kept in value.
        options.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            Option option = new Option();
            option.name = object.optString("name");
            option.value = object.optString("icon");
            options.add(option);
        }
    }

    /**
     * Like readOptions it clears first and throws on a null array; each element goes through
     * optString, so non-string values are stored in their text form.
     */
    static void readStrings(JSONArray jsonArray, ArrayList<String> strings) {
        strings.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            strings.add(jsonArray.optString(i));
        }
    }

    /**
     * screen is final so the anonymous listener can capture it.
     */
    void openOnClick(View button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone does not close the dashboard; only the
        // dialog's Exit button finishes it.
        UiUtils.showRateUsDialog(activity, new UiUtils.OnDialogShownListener() {
            @Override
            public void onDialogReady(final AlertDialog dialog) {
                dialog.findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The market scheme opens this app's store page in whichever app handles
                        // it; on a device with none, startActivity throws
                        // ActivityNotFoundException.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                });
                dialog.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
            }
        });
    }
}
