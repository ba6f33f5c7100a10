/*
 * Static helpers for screens: folder creation under external storage, a shared full-screen
 * progress dialog, and styled alerts for server errors, rating and no connectivity. It also
 * provides toolbar setup with back navigation, a bounce animation, a network check, and a
 * file-URL-to-title conversion. The progress dialog lives in one static field, so showProgress and
 * dismissProgress act on the most recently shown dialog, whichever activity showed it. Each alert
 * helper inflates a custom layout, turns off cancelling, makes the window background transparent
 * and needs a live Activity.
 */
package com.zenvano.statusmakerapp.CommonData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvano.statusmakerapp.R;

import java.io.File;

public final class UiUtils {
    /**
     * Only one progress dialog is tracked at a time. showProgress replaces it.
     */
    static ProgressDialog progressDialog;


    public static File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");


    /**
     * Returns <external storage>/Bit Master/<dirName>/ with a trailing separator. For example, a
     * storage root of /sdcard and dirName Videos gives /sdcard/Bit Master/Videos/. The path is
     * returned whether or not mkdirs succeeds, and exceptions are only printed.
     */
    public static String createAppDir(String dirName) {
        StringBuilder s = new StringBuilder();
        s.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("Bit Master").append(File.separator).append(dirName).append(File.separator);

        File dir = new File(s.toString());
        try {
            if (!dir.exists())
                dir.mkdirs();
        } catch (Exception e) {
            System.out.println("KKK..." + e.toString());
        }

        return s.toString();
    }


    public static void showProgress(Activity activity) {
        try {
            // Closes a still-visible earlier dialog so that replacing the static reference does
            // not leave it on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The anonymous subclass installs the custom layout and stretches the window to full
            // screen when the dialog is created.
            progressDialog = new ProgressDialog(activity, R.style.MyProgressDialog) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.layout_progress_dialog);
                    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };
            // Not cancellable, so only dismissProgress closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Any exception, including a null field when showProgress never ran, is caught and printed, so
     * nothing else happens in that case.
     */
    public static void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showServerError(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.layout_dialog_server_error, null));

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // Window attributes are set before show so the animation and transparent background apply
        // from the first display.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        // Looked up after show, once the dialog's views are installed.
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the dialog without wiring any buttons. The listener receives the shown dialog and
     * attaches its own handlers, and a null listener throws.
     */
    public static void showRateUsDialog(final Activity activity, final OnDialogShownListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.layout_dialog_rate_us, null));

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();


        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        listener.onDialogReady(dialog);
    }



    /**
     * The activity must be an AppCompatActivity whose layout has a toolbar containing tvTitle, or
     * the cast or lookups fail. The built-in title is hidden because tvTitle shows the text, and
     * the up arrow calls onBackPressed.
     */
    public static void setupToolbar(final Activity activity, String title) {
        AppCompatActivity compatActivity = (AppCompatActivity) activity;
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        compatActivity.setSupportActionBar(toolbar);
        compatActivity.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        compatActivity.getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * The title and message are set in code, replacing whatever the layout holds. When closeOnOk
     * is true, OK also finishes the activity after dismissing the dialog.
     */
    public static void showNoInternetDialog(final Activity activity, boolean closeOnOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.layout_dialog_no_internet, null));

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        tvTitle.setText("Ooops!");
        tvDescription.setText("No internet connection available.");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (closeOnOk)
                    activity.finish();
            }
        });
    }

    public interface OnDialogShownListener {
        void onDialogReady(AlertDialog dialog);
    }

    /**
     * Loads the animation through the application instance, so AppController.onCreate must have
     * run first.
     */
    public static void bounceView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(AppController.getInstance(), R.anim.bounce_continue));
    }

    /**
     * Returns true only when the active network is connected and is Wi-Fi or mobile. Any other
     * connected type returns false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: a/b/My_Song%20Mix.mp3 becomes My_Song%20Mix.mp3, then My_Song Mix.mp3, then My Song
     * Mix.mp3, and finally My Song Mix. A name with no dot makes lastIndexOf return -1, and
     * substring then throws.
     */
    public static String fileNameFromUrl(String url) {
        url = url.substring(url.lastIndexOf('/') + 1);
        url = url.replaceAll("%20", " ");
        url = url.replaceAll("_", " ");
        return url.substring(0, url.lastIndexOf("."));
    }

}
