/*
 * Lazily builds a single Retrofit instance with a Gson converter at BASE_URL and returns that same
 * instance on each later call.
 */
package com.prirono.voicetranslatoryoruba.ExitAct;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance that ApiInterface calls go through.
 */
public class ApiClient {
    /**
     * Retrofit needs the base URL to end with a slash for relative endpoint paths to resolve under
     * it.
     */
    public static final String BASE_URL = "https://localhost/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
