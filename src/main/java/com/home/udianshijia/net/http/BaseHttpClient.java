/*
 * Subclasses only answer the three hooks; the constructor assembles the OkHttpClient and Retrofit
 * objects from them and keeps just the service proxy in mService.
 */
package com.home.udianshijia.net.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service S once, on construction: base URL from baseUrl(), the interceptors of
 * addInterceptorList(), JSON through Gson, calls as RxJava2 Observables.
 */
public abstract class BaseHttpClient<S> {

    protected S mService;

    /**
     * The overridable hooks are called from this constructor, so they run before any subclass
     * field initializer and must not depend on subclass fields.
     */
    public BaseHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : addInterceptorList()) {
            builder.addInterceptor(interceptor);
        }
        mService = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(getRetrofitService());
    }

    protected abstract Class<S> getRetrofitService();

    protected List<Interceptor> addInterceptorList() {
        return new ArrayList<>();
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    protected abstract String baseUrl();
}
