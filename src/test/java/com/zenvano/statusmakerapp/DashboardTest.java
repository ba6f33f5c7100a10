/*
 * Tests the dashboard against a local MockWebServer. open starts the server, queues one answer,
 * builds the dashboard and waits until no ProgressDialog is showing. By then the answer has been
 * parsed into static lists on SplashActivity and MainDashboardActivity, which the assertions read
 * directly. The tests cover the lists and the particle tap, the server-error dialog for a bad
 * answer or a dropped connection, and the rate-us dialog shown on back.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.Activity.MainDashboardActivity;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.model.Option;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Written with single quotes for readability; json turns each into a double quote before
     * serving. The two particle entries produce the two rows waited for below, and "Neon%20Lights"
     * checks that the tapped name arrives decoded as "Neon Lights".
     */
    static final String ANSWER = "{'success':'1','banner':[{'name':'Love','icon':'b.png'}],'category':[{'name':'Sad','icon':'c.png'}],"
            + "'language':[{'name':'Hindi','icon':'l.png'}],'particle':[{'name':'Neon%20Lights','icon':'p.png'},{'name':'Stars','icon':'s.png'}],"
            + "'thumbs':['t1.png','t2.png'],'sortImages':['s1.png']}";

    /**
     * Reassigned by every open, so takeRequest reads from the server started most recently.
     */
    MockWebServer server;

    MainDashboardActivity open(MockResponse answer) throws Exception {
        server = TestSupport.startApi();
        server.enqueue(answer);
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        TestSupport.waitUntil(() -> { // until the progress shown on create is gone
            // Checks every dialog shown so far, so the wait lasts while any ProgressDialog is
            // still showing.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
        return dashboard;
    }

    static MockResponse json(String body) {
        // Every single quote is replaced, so a body passed here cannot contain a literal
        // apostrophe.
        return new MockResponse().setBody(body.replace('\'', '"'));
    }

    static String names(ArrayList<Option> options) {
        StringBuilder s = new StringBuilder();
        // Each option prints as name=value followed by a space, for example "Love=b.png"; trim
        // drops the last space, and an empty list gives "".
        for (Option o : options) s.append(o.name).append('=').append(o.value).append(' ');
        return s.toString().trim();
    }

    @Test
    public void fillsTheListsAndATapOpensTheParticleCategory() throws Exception {
        MainDashboardActivity.particleThumbs.add("old.png"); // replaced, not added to
        MainDashboardActivity dashboard = open(json(ANSWER));
        assertNotNull(dashboard.findViewById(R.id.btnVideoStatus).getAnimation()); // bounceView

        assertEquals("GET /api/categories HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("Love=b.png", names(SplashActivity.bannerItems));
        assertEquals("Sad=c.png", names(SplashActivity.categoryItems));
        assertEquals("Hindi=l.png", names(SplashActivity.languageItems));
        assertEquals("Neon%20Lights=p.png Stars=s.png", names(SplashActivity.trendingItems));
        assertEquals("[t1.png, t2.png]", MainDashboardActivity.particleThumbs.toString());
        assertEquals("[s1.png]", MainDashboardActivity.particleSortImages.toString());

        RecyclerView particles = dashboard.findViewById(R.id.rvParticleCategory);
        // Rows are laid out after the answer arrives, so the test waits for both particle rows
        // before tapping the first.
        TestSupport.waitUntil(() -> particles.getChildCount() == 2);
        particles.getChildAt(0).findViewById(R.id.llMain).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith(".ParticleVideoListActivity"));
        assertEquals("Neon Lights", started.getStringExtra("category"));
    }

    static boolean serverErrorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing())
            dialog.getWindow().getDecorView().findViewsWithText(found, "Server error", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void failureOrSuccessNotOneShowsServerError() throws Exception {
        open(json("{'success':'0'}"));
        assertTrue(serverErrorShown());
        // Clears the dialog history so the second check cannot pass on the dialog left by the
        // first open.
        ShadowDialog.reset();
        // DISCONNECT_AT_START closes the connection before any answer, which tests a failed
        // request rather than a non-1 success value.
        open(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertTrue(serverErrorShown());
    }

    @Test
    public void backShowsRateUsDialog() throws Exception {
        MainDashboardActivity dashboard = open(json(ANSWER));
        dashboard.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rate dismisses the dialog and opens the store page for the app's package.
        dialog.findViewById(R.id.btnRate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.zenvano.statusmakerapp", shadowOf(dashboard).getNextStartedActivity().getDataString());

        // A second back shows a new dialog, read through getLatestDialog, and its exit button
        // finishes the dashboard.
        dashboard.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(dashboard.isFinishing());
    }
}
