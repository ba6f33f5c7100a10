/*
 * Walks through the app under Robolectric and prints what it sees, without any assertion. Each
 * screen is built from the intent the screen before it started, and all of them share the one main
 * looper the helpers advance. The dashboard's buttons are gathered once and clicked in order.
 * Every screen opened this way is printed once, and printed again for each of two tabs when it has
 * a bottom navigation bar.
 */
package com.zenvano.statusmakerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: start.sh runs it against the API server stand-in. It starts the app from the launcher
 * intent, follows it to the dashboard, opens each screen the dashboard opens and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTour {

    @Test
    public void tour() {
        // Granted before the first activity is built, so every screen created later finds the
        // permission already in place.
        TestSupport.grantStorage();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Advances the main looper by two seconds so the splash screen has started its next
        // activity before that intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity dashboard = open(shadowOf(splash).getNextStartedActivity());
        List<View> buttons = new ArrayList<>();
        // Buttons are collected once, before any click, so screens opened later add nothing to the
        // loop.
        collect(dashboard.getWindow().getDecorView(), buttons);
        for (View button : buttons) {
            button.performClick();
            // getNextStartedActivity hands back the intent the click just started, and open builds
            // and prints that screen.
            Activity screen = open(shadowOf(dashboard).getNextStartedActivity());
            BottomNavigationView tabs = screen.findViewById(R.id.bottomNavigationView);
            if (tabs != null) {
                // Only these two tabs are visited, and the screen is printed after each selection.
                for (int id : new int[] {R.id.navTrending, R.id.navLanguage}) {
                    tabs.setSelectedItemId(id);
                    print(screen);
                }
            }
        }
        RecyclerView particles = dashboard.findViewById(R.id.rvParticleCategory);
        // The final tap is skipped when the list has no rows, so an empty list does not end the
        // walk with an exception.
        if (particles.getChildCount() > 0) {
            particles.getChildAt(0).findViewById(R.id.llMain).performClick();
            open(shadowOf(dashboard).getNextStartedActivity());
        }
    }

    private Activity open(Intent intent) {
        // setup runs create, start and resume and makes the window visible, so the views exist
        // before print reads them.
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        print(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class is taken from the intent's component name, so only explicit intents can be
            // opened here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the API answers arrive, then prints the screen's texts and lists, and any dialog on top. */
    private void print(Activity activity) {
        // Forty rounds give 2 s of main-looper time (40 × 50 ms) and about 400 ms of real time (40
        // × 10 ms), letting background answers post their results before the screen is read.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        dump(activity.getWindow().getDecorView(), out, "  ");
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog:\n");
            dump(dialog.getWindow().getDecorView(), out, "    ");
        }
        System.out.print(out);
    }

    private static void dump(View view, StringBuilder out, String indent) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A list prints only its adapter's item count, with no adapter counting as 0. Its
            // child views are still dumped, two spaces deeper.
            out.append(indent).append("list of ").append(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()).append(" rows:\n");
            indent += "  ";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button texts are printed in brackets, for example "[Next]", and other texts as they
            // are. Views with empty text print nothing.
            out.append(indent).append(view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out, indent);
        }
    }

    private static void collect(View view, List<View> buttons) {
        // Walks the tree depth first in layout order, so buttons are clicked in the order they
        // appear in the hierarchy.
        if (view instanceof Button) buttons.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), buttons);
        }
    }
}
