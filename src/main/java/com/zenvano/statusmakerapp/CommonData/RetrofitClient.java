/*
 * Lazily builds one Retrofit instance with a Gson converter. Later calls return the cached
 * instance. The base URL is read from SplashActivity.baseUrl when this class is initialised.
 */
package com.zenvano.statusmakerapp.CommonData;

import com.google.gson.Gson;
import com.zenvano.statusmakerapp.Activity.SplashActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    public static final String baseUrl = SplashActivity.baseUrl;

    private static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            retrofit = builder.build();
        }

        return retrofit;
    }
}
