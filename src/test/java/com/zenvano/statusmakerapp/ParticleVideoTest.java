/*
 * Tests the particle video list using helpers from VideoStatusTest. A MockWebServer answers with a
 * given status code, the screen posts its category and fills a grid, and tapping a cell opens the
 * video preview. A failing status instead leads to the server-error dialog.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvano.statusmakerapp.Activity.VideoPreviewActivity;
import com.zenvano.statusmakerapp.ParticleNew.Activity.ParticleVideoListActivity;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParticleVideoTest {

    private static ParticleVideoListActivity open() {
        // The "Love" extra is the category the screen posts, read back from the server as
        // "category=Love".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticleVideoListActivity.class).putExtra("category", "Love");
        return Robolectric.buildActivity(ParticleVideoListActivity.class, intent).setup().get();
    }

    @Test
    public void categoryVideosFillTheGridAndATapOpensThePreview() throws Exception {
        MockWebServer server = VideoStatusTest.serve(200, "1");
        ParticleVideoListActivity activity = open();
        VideoStatusTest.grid(activity);
        assertEquals("category=Love", VideoStatusTest.posted(server));

        Intent preview = VideoStatusTest.tap(activity, R.id.rvVideoData, 0);
        String n = VideoStatusTest.assertClip(preview, VideoPreviewActivity.class);
        assertEquals("http://media.test/Clip_" + n + ".mp4", preview.getStringExtra("webmUrl"));
        server.shutdown();
    }

    @Test
    public void aFailedAnswerShowsTheServerError() throws Exception {
        // A status 500 answer makes the request fail, which leads to the server-error dialog.
        MockWebServer server = VideoStatusTest.serve(500, "1");
        open();
        VideoStatusTest.assertServerError();
        server.shutdown();
    }
}
