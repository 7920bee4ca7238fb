/*
 * Retrofit service whose three GET endpoints, relative to the base URL, each return a JSON array
 * of ExitData records.
 */
package com.prirono.voicetranslatoryoruba.ExitAct;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {
    @GET("getServerAdsNew.php")
    Call<List<ExitData>> getAppAds();

    @GET("getServerDataNew.php")
    Call<List<ExitData>> getAppData();

    @GET("getServerBannerNew.php")
    Call<List<ExitData>> getAppBanner();
}
