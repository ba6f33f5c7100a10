package com.zenvano.statusmakerapp.CommonData;

import c.s;
import c.u;

import com.zenvano.statusmakerapp.Activity.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.w;

public final class RetrofitClient {
    /**
     * Copied from SplashActivity when this class is first initialised.
     */
    public static final String baseUrl = SplashActivity.baseUrl;

    private static s retrofit = null;

    /**
     * Built once on first use and reused afterwards.
     */
    public static s getRetrofit() {
        if (retrofit == null) {
            s.a_2 builder = new s.a_2();
            String url = baseUrl;
            u.a(url, "baseUrl == null");
            okhttp3.s httpUrl = okhttp3.s.e(url);
            u.a(httpUrl, "baseUrl == null");
            List<String> pathSegments = httpUrl.d;
            // The base URL must end in "/", which leaves an empty last path segment. "host/api/"
            // passes; "host/api" throws.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(httpUrl)));
            }
            builder.c_4 = httpUrl;
            com.google.a.f gson = new com.google.a.f();
            c.a.a.a_2 converterFactory = new c.a.a.a_2(gson);
            builder.d.add(u.a(converterFactory, "factory == null"));
            if (builder.c_4 == null) {
                throw new IllegalStateException("Base URL required.");
            }
            okhttp3.e.a_2 configuredCallFactory = builder.b;
            // Defaults are used where the builder has no call factory or executor set.
            okhttp3.e.a_2 callFactory = configuredCallFactory == null ? new w() : configuredCallFactory;
            Executor configuredExecutor = builder.f;
            Executor callbackExecutor = configuredExecutor == null ? builder.a.b() : configuredExecutor;
            List adapterFactories = new ArrayList<>(builder.e);
            adapterFactories.addAll(builder.a.a(callbackExecutor));
            // The capacity equals the exact number of entries added below.
            List converterFactories = new ArrayList<>(builder.d.size() + 1 + builder.a.d());
            // List order decides which converter is tried first: this entry, then the factory
            // added above, then the platform ones.
            converterFactories.add(new c.a_2());
            converterFactories.addAll(builder.d);
            converterFactories.addAll(builder.a.c());
            // The lists are wrapped unmodifiable, so the built instance cannot be changed through
            // them.
            retrofit = new s(callFactory, builder.c_4, Collections.unmodifiableList(converterFactories),
                    Collections.unmodifiableList(adapterFactories), callbackExecutor, builder.g);
        }

        return retrofit;
    }
}
