/*
 * Robolectric tests for the ringtone screens, driven against a MockWebServer. setUp empties the
 * ringtone folder, starts the mock API through TestSupport and seeds two language options before
 * each test. Each test enqueues responses in the order its screen will send requests: first the
 * list post, then any mp3 downloads. answer builds those list bodies, with links that point back
 * at the same server. The static helpers idle the main looper before reading rows, because
 * Retrofit and the downloader deliver their results there. started consumes the next launched
 * intent and returns one of its extras.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtoneActivity;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtoneCreationActivity;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtoneListActivity;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtonePlayerActivity;
import com.zenvano.statusmakerapp.model.Option;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    /**
     * The tests expect downloaded tunes here and also read local tunes from here. setUp deletes
     * its files, so each test starts with no saved mp3.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Bit Master/Ringtone");
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.grantStorage();
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist yet, for example on the first run,
        // so the null check also ends the loop.
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
        // startApi points SplashActivity's API URLs at this server. Requests are answered strictly
        // from the enqueue order.
        server = TestSupport.startApi();
        // The second name is URL-encoded. The category test then checks that the tapped category
        // is passed on decoded: "Punjabi%20Songs" must arrive as "Punjabi Songs".
        SplashActivity.languageItems = new ArrayList<>();
        for (String name : new String[]{"Hindi", "Punjabi%20Songs"}) {
            Option o = new Option();
            o.name = name;
            o.value = "";
            SplashActivity.languageItems.add(o);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String answer(String key, String... files) {
        StringBuilder rows = new StringBuilder();
        // The comma is added only once rows is non-empty, so the first row gets no leading
        // separator.
        for (String f : files) rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":\"1\",\"mp3url\":\"").append(server.url("/m/" + f)).append("\"}");
        return "{\"success\":\"1\",\"" + key + "\":[" + rows + "]}";
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idling first runs pending adapter posts and layout. Without that, view holders may not
        // exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static View row(Activity activity, int id, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        // Callers must pass a visible position, or this throws.
        return list(activity, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity activity, int id, int position) {
        return ((TextView) row(activity, id, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static String started(Activity activity, Class<?> screen, String extra) {
        // getNextStartedActivity removes the intent it returns. A second call sees only a later
        // launch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra(extra);
    }

    @Test
    public void ringtoneScreenListsTheFirstLanguagesRingtonesAndOpensACategory() throws Exception {
        // The list names are "Ring_One.mp3" and "Song%20Two.mp3", and the screen must show them as
        // "Ring One" and "Song Two".
        server.enqueue(new MockResponse().setBody(answer("Hindi", "Ring_One.mp3", "Song%20Two.mp3")));
        final RingtoneActivity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        TestSupport.waitUntil(() -> list(activity, R.id.rvAudioData).getAdapter() != null);

        // The first screen posts the first language's name as its category.
        assertEquals("category=Hindi", server.takeRequest().getBody().readUtf8());
        // The titles are compared as sets, so the test does not depend on the row order.
        assertEquals(new HashSet<>(Arrays.asList("Ring One", "Song Two")),
                new HashSet<>(Arrays.asList(title(activity, R.id.rvAudioData, 0), title(activity, R.id.rvAudioData, 1))));

        // Row 1 of the category list is the second language. Its encoded name must come through
        // decoded.
        row(activity, R.id.rvCategory, 1).performClick();
        assertEquals("Punjabi Songs", started(activity, RingtoneListActivity.class, "category"));
    }

    @Test
    public void aFailedOrKeylessAnswerShowsTheServerError() {
        // The test covers two bodies. The first has success "0". The second succeeds but lists its
        // rows under "Other" rather than under the first language, "Hindi". Each pass builds a
        // fresh activity that consumes one enqueued response.
        for (String body : new String[]{"{\"success\":\"0\"}", answer("Other", "a.mp3")}) {
            server.enqueue(new MockResponse().setBody(body));
            Robolectric.buildActivity(RingtoneActivity.class).setup();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog must show the OK button and have no tvDescription view. This tells it
            // apart from the no-internet dialog, which does have a description.
            assertTrue(dialog.isShowing() && dialog.findViewById(R.id.btnOk) != null && dialog.findViewById(R.id.tvDescription) == null);
        }
    }

    @Test
    public void rowTapDownloadsWithProgressRefusesASecondTapRetriesAFailureAndUseOpensThePlayer() throws Exception {
        // A 40000-byte body of 7s lets the saved file be compared byte for byte after the retry.
        byte[] mp3 = new byte[40000];
        Arrays.fill(mp3, (byte) 7);
        // The queue holds three responses in order: the list, a 404 for the first download and the
        // real bytes for the retry.
        server.enqueue(new MockResponse().setBody(answer("Hindi", "Ring_One.mp3")));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(mp3)));
        final RingtoneActivity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        TestSupport.waitUntil(() -> list(activity, R.id.rvAudioData).getAdapter() != null);
        final View row = row(activity, R.id.rvAudioData, 0);
        final View use = row.findViewById(R.id.imgUse);
        ProgressBar progress = row.findViewById(R.id.progressBar);
        TextView percentage = row.findViewById(R.id.tvPercentage);

        row.findViewById(R.id.llMain).performClick();
        assertTrue(progress.getVisibility() == View.VISIBLE && percentage.getVisibility() == View.VISIBLE);
        // A tap while a download is running is refused with a toast. The request count checked
        // later shows it sent nothing.
        row.findViewById(R.id.llMain).performClick();
        assertEquals("Please wait until another download is complete.", ShadowToast.getTextOfLatestToast());
        // The 404 ends the first download: the row returns to its download icon and hides the
        // progress bar.
        TestSupport.waitUntil(() -> row.findViewById(R.id.imgDownload).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());

        row.findViewById(R.id.llMain).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.waitUntil(() -> use.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("100%", percentage.getText().toString());
        assertEquals(100, progress.getProgress());
        // The file is saved under the display title, so "Ring_One.mp3" is stored as "Ring
        // One.mp3".
        File file = new File(dir, "Ring One.mp3");
        assertArrayEquals(mp3, Files.readAllBytes(file.toPath()));
        // Three requests means list, failed download and retry. The refused second tap sent no
        // request.
        assertEquals(3, server.getRequestCount());

        use.performClick();
        // Once the tune is downloaded, the use icon opens the player with the saved file's path.
        assertEquals(file.getPath(), started(activity, RingtonePlayerActivity.class, "ringtonePath"));
    }

    @Test
    public void aDownloadThatEndsAfterItsRowScrolledAwayMarksNoOtherRow() throws Exception {
        String[] files = new String[30];
        for (int i = 0; i < files.length; i++) files[i] = "Tune_" + i + ".mp3";
        server.enqueue(new MockResponse().setBody(answer("Hindi", files)));
        // The 300 ms body delay keeps the download running while the list scrolls away from row 0.
        server.enqueue(new MockResponse().setBody("tune").setBodyDelay(300, TimeUnit.MILLISECONDS));
        final RingtoneActivity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        TestSupport.waitUntil(() -> list(activity, R.id.rvAudioData).getAdapter() != null);
        RecyclerView rows = list(activity, R.id.rvAudioData);
        // The expected file name comes from row 0's title plus ".mp3", the same naming the
        // download uses.
        final File file = new File(dir, title(activity, R.id.rvAudioData, 0) + ".mp3");

        row(activity, R.id.rvAudioData, 0).findViewById(R.id.llMain).performClick();
        // Scrolling to 29 and then back to 14 recycles row 0's view holder, so it can be bound to
        // another position before the download ends.
        rows.scrollToPosition(29);
        list(activity, R.id.rvAudioData).scrollToPosition(14);
        TestSupport.waitUntil(file::exists);
        // After the file appears, the test keeps idling for 200 ms more so any late row update has
        // run.
        final long end = System.currentTimeMillis() + 200;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);

        // No visible row may show the use icon. The finished download must not mark the row that
        // now reuses row 0's holder.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.imgUse).getVisibility());
        }
    }

    @Test
    public void ringtoneListPostsItsCategoryAndListsThatKey() throws Exception {
        // The body lists its rows under the unencoded key "Love Songs", while the request must
        // send the name form-encoded.
        server.enqueue(new MockResponse().setBody(answer("Love Songs", "Sad_Tune.mp3")));
        Intent intent = new Intent().putExtra("category", "Love Songs");
        final RingtoneListActivity activity = Robolectric.buildActivity(RingtoneListActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> list(activity, R.id.recyclerView).getAdapter() != null);

        // The category extra is posted URL-encoded, so the space becomes %20.
        assertEquals("category=Love%20Songs", server.takeRequest().getBody().readUtf8());
        assertEquals(1, list(activity, R.id.recyclerView).getAdapter().getItemCount());
        assertEquals("Sad Tune", title(activity, R.id.recyclerView, 0));
    }

    @Test
    public void myRingtoneListsTheMp3FilesAndATapPlaysOne() throws Exception {
        dir.mkdirs();
        File mine = new File(dir, "Mine.mp3");
        // One byte of content is enough. The screen lists files by name, and notes.txt checks that
        // only .mp3 files are listed.
        Files.write(mine.toPath(), new byte[]{1});
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
        RingtoneCreationActivity activity = Robolectric.buildActivity(RingtoneCreationActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(1, list(activity, R.id.rvAudioData).getAdapter().getItemCount());
        assertEquals("Mine", title(activity, R.id.rvAudioData, 0));
        View row = row(activity, R.id.rvAudioData, 0);
        // Local tunes show the use icon at once, and tapping the row itself opens the player with
        // the file's path.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgUse).getVisibility());
        row.findViewById(R.id.llMain).performClick();
        assertEquals(mine.getPath(), started(activity, RingtonePlayerActivity.class, "ringtonePath"));
    }

    @Test
    public void myRingtoneWithoutFilesShowsTheEmptyLayout() {
        // setUp has cleared the folder, so there are no mp3 files to list.
        RingtoneCreationActivity activity = Robolectric.buildActivity(RingtoneCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvAudioData).getVisibility());
    }
}
