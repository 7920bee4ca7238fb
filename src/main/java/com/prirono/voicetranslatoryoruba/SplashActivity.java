/*
 * Splash screen that sets up shared state for the rest of the app, then hands off to StartActivity
 * after 3 seconds. It opens the app preferences and a local SQLite database into static fields
 * that other activities read and write, creates two tables if they are absent, and starts crash
 * reporting. Three tasks each request a list of ExitData from the API and cache it as JSON in the
 * preferences, where StartActivity parses it when it is created.
 */
package com.prirono.voicetranslatoryoruba;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.gson.Gson;
import com.prirono.voicetranslatoryoruba.ExitAct.ApiClient;
import com.prirono.voicetranslatoryoruba.ExitAct.ApiInterface;
import com.prirono.voicetranslatoryoruba.ExitAct.ExitData;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Retrofit service built in onCreate before the three tasks start, since each task calls it.
     */
    ApiInterface apiService;

    /**
     * Static so other activities share the same preferences and editor; they stay null until this
     * onCreate runs.
     */
    public static SharedPreferences shared_pref;
    public static SharedPreferences.Editor editor;
    /**
     * Shared database handle, opened in onCreate.
     */
    public static SQLiteDatabase db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.nova_activity_splash);

        shared_pref = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        editor = shared_pref.edit();
        db = openOrCreateDatabase("db_sticker", MODE_PRIVATE, null);

        // IF NOT EXISTS lets every launch after the first run this safely; s_id is UNIQUE, so
        // inserting an existing id fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_sticker(st_id INTEGER PRIMARY KEY AUTOINCREMENT,s_id VARCHAR(100) UNIQUE,s_name VARCHAR(100),s_main_name VARCHAR(100),s_cat VARCHAR(50));");

        // c_name is UNIQUE, so a second category with the same name is rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_StckCat(c_id INTEGER PRIMARY KEY AUTOINCREMENT,c_name VARCHAR(100) UNIQUE,c_main_name VARCHAR(100),is_added INTEGER);");

        Fabric.with(this, new Answers(), new Crashlytics());

        apiService = ApiClient.getClient().create(ApiInterface.class);

        // Each task only enqueues its call and returns; responses arrive later, and one that lands
        // after the 3-second hand-off is seen only the next time StartActivity is created.
        new async_data().execute("");

        new async_ban().execute("");

        new async_ads().execute("");

        Handler handler = new Handler();
        // The delay is a fixed 3000 ms whether or not the requests have finished; finish removes
        // the splash from the back stack.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(SplashActivity.this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }, 3000);
    }

    /**
     * Caches the promo interstitial list under StartInte.
     */
    class async_ads extends AsyncTask {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Object doInBackground(Object... arg0) {
            // enqueue is asynchronous, so doInBackground returns true immediately and
            // onPostExecute has nothing to act on.
            apiService.getAppAds().enqueue(new Callback<List<ExitData>>() {
                @Override
                public void onResponse(Call<List<ExitData>> call, Response<List<ExitData>> response) {

                    List<ExitData> lst = response.body();
                    // A null body, as on an error status, leaves the previously cached value in
                    // place.
                    if (lst != null) {
                        editor.putString("StartInte", new Gson().toJson(lst));
                        editor.apply();
                    }
                }

                @Override
                public void onFailure(Call<List<ExitData>> call, Throwable t) {
                    // A failed request is only logged, and the cache keeps its old value.
                    Log.e("err111===>", t.toString());
                }
            });
            return true;
        }

        protected void onPostExecute(Object result) {

        }
    }

    /**
     * Same flow as async_ads, for the banner list cached under StartBanner.
     */
    class async_ban extends AsyncTask {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Object doInBackground(Object... arg0) {
            apiService.getAppBanner().enqueue(new Callback<List<ExitData>>() {
                @Override
                public void onResponse(Call<List<ExitData>> call, Response<List<ExitData>> response) {

                    List<ExitData> lst = response.body();
                    if (lst != null) {
                        editor.putString("StartBanner", new Gson().toJson(lst));
                        editor.apply();
                    }
                }

                @Override
                public void onFailure(Call<List<ExitData>> call, Throwable t) {
                    Log.e("err11===>", t.toString());
                }
            });
            return true;
        }

        protected void onPostExecute(Object result) {

        }
    }

    /**
     * Same flow again, for the grid data list cached under StartData.
     */
    class async_data extends AsyncTask {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Object doInBackground(Object... arg0) {
            apiService.getAppData().enqueue(new Callback<List<ExitData>>() {
                @Override
                public void onResponse(Call<List<ExitData>> call, Response<List<ExitData>> response) {
                    List<ExitData> lst = response.body();
                    if (lst != null) {
                        editor.putString("StartData", new Gson().toJson(lst));
                        editor.apply();
                    }
                }

                @Override
                public void onFailure(Call<List<ExitData>> call, Throwable t) {
                    Log.e("err===>", t.toString());
                }
            });
            return true;
        }

        protected void onPostExecute(Object result) {

        }
    }
}
