package com.zenvano.statusmakerapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.zenvano.statusmakerapp.Activity.SplashActivity;
import com.zenvano.statusmakerapp.CommonData.ApiService;
import com.zenvano.statusmakerapp.CommonData.RetrofitClient;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up for the tests: the API on a MockWebServer, the main looper, storage grants. */
public final class TestSupport {

    /** Starts a MockWebServer, points SplashActivity's API URLs at it and builds the proxy as SplashActivity does. */
    public static MockWebServer startApi() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        String base = server.url("/").toString();
        // RetrofitClient copies baseUrl once; every call names its full URL anyway.
        if (SplashActivity.baseUrl == null) SplashActivity.baseUrl = base;
        SplashActivity.categoryThumbApiUrl = base + "api/categories";
        SplashActivity.particleVideoApiUrl = base + "api/particle";
        SplashActivity.ringtoneApiUrl = base + "api/ringtone";
        SplashActivity.apiProxy = RetrofitClient.getRetrofit().create(ApiService.class);
        return server;
    }

    /** Retrofit and the downloader answer on the main looper from other threads: idle it until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
