/*
 * Robolectric tests for the launch screen, started with the package's launcher intent. With
 * storage granted, the first test checks that each API URL is baseUrl plus its path, that the API
 * proxy exists, and that the dashboard opens only after about two seconds. The second test removes
 * the active network: the splash shows the no-internet dialog, its OK button finishes the
 * activity, and no screen is started afterwards.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvano.statusmakerapp.Activity.MainDashboardActivity;
import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.CommonData.AppController;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds SplashActivity from the package's launcher intent, so it starts as the home-screen
     * launcher would start it.
     */
    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void launcherBuildsTheProxyFromNativeLibAndOpensTheDashboardAfterTwoSeconds() {
        TestSupport.grantStorage();
        SplashActivity splash = launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // Each API URL is formed by appending a path such as "api/ringtone", so baseUrl must end
        // with a slash.
        assertTrue(SplashActivity.baseUrl.endsWith("/"));
        assertEquals(SplashActivity.baseUrl + "api/categories", SplashActivity.categoryThumbApiUrl);
        assertEquals(SplashActivity.baseUrl + "api/particle", SplashActivity.particleVideoApiUrl);
        assertEquals(SplashActivity.baseUrl + "api/ringtone", SplashActivity.ringtoneApiUrl);
        assertNotNull(SplashActivity.apiProxy);

        // Nothing is started at 1900 ms, but the dashboard is started by 2100 ms. This brackets
        // the launch delay around two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainDashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheDialogsOkClosesTheApp() {
        TestSupport.grantStorage();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the splash treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet connection available.", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(splash.isFinishing());
        // Even after more than the launch delay, no screen is started once OK has closed the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
