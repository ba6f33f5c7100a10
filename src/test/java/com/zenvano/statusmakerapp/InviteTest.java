/*
 * Tests the share, rate-us and suggest-song screens. The helper steps a screen through its
 * lifecycle by hand, so the ProgressDialog shown during create can be caught and then checked
 * closed after the main looper runs. Each share target is checked by installing its package in the
 * shadow package manager, then reading the chooser intent the click starts. The shared image is
 * written under the external cache directory.
 */
package com.zenvano.statusmakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvano.statusmakerapp.InvitePackgaeData.RateUsActivity;
import com.zenvano.statusmakerapp.InvitePackgaeData.ShareActivity;
import com.zenvano.statusmakerapp.InvitePackgaeData.SuggestSongActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    // The screen's progress shows on create and closes once the interstitial stand-in fails.
    private static <T extends Activity> T progressClosesOnAdFailure(Class<T> screen) {
        // Only create runs at first, so the dialog is still open when it is checked.
        ActivityController<T> controller = Robolectric.buildActivity(screen).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // These are the remaining steps setup would run after create, ending with the window
        // visible.
        controller.start().postCreate(null).resume().visible();
        // Running queued main-thread work lets the failure callback close the progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        return controller.get();
    }

    @Test
    public void shareSendsTheImageAndStoreLinkToEachInstalledApp() {
        ShareActivity activity = progressClosesOnAdFailure(ShareActivity.class);
        // Buttons and packages are paired by index.
        int[] buttons = {R.id.llWhatsapp, R.id.llInstagram, R.id.llFacebook};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        for (int i = 0; i < buttons.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            // Each app is installed just before its button is tapped, so the installed check
            // passes for that app.
            shadowOf(activity.getPackageManager()).installPackage(info);
            activity.findViewById(buttons[i]).performClick();

            // The share is wrapped in a chooser, and the ACTION_SEND intent travels as its
            // EXTRA_INTENT.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("image/jpg", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zenvano.statusmakerapp"));
            // Every target gets the same file URI, for shareimage.jpg in the external cache
            // directory.
            assertEquals(Uri.fromFile(new File(activity.getExternalCacheDir(), "shareimage.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Checks that the image file really holds bytes, not only that its URI was sent.
        assertTrue(new File(activity.getExternalCacheDir(), "shareimage.jpg").length() > 0);
    }

    @Test
    public void shareToAMissingAppOnlyToastsAndOtherOpensAnOpenChooser() {
        // No package is installed here, so the WhatsApp share finds its app missing.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.llWhatsapp).performClick();
        assertEquals("This app is not installed on phone.", ShadowToast.getTextOfLatestToast());
        // A missing app starts no intent at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.llOther).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no target package set, the chooser offers every app that handles the share.
        assertNull(send.getPackage());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        RateUsActivity activity = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        activity.findViewById(R.id.btnRateUs).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A market: link carrying the app's own package id.
        assertEquals("market://details?id=com.zenvano.statusmakerapp", view.getDataString());
    }

    @Test
    public void suggestSongRefusesBlankTextThenConfirmsAndClears() {
        SuggestSongActivity activity = progressClosesOnAdFailure(SuggestSongActivity.class);
        EditText field = activity.findViewById(R.id.etEnterSong);
        // Text made only of spaces counts as blank: the field shows an error instead of a dialog.
        field.setText("   ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter suggestion", String.valueOf(field.getError()));

        field.setText("A new song");
        activity.findViewById(R.id.btnSubmit).performClick();
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(sent.isShowing());
        assertEquals("Your suggestion is submited.", ((TextView) sent.findViewById(R.id.tvDescription)).getText().toString());
        // After a successful submit the confirmation dialog shows and the field is emptied.
        assertEquals("", field.getText().toString());
    }
}
