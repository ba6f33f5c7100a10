package com.zenvano.statusmakerapp.CommonData;

import com.google.gson.Gson;
import com.zenvano.statusmakerapp.Activity.SplashActivity;

import java.util.List;
import java.util.Objects;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    /**
     * Copied from SplashActivity when this class is first initialised.
     */
    public static final String baseUrl = SplashActivity.baseUrl;

    private static Retrofit retrofit = null;

    /**
     * Built once on first use and reused afterwards.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            String url = baseUrl;
            Objects.requireNonNull(url, "baseUrl == null");
            HttpUrl httpUrl = HttpUrl.get(url);
            Objects.requireNonNull(httpUrl, "baseUrl == null");
            List<String> pathSegments = httpUrl.pathSegments();
            // The base URL must end in "/", which leaves an empty last path segment. "host/api/"
            // passes; "host/api" throws.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(httpUrl)));
            }
            builder.baseUrl(httpUrl);
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            builder.addConverterFactory(converterFactory);
            retrofit = builder.build();
        }

        return retrofit;
    }
}
