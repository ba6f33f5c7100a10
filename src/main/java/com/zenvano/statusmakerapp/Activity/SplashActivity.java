/*
 * Reads the base URL and four API endpoint strings from native functions into public static
 * fields, then builds a shared Retrofit ApiService proxy from RetrofitClient. It then asks for
 * storage read and write permissions. Once they are granted, it starts image loading through
 * AppController and checks the network. If the network is up, it opens MainDashboardActivity after
 * a two-second delay and finishes itself; otherwise it shows the no-internet dialog. The static
 * fields and lists are held at class level, so they stay set for the life of the process, not of
 * this screen.
 */
package com.zenvano.statusmakerapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import retrofit2.Retrofit;

import com.zenvano.statusmakerapp.CommonData.ApiService;
import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.CommonData.RetrofitClient;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.Option;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    public static String baseUrl;
    public static String categoryThumbApiUrl;
    public static String particleVideoApiUrl;
    public static String ringtoneApiUrl;
    public static String spectrumVideoApiUrl;
    private Activity hostActivity;
    public static ArrayList<Option> bannerItems = new ArrayList<>();
    public static ArrayList<Option> categoryItems = new ArrayList<>();
    public static ArrayList<Option> ringtoneItems = new ArrayList<>();
    public static ArrayList<Option> spectrumItems = new ArrayList<>();
    public static ArrayList<Option> trendingItems = new ArrayList<>();
    public static boolean isLoaded = false;
    public static ArrayList<Option> languageItems = new ArrayList<>();
    public static boolean isStarted = false;
    private Intent startIntent;
    public static ApiService apiProxy;

    public native String BaseUrlFromJNI();
    public native String CategoryAndThumbAPIFromJNI();
    public native String ParticleVideoAPIFromJNI();
    public native String RingtoneAPIFromJNI();
    public native String SpectrumVideoAPIFromJNI();



    static {
        // Runs when the class is initialised, before onCreate, so the native methods below are
        // bound before they are first called; without it each of them would throw
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        hostActivity = this;

        // Set before RetrofitClient.getRetrofit is called, so the value is already in place if
        // that call reads it.
        baseUrl = BaseUrlFromJNI();


        // Creates the API proxy
        Retrofit retrofit = RetrofitClient.getRetrofit();
        apiProxy = retrofit.create(ApiService.class);


        categoryThumbApiUrl = CategoryAndThumbAPIFromJNI();
        particleVideoApiUrl = ParticleVideoAPIFromJNI();
        ringtoneApiUrl = RingtoneAPIFromJNI();
        spectrumVideoApiUrl = SpectrumVideoAPIFromJNI();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The builder has no detections or penalties enabled, so this installs a VM policy that
        // checks for nothing and replaces any policy set earlier.
        StrictMode.setVmPolicy(builder.build());

        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Permissions.Options options = new Permissions.Options();
        options.c = "Warning!";
        options.b = "Info";
        // Only onGranted is overridden, so the load-and-navigate path below runs only after both
        // permissions are granted.
        Permissions.check(hostActivity, PERMISSIONS, "storage permissions are required because...", options, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    // Any exception from image loading is swallowed so that the network check and
                    // navigation still happen.
                    AppController.getInstance().loadImages();
                } catch (Exception e) {}

                if (UiUtils.isNetworkAvailable()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may already be finishing, for example after the user
                            // pressed back during the 2000 ms delay; this skips launching the
                            // dashboard in that case.
                            if (isFinishing()) return;
                            startIntent = new Intent(hostActivity, MainDashboardActivity.class);
                            startActivity(startIntent);
                            // Removes the splash from the back stack, so pressing back on the
                            // dashboard does not return here.
                            finish();
                        }
                    },2000);
                } else {
                    UiUtils.showNoInternetDialog(hostActivity, true);
                }
            }

        });
    }
}
