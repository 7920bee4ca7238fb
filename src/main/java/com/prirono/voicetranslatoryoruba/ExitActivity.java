/*
 * Shows an exit and promotion screen built from two JSON lists that were stored in the shared
 * "Prefs" file under "StartData" and "StartBanner". Gson parses them into ExitData lists:
 * "StartData" fills a grid through AdDataAdapter, and "StartBanner" fills an auto-scrolling slider
 * whose slides open a Play Store listing. The shared preferences live in static fields on
 * SplashActivity, which this screen opens itself if they are still null. A hidden exit card is
 * shown or hidden with the back button, and the exit, home and rate handlers leave the screen.
 */
package com.prirono.voicetranslatoryoruba;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;
import com.prirono.voicetranslatoryoruba.ExitAct.ExitData;

import java.util.ArrayList;
import java.util.List;

public class ExitActivity extends AppCompatActivity {
    SliderLayout sliderLayout;
    List<ExitData> data = new ArrayList<>();
    List<ExitData> banner = new ArrayList<>();
    GridView ad_data_lay;
    TextView btn_start;
    CardView exit_lay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
            // The window feature is requested before any content is set, because Android rejects
            // it once the content view exists.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);
        // If SplashActivity has not set the static preferences yet, this opens the same "Prefs"
        // file and editor, so the reads below and other screens that use the editor don't hit
        // null.
        if (SplashActivity.shared_pref == null) {
            SplashActivity.shared_pref = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
            SplashActivity.editor = SplashActivity.shared_pref.edit();
        }
        Gson gson = new Gson();
        // An empty string means nothing was stored, so data stays an empty list and the grid shows
        // no items.
        if (!SplashActivity.shared_pref.getString("StartData", "").equalsIgnoreCase("")) {
            data = gson.fromJson(SplashActivity.shared_pref.getString("StartData", ""), new TypeToken<ArrayList<ExitData>>() {
            }.getType());
        }
        // With no stored banner list, the top card is hidden and setSliderViews adds no slides,
        // because banner stays empty.
        if (!SplashActivity.shared_pref.getString("StartBanner", "").equalsIgnoreCase("")) {
            banner = gson.fromJson(SplashActivity.shared_pref.getString("StartBanner", ""), new TypeToken<ArrayList<ExitData>>() {
            }.getType());
        } else {
            CardView top = findViewById(R.id.top1);
            top.setVisibility(View.GONE);
        }
        exit_lay = findViewById(R.id.exit_lay);
        // The exit card starts hidden and is only toggled by onBackPressed.
        exit_lay.setVisibility(View.GONE);
        sliderLayout = findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        sliderLayout.setScrollTimeInSec(5);
        // This must run after banner is parsed and sliderLayout is found, because it reads both.
        setSliderViews();
        ad_data_lay = findViewById(R.id.ad_data_lay);
        ad_data_lay.setAdapter(new AdDataAdapter(this, data));
        btn_start = findViewById(R.id.btn_start);
        btn_start.setText("Rate Us");
        Animation startAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        btn_start.setAnimation(startAnimation1);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
    }

    /**
     * Adds one slide per banner entry, using its getBan() value as the image URL and its name as
     * the caption. Appending "" turns the value into a string, so a null value becomes "null".
     */
    private void setSliderViews() {
        for (int i = 0; i < banner.size(); i++) {
            SliderView sliderView = new SliderView(this);
                sliderView.setImageUrl(banner.get(i).getBan()+"");
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            sliderView.setDescription(banner.get(i).getName());
            // An anonymous listener can only capture an effectively final local variable, so the
            // loop index is copied.
            final int finalI = i;
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + banner.get(finalI).getPkg())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + banner.get(finalI).getPkg())));
                    }
                }
            });
            sliderLayout.addSliderView(sliderView);
        }
    }

    /**
     * Opens this app's store listing, the same action as the Rate Us button.
     */
    public void rateClick(View view){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    /**
     * Finishes this activity and every activity below it in the task that shares its affinity.
     */
    public void exitClick(View view){
        finishAffinity();
    }
    /**
     * CLEAR_TOP returns to an existing MainActivity and finishes the activities above it,
     * including this one.
     */
    public void homeClick(View view){
        startActivity(new Intent(this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }


    /**
     * The first back press shows the exit card and the second hides it. Back never closes this
     * screen, so leaving goes through the click handlers.
     */
    @Override
    public void onBackPressed() {
        if (exit_lay.getVisibility() == View.GONE){
            exit_lay.setVisibility(View.VISIBLE);
        }
        else {
            exit_lay.setVisibility(View.GONE);
        }
    }
}
