/*
 * Tests the video player, the video preview and the ringtone player. start builds a screen from an
 * intent filled with string extras given as key, value pairs, and text reads a TextView. The first
 * test links two screens through the static download folder: the player saves a video there, and
 * the creation screen lists that file and reopens it from disk. The ringtone test checks the
 * shared PlayerControl state through taps and the activity's pause.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.PlayerControl;
import com.zenvano.statusmakerapp.Activity.*;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.RingtonePackageData.RingtonePlayerActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static Activity start(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent();
        // extras must have an even length; ("name", "Happy Day") sets the extra name to "Happy
        // Day".
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAndDownloadsNameMp4ForMyVideoStatus() throws Exception {
        // Points the static download folder into the temporary folder, so the saved file can be
        // found and is removed afterwards.
        UiUtils.downloadDir = new File(tmp.getRoot(), "VideoStatus");
        // 40000 bytes ending in a nonzero byte, so a copy that lost its end would fail the byte
        // comparison.
        byte[] video = new byte[40000];
        video[39999] = 7;
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(video)));
        String url = server.url("/media/Happy_Day.mp4").toString();

        Activity player = start(VideoStatusPlayerActivity.class, "name", "Happy Day", "videoUrl", url);
        assertEquals("Happy Day", text(player, R.id.tvTitle));
        VideoView videoView = player.findViewById(R.id.videoView);
        assertEquals(url, shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());

        player.findViewById(R.id.btnDownload).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar).getVisibility());
        // Waits for the "Saved" toast. By then the file, the percentage text and the progress bar
        // all show completion.
        TestSupport.waitUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        server.shutdown();
        File saved = new File(UiUtils.downloadDir, "Happy Day.mp4");
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        assertEquals("100%", text(player, R.id.tvPercentage));
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.progressBar)).getProgress());

        MainDashboardActivity.particleThumbs.add("t.png");
        MainDashboardActivity.particleSortImages.add("s.png");
        Activity mine = start(VideoStatusCreationActivity.class);
        RecyclerView list = mine.findViewById(R.id.rvVideoData);
        // The single row is the video saved above in the download folder.
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.llMain).performClick();
        // The intent started by the row tap builds a player that uses the local file path, not a
        // URL, and hides the download button.
        Activity local = Robolectric.buildActivity(VideoStatusPlayerActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("Happy Day", text(local, R.id.tvTitle));
        assertEquals(saved.getAbsolutePath(), shadowOf((VideoView) local.findViewById(R.id.videoView)).getVideoPath());
        assertEquals(View.GONE, local.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void previewPlaysVideoUrl() {
        // webmUrl is passed, but the VideoView is given the videoUrl address.
        Activity preview = start(VideoPreviewActivity.class, "name", "Neon Heart", "videoUrl", "http://host/a.mp4", "webmUrl", "http://host/a.webm");
        assertEquals("Neon Heart", text(preview, R.id.tvTitle));
        VideoView videoView = preview.findViewById(R.id.videoView);
        assertEquals("http://host/a.mp4", shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void ringtonePlayerPlaysAndToggles() throws Exception {
        // An empty file named "Ring One.mp3"; the title drops ".mp3".
        String path = tmp.newFile("Ring One.mp3").getAbsolutePath();
        // Registers a 1000 ms duration with no preparation delay, so the shadow player can play
        // the empty file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<RingtonePlayerActivity> controller =
                Robolectric.buildActivity(RingtonePlayerActivity.class, new Intent().putExtra("ringtonePath", path)).setup();
        assertEquals("Ring One", text(controller.get(), R.id.tvTitle));
        assertTrue(PlayerControl.isPlaying());

        Button button = controller.get().findViewById(R.id.btnPlayPause);
        // Each tap toggles by asking isPlaying: the label reads Play while paused and Pause while
        // playing.
        button.performClick();
        assertFalse(PlayerControl.isPlaying());
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertTrue(PlayerControl.isPlaying());
        assertEquals("Pause", button.getText().toString());

        // Pausing the activity also pauses the shared player.
        controller.pause();
        assertFalse(PlayerControl.isPlaying());
    }
}
