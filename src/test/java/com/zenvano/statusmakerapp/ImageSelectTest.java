/*
 * Tests image picking, the panel of selected images, and the preview with a chosen song, all
 * against a fake media store. The @Before step writes four real PNG files and registers a "media"
 * provider that answers with four matching rows. It then reloads AppController's image cache,
 * which the screens read. Selections live in the static AppController.imageList, shared by the
 * select screen and the preview, so each tap changes what the next screen shows. Lists are looked
 * up only after idling the main looper, so assertions see the latest adapter state.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.PlayerControl;
import com.zenvano.statusmakerapp.Activity.ImagePreviewActivity;
import com.zenvano.statusmakerapp.Activity.SongListActivity;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.VerticalSlidingPanel;
import com.zenvano.statusmakerapp.ImageSelectePackgeData.ImageSelectActivity;
import com.zenvano.statusmakerapp.model.Option;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectTest {
    @Before
    public void mediaStore() throws Exception {
        TestSupport.grantStorage();
        // The columns are MediaStore image fields; ORIENTATION is 0 for every row, meaning no
        // rotation.
        final MatrixCursor rows = new MatrixCursor(new String[]{Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA, Media.DATE_TAKEN, Media.ORIENTATION});
        // Newest first: bucket 20 ("Screens") has the newest image, bucket 10 ("Camera") three older ones.
        for (int i = 0; i < 4; i++) {
            File png = new File(Environment.getExternalStorageDirectory(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Each row's DATA path points at a real, decodable 2×2 PNG, so loading an image
                // from its path succeeds.
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Row i gets id i and DATE_TAKEN 1000 - i, so 0.png (1000) is newest and 3.png (997)
            // oldest, and only row 0 is in bucket 20.
            rows.addRow(new Object[]{i, i == 0 ? 20 : 10, i == 0 ? "Screens" : "Camera", png.getPath(), 1000 - i, 0});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query gets the same cursor whatever its projection, selection or sort order.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Reloaded after the provider is registered, so the cache holds these four rows.
        AppController.getInstance().reloadImages();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idling first lets pending layout and adapter updates run before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static View cell(Activity activity, int id, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // pass only positions already on screen.
        return list(activity, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void albumsListTheBucketsAndThreePicksAndNextOpenThePreview() {
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        // "Screens" comes first because its image is the newest, and the grid starts on that album
        // with its single image.
        assertEquals("Screens", text(cell(select, R.id.mRecyclerViewAlbum, 0).findViewById(R.id.tvAlbumName)));
        assertEquals(1, list(select, R.id.mRecyclerViewImageAlbum).getAdapter().getItemCount());

        // The second album, "Camera", holds the three older images.
        cell(select, R.id.mRecyclerViewAlbum, 1).performClick();
        assertEquals(3, list(select, R.id.mRecyclerViewImageAlbum).getAdapter().getItemCount());
        cell(select, R.id.mRecyclerViewImageAlbum, 0).performClick();
        cell(select, R.id.mRecyclerViewImageAlbum, 1).performClick();
        assertEquals("Image(2)", text(select.findViewById(R.id.tvImageCount)));
        assertEquals("1", text(cell(select, R.id.mRecyclerViewImageAlbum, 1).findViewById(R.id.tvImageLabel)));
        select.findViewById(R.id.btnNext).performClick();
        // With two picks, Next only shows a toast and the screen stays open.
        assertEquals("Select atleast 3 images to create video.", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        // Clear empties the shared selection and shows the empty-list view.
        select.findViewById(R.id.btnClear).performClick();
        assertEquals(0, AppController.imageList.size());
        assertEquals(View.VISIBLE, select.findViewById(R.id.mLinearLayoutList_Empty).getVisibility());

        // Three picks is the smallest count Next accepts: it then starts the preview and finishes
        // this screen.
        for (int i = 0; i < 3; i++) cell(select, R.id.mRecyclerViewImageAlbum, i).performClick();
        select.findViewById(R.id.btnNext).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void theExpandedPanelRemovesOnTapAndBackCollapsesItFirst() {
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        VerticalSlidingPanel panel = select.findViewById(R.id.overview_panel);
        // Two taps on one grid image add two entries. A tap on the selected list while the panel
        // is collapsed removes none, which leaves the size at 2.
        cell(select, R.id.mRecyclerViewImageAlbum, 0).performClick();
        cell(select, R.id.mRecyclerViewImageAlbum, 0).performClick();
        cell(select, R.id.rvSelectedImagesList, 0).performClick();
        assertEquals(2, AppController.imageList.size());

        // Once the header has expanded the panel, a tap on a selected entry removes it, taking the
        // count from 2 to 1.
        select.findViewById(R.id.mRelativeLayout_panle_header).performClick();
        assertTrue(panel.isPanelExpanded());
        cell(select, R.id.rvSelectedImagesList, 0).performClick();
        assertEquals("Image(1)", text(select.findViewById(R.id.tvImageCount)));

        // The first back only collapses the panel; the second finishes the screen and empties the
        // selection.
        select.onBackPressed();
        assertFalse(panel.isPanelExpanded());
        assertFalse(select.isFinishing());
        select.onBackPressed();
        assertTrue(select.isFinishing());
        assertEquals(0, AppController.imageList.size());
    }

    @Test
    public void thePreviewEditsForAResultAndPlaysTheSongChosenInTheListAfterAFailedDownload() throws Exception {
        // Preselects the three Camera images from bucket "10" for the preview.
        AppController.imageList.addAll(AppController.getInstance().getImagesForBucket("10"));
        // Starts empty; after the song list finishes it holds the saved song's path, which is
        // given to the media player below.
        AppController.cameraDirPath = null;
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class).setup();
        ImagePreviewActivity preview = controller.get();

        preview.findViewById(R.id.btnEdit).performClick();
        // The intent that Edit started for a result is used to build the select screen, as the
        // system would.
        Intent edit = shadowOf(preview).getNextStartedActivityForResult().intent;
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, edit).setup().get();
        // One more pick brings the selection to four, and Next then returns RESULT_OK; once the
        // result is delivered, the preview shows four images.
        cell(select, R.id.mRecyclerViewImageAlbum, 0).performClick();
        select.findViewById(R.id.btnNext).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Delivered by hand with the same intent, because the two activities were built
        // separately.
        shadowOf(preview).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(4, list(preview, R.id.rvPreviewImages).getChildCount());

        MockWebServer server = TestSupport.startApi();
        // The song list asks for the first language, "Hindi", and reads the array stored under
        // that same key in the answer.
        SplashActivity.languageItems.clear();
        SplashActivity.languageItems.add(new Option());
        SplashActivity.languageItems.get(0).name = "Hindi";
        // Answers are served in order: the song list, then a 404 for the first download, then the
        // song bytes for the retry.
        server.enqueue(new MockResponse().setBody("{\"success\":\"1\",\"Hindi\":[{\"id\":\"1\",\"mp3url\":\"" + server.url("/media/My_Song.mp3") + "\"}]}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("ID3 song bytes"));
        preview.findViewById(R.id.btnMusic).performClick();
        SongListActivity songs = Robolectric.buildActivity(SongListActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> list(songs, R.id.rvSongs).getChildCount() == 1);
        // The first tap gets the 404. The test waits for the download control to show again, and
        // the second tap gets the bytes and closes the list.
        cell(songs, R.id.rvSongs, 0).findViewById(R.id.llDownload).performClick();
        TestSupport.waitUntil(() -> cell(songs, R.id.rvSongs, 0).findViewById(R.id.llDownload).getVisibility() == View.VISIBLE);
        cell(songs, R.id.rvSongs, 0).findViewById(R.id.llDownload).performClick();
        TestSupport.waitUntil(songs::isFinishing);

        // Registers the saved song with the shadow player as 1000 ms long with no preparation
        // delay, so it can be played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppController.cameraDirPath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Pausing and resuming the preview starts the chosen song. Its shown name turns
        // "My_Song.mp3" into "My Song.mp3".
        controller.pause().resume();
        assertTrue(PlayerControl.isPlaying());
        assertEquals("My Song.mp3", text(preview.findViewById(R.id.tvSongName)));
        server.shutdown();
    }
}
