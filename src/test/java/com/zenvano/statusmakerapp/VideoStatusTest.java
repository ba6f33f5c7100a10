/*
 * Robolectric tests for the video status screens, their list screens and the video adapters, run
 * against a MockWebServer. serve installs a dispatcher that gives every request the same code and
 * body: eight clips under each of the categories Fun, Love and Hindi. lists() seeds the banner and
 * category options and starts that server before each test. Helpers read the posted form body,
 * check the nine-item grid with its ad row, tap a cell and verify that a started screen's name and
 * URL extras belong to the same clip. The last three tests build adapters directly on a bare
 * Activity to check binding and ad slots without any network.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvano.statusmakerapp.Activity.MainDashboardActivity;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.Activity.VideoStatusActivity;
import com.zenvano.statusmakerapp.Activity.VideoStatusCreationActivity;
import com.zenvano.statusmakerapp.Activity.VideoStatusPlayerActivity;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.ParticleNew.adapter.ParticleAdapter;
import com.zenvano.statusmakerapp.ParticleNew.adapter.ParticleVideoGridAdapter;
import com.zenvano.statusmakerapp.adapter.AdmobVideoAdapter;
import com.zenvano.statusmakerapp.adapter.VideoAdapter;
import com.zenvano.statusmakerapp.adapter.VideoAdapter2;
import com.zenvano.statusmakerapp.VidePackgData.CategoryVideoListActivity;
import com.zenvano.statusmakerapp.VidePackgData.LanguageVideoListActivity;
import com.zenvano.statusmakerapp.model.Option;
import com.zenvano.statusmakerapp.model.VideoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {

    private MockWebServer server;

    /** Answers every request with code, the success flag and clips 1..8 under each category the tests ask for. */
    static MockWebServer serve(final int code, final String success) throws IOException {
        // Builds eight clip rows. Row i has videourl ".../Clip_i.mp4" and videourl1
        // ".../hd/i.mp4", and assertClip expects the name from the first and the URL from the
        // second.
        String clips = "";
        for (int i = 1; i <= 8; i++) {
            clips += (i > 1 ? "," : "") + "{'id':'" + i + "','videourl':'http://media.test/Clip_" + i + ".mp4','videourl1':'http://media.test/hd/" + i + ".mp4'}";
        }
        // Single quotes are swapped for double quotes only after the body is built, which avoids
        // escaping. Each of the three keys gets the same eight clips.
        final String body = ("{'success':'" + success + "','Fun':[#],'Love':[#],'Hindi':[#]}").replace("#", clips).replace('\'', '"');
        MockWebServer server = TestSupport.startApi();
        // A dispatcher replaces the FIFO queue. Every request, including repeated or extra ones
        // such as the list reload, gets a response and the queue never runs dry.
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(code).setBody(body);
            }
        });
        // Both static lists are replaced with one entry each before any screen is built, so
        // nothing left by an earlier test carries over.
        MainDashboardActivity.particleThumbs = new ArrayList<>(Arrays.asList("thumb"));
        MainDashboardActivity.particleSortImages = new ArrayList<>(Arrays.asList("lyric"));
        return server;
    }

    /** Checks the started screen and that its "name" and URL extras come from the same served clip. */
    static String assertClip(Intent started, Class<?> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        String n = started.getStringExtra("name").replace("Clip ", "");
        assertEquals("http://media.test/hd/" + n + ".mp4", started.getStringExtra("videoUrl"));
        return n;
    }

    static String posted(MockWebServer server) throws InterruptedException {
        // Returns recorded requests in arrival order, so successive calls read successive posts.
        // After 10 s with no request, takeRequest yields null and this throws.
        return server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
    }

    /** Waits for the grid's adapter, lays it out and checks the full-width ad row at 6, between clips 6 and 7. */
    static RecyclerView grid(Activity activity) {
        // The grid has nine items: clips at 0..5 and 7..8, and the ad at 6, which has view type 1
        // and a span size of 8.
        final RecyclerView grid = activity.findViewById(R.id.rvVideoData);
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(6));
        assertEquals(8, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(6));
        return grid;
    }

    /** Taps the cell at position and returns the screen it started. */
    static Intent tap(Activity activity, int list, int position) {
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llMain).performClick();
        // Returns null when the tap started nothing, as in the offline case.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Searches the latest dialog's view tree for text containing "Server error". The wait ends
     * only when such a view is found and the dialog is showing.
     */
    static void assertServerError() {
        final ArrayList<View> found = new ArrayList<>();
        TestSupport.waitUntil(() -> {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "Server error", View.FIND_VIEWS_WITH_TEXT);
            return ShadowDialog.getLatestDialog().isShowing() && !found.isEmpty();
        });
    }

    /**
     * Reads the title from the toolbar's own tvTitle, not from a cell's tvTitle.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static ArrayList<Option> options(String... names) {
        ArrayList<Option> options = new ArrayList<>();
        for (String name : names) {
            options.add(new Option());
            options.get(options.size() - 1).name = name;
        }
        return options;
    }

    @Before
    public void lists() throws IOException {
        // The first entry of each list decides what a tab posts: "Fun" for Category and "Hindi"
        // for Language. The second entries check the category passed on a tap, with "Sad%20Song"
        // arriving decoded.
        SplashActivity.bannerItems = options("Fun", "Sad%20Song");
        SplashActivity.categoryItems = options("Hindi", "Tamil");
        server = serve(200, "1");
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /** Opens Video Status, whose Category tab asks for the first banner category, then switches to tab. */
    private VideoStatusActivity open(int tab) throws Exception {
        // The activity always requests the Category tab's data first. Reading that request here
        // lets later posted() calls see the chosen tab's own request.
        VideoStatusActivity activity = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        assertEquals("category=Fun", posted(server));
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(tab);
        // Idling lets the tab switch build its view and send its request.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void categoryTabShowsTheFirstBannerCategoryAndOpensPlayerCategoryListOrNoInternet() throws Exception {
        VideoStatusActivity activity = open(R.id.navCategory);
        assertEquals("Category Video", title(activity));
        grid(activity);
        assertClip(tap(activity, R.id.rvVideoData, 0), VideoStatusPlayerActivity.class);

        Intent list = tap(activity, R.id.rvCategory, 1);
        assertEquals(CategoryVideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Sad Song", list.getStringExtra("category"));

        // The network is removed only after the grid has loaded. A tap then starts nothing and
        // shows the no-internet dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(tap(activity, R.id.rvVideoData, 0));
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tvDescription);
        assertEquals("No internet connection available.", text.getText().toString());
    }

    @Test
    public void successOtherThanOneShowsTheServerError() throws Exception {
        // The default server is replaced by one that answers with success "0".
        server.shutdown();
        server = serve(200, "0");
        open(R.id.navCategory);
        assertServerError();
    }

    @Test
    public void trendingTabBindsTheLoveVideos() throws Exception {
        VideoStatusActivity activity = open(R.id.navTrending);
        assertEquals("Trending Video", title(activity));
        RecyclerView grid = grid(activity);
        // This is the second post, after the Category tab's "Fun": the Trending tab asks for
        // "Love".
        assertEquals("category=Love", posted(server));
        TextView cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle);
        // Any clip title is accepted because the test does not assume the cell order.
        assertTrue(cell.getText().toString().matches("Clip [1-8]"));
    }

    @Test
    public void languageTabCategoryTapOpensTheLanguageList() throws Exception {
        VideoStatusActivity activity = open(R.id.navLanguage);
        assertEquals("Language Video", title(activity));
        grid(activity);
        assertEquals("category=Hindi", posted(server));

        Intent list = tap(activity, R.id.rvCategory, 1);
        assertEquals(LanguageVideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Tamil", list.getStringExtra("category"));
    }

    private Activity openList(Class<? extends Activity> screen) throws Exception {
        // The list screens take their category from the "category" extra and show it as the
        // toolbar title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("category", "Love");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals("Love", title(activity));
        return activity;
    }

    @Test
    public void categoryListShowsItsCategoryDoublesAtTheEndAndScrollsBackToTop() throws Exception {
        Activity activity = openList(CategoryVideoListActivity.class);
        RecyclerView grid = grid(activity);
        assertEquals("category=Love", posted(server));

        // Scrolling to 7 nears the end of the nine items. After that the count is 18, twice the
        // first nine.
        grid.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, grid.getAdapter().getItemCount());
        String shown = ((TextView) grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tvTitle)).getText().toString();
        // The tapped cell's extra name must match the title that cell shows.
        assertEquals(shown, tap(activity, R.id.rvVideoData, 7).getStringExtra("name"));
        View top = activity.findViewById(R.id.imgTop);
        assertEquals(View.VISIBLE, top.getVisibility());

        // The top button appears after the scroll. Tapping it returns the grid to position 0 and
        // hides the button again.
        top.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void languageListShowsItsCategory() throws Exception {
        grid(openList(LanguageVideoListActivity.class));
        assertEquals("category=Love", posted(server));
    }

    /**
     * Builds clips named "Clip 0", "Clip 1" and so on, in argument order, each with its given
     * altVideoUrl.
     */
    private static ArrayList<VideoItem> clips(String... altVideoUrls) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String alt : altVideoUrls) {
            videos.add(new VideoItem());
            videos.get(videos.size() - 1).fileName = "Clip " + (videos.size() - 1);
            videos.get(videos.size() - 1).altVideoUrl = alt;
        }
        return videos;
    }

    @Test
    public void aCellFirstBoundToAPlainClipShowsTheLyricsForAnAddressedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "Video" has no address, while the second clip has one. The same holder is bound first to
        // the plain clip and then to the addressed one, so a rebind must turn lyrics back on
        // rather than keep the first state.
        ArrayList<VideoItem> videos = clips("Video", "media.test/hd/1.mp4");
        RecyclerView.Adapter[] adapters = {new VideoAdapter2(activity, videos, p -> { }),
                new ParticleAdapter(activity, videos, p -> { }), new ParticleVideoGridAdapter(activity, videos, p -> { })};
        for (RecyclerView.Adapter adapter : adapters) {
            // Holders are created and bound directly, with a FrameLayout parent and view type 0,
            // without any RecyclerView.
            RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(cell, 0);
            assertEquals(View.GONE, cell.itemView.findViewById(R.id.tvLyrics).getVisibility());
            adapter.onBindViewHolder(cell, 1);
            assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.tvLyrics).getVisibility());
            assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.imgLyrics).getVisibility());
        }
    }

    @Test
    public void everyFourthSlotIsAnAdBetweenTheVideos() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<VideoItem> videos = clips("a", "b", "c", "d");
        RecyclerView.Adapter[] adapters = {new VideoAdapter(activity, videos, p -> { }), new AdmobVideoAdapter(activity, videos, p -> { })};
        for (RecyclerView.Adapter adapter : adapters) {
            // Four clips plus one ad give 5 items, and the ad takes position 3. Position 4 then
            // shows "Clip 3", so the clip index after the ad is one less than the position.
            assertEquals(5, adapter.getItemCount());
            assertEquals(1, adapter.getItemViewType(3));
            RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(cell, 4);
            assertEquals("Clip 3", ((TextView) cell.itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    @Test
    public void myVideoStatusWithAnEmptyFolderShowsTheEmptyLayout() {
        // Pointing downloadDir at an empty cache folder gives the screen no files to list.
        UiUtils.downloadDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "emptyVideos");
        UiUtils.downloadDir.mkdirs();
        Activity activity = Robolectric.buildActivity(VideoStatusCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvVideoData).getVisibility());
    }
}
