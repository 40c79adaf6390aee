/*
 * Gives service classes two Retrofit factories that share one OkHttpClient. The transformation
 * step fixes which threads a call and its answer use.
 */
package com.ixnevel.corelib.core.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of the services: Retrofit on OkHttp with RxJava 2 calls.
 */
public class WrapperRetrofitManager {

    /**
     * Shared by every Retrofit built here, so all services reuse one connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** For calls whose answer is taken as plain text. */
    protected Retrofit createRetrofitForString(String baseUrl) {
        // Scalars is registered before Gson, and Retrofit uses the first converter that accepts a
        // type. String bodies are therefore read as raw text, and other types still fall through
        // to Gson.
        return new Retrofit.Builder().baseUrl(baseUrl).client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** The request runs on a worker; its answer comes back on the main thread. */
    protected <T> Observable<T> transformation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
