/*
 * Loads the songs of the ringtone API for the first language and shows them in a vertical list.
 * The first language's name is sent with the request and then used as the key of the song array in
 * the reply; each entry's mp3url becomes one song row. The progress dialog is dismissed on every
 * path, and any error or non-success reply shows the server error instead of a list.
 */
package com.zenvano.statusmakerapp.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.adapter.AudioAdapter;
import com.zenvano.statusmakerapp.model.Category;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The songs of the ringtone API for the first of SplashActivity.languageItems. A row's use button
 * stores the song as AppController.cameraDirPath and closes this screen.
 */
public class SongListActivity extends AppCompatActivity {

    Activity activity;
    RecyclerView songList;
    /**
     * Filled by the single response callback of this instance's onCreate, so entries are not added
     * twice.
     */
    ArrayList<Category> songs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        activity = this;
        UiUtils.setupToolbar(activity, getResources().getString(R.string.images_selectSong));

        songList = findViewById(R.id.rvSongs);
        songList.setLayoutManager(new LinearLayoutManager(activity));

        // SplashActivity.languageItems must hold at least one entry by now, as filled by the
        // dashboard fetch; get(0) throws on an empty list.
        final String name = SplashActivity.languageItems.get(0).name;
        UiUtils.showProgress(activity);
        SplashActivity.apiProxy.getRingtones(SplashActivity.ringtoneApiUrl, name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject o = new JSONObject(response.body().string());
                    if (o.optString("success").equals("1")) {
                        // The reply stores the songs under the language name itself, so for a name
                        // of "English" the array is read from the "English" key. A missing key
                        // makes songArr null and throws into the catch.
                        JSONArray songArr = o.optJSONArray(name);
                        for (int i = 0; i < songArr.length(); i++) {
                            String audioUrl = songArr.optJSONObject(i).optString("mp3url");

                            Category song = new Category();
                            song.name = UiUtils.fileNameFromUrl(audioUrl);
                            // Songs carry no picture in this reply, so the thumbnail is an empty
                            // string.
                            song.thumbnailUrl = "";
                            song.url = audioUrl;
                            songs.add(song);
                        }
                        // The adapter is attached only after every row was read; on any error the
                        // list has no adapter and stays blank.
                        songList.setAdapter(new AudioAdapter(activity, songs));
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
