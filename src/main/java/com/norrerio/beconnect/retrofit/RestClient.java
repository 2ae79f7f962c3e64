package com.norrerio.beconnect.retrofit;

import android.app.Application;

import com.norrerio.beconnect.AppConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance of the app on AppConstants.BASE_URL (so through the URL
 * setting), with JSON answers read by Gson and calls returned as RxJava singles.
 */
public class RestClient {

    private static Retrofit retrofit;

    /**
     * The view models make one before asking for the shared instance; it keeps nothing.
     */
    public RestClient(Application application) {
    }

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
