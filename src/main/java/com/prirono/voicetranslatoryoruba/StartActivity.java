/*
 * Launch hub that shows cached promotional content and leads into MainActivity through an
 * interstitial. onCreate parses the three JSON lists cached by SplashActivity: StartInte supplies
 * one randomly picked full-screen promo overlay, StartBanner fills the image slider, and StartData
 * feeds the grid adapter. The start button runs loadAd, which tries the Facebook interstitial,
 * then sfinish tries the Google one. Whichever path completes opens MainActivity and finishes this
 * screen. Back presses close the promo overlay first and then toggle the exit card.
 */
package com.prirono.voicetranslatoryoruba;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;
import com.prirono.voicetranslatoryoruba.ExitAct.ExitData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StartActivity extends AppCompatActivity {
    /**
     * Full-screen promo overlay; visible at start and hidden by its close button, by a click on
     * it, or by back.
     */
    RelativeLayout ads_lay;
    ImageView ads_close;
    /**
     * Exit card; hidden at start and toggled by back once the overlay is gone.
     */
    CardView exit_lay;

    /**
     * Lists parsed from the preferences; each stays empty when its key has no cached value.
     */
    List<ExitData> data = new ArrayList<>();
    List<ExitData> banner = new ArrayList<>();
    List<ExitData> inte = new ArrayList<>();

    /**
     * Defaults used when StartInte is not cached; otherwise replaced by the randomly chosen entry.
     */
    String pkg = "keyboard.devs.hindindic", img = "";
    SliderLayout sliderLayout;
    GridView ad_data_lay;
    /**
     * Index of the chosen promo entry in inte.
     */
    int random = 0;
    TextView btn_start;

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Creates a new Facebook interstitial and loads it; runs at launch and again after a
     * dismissal.
     */
    public void loadFbAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int4));
        interstitialAd.loadAd();
    }

    /**
     * Creates the Google interstitial once; it is reloaded in place after each close.
     */
    public void loadInit() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.google_int4));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);

        // Both interstitials start loading at once, so either may be ready when the start button
        // is pressed.
        loadInit();
        loadFbAd();

        ads_lay = findViewById(R.id.ads_lay);
        ads_lay.setVisibility(View.VISIBLE);

        ads_close = findViewById(R.id.ads_close);

        exit_lay = findViewById(R.id.exit_lay);

        sliderLayout = findViewById(R.id.imageSlider);

        ad_data_lay = findViewById(R.id.ad_data_lay);

        btn_start = findViewById(R.id.btn_start);

        // Fills the static preferences when they were never set in this process, so the reads
        // below and the editor used in sfinish are not null.
        if (SplashActivity.shared_pref == null) {
            SplashActivity.shared_pref = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
            SplashActivity.editor = SplashActivity.shared_pref.edit();
        }

        Gson gson = new Gson();

        // Only a non-empty cached string is parsed; the promo is then picked uniformly, e.g. with
        // three entries nextInt(3) yields 0, 1 or 2.
        if (!SplashActivity.shared_pref.getString("StartInte", "").equalsIgnoreCase("")) {
            inte = new Gson().fromJson(SplashActivity.shared_pref.getString("StartInte", ""), new TypeToken<ArrayList<ExitData>>() {
            }.getType());
            Random rn = new Random();
            random = rn.nextInt(inte.size());
            pkg = inte.get(random).getPkg();
            img = inte.get(random).getInter();
        }

        if (!SplashActivity.shared_pref.getString("StartData", "").equalsIgnoreCase(""))
            data = gson.fromJson(SplashActivity.shared_pref.getString("StartData", ""), new TypeToken<ArrayList<ExitData>>() {
            }.getType());

        // With no cached banners the top1 section is hidden and setSliderViews adds no slides.
        if (!SplashActivity.shared_pref.getString("StartBanner", "").equalsIgnoreCase(""))
            banner = gson.fromJson(SplashActivity.shared_pref.getString("StartBanner", ""), new TypeToken<ArrayList<ExitData>>() {
            }.getType());
        else
            findViewById(R.id.top1).setVisibility(View.GONE);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Loads the promo image as a bitmap sized to the screen's pixel width and height and uses
        // it as the overlay background.
        Glide.with(this)
                .asBitmap()
                .load(img)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        Drawable d = new BitmapDrawable(getResources(), resource);
                        // setBackground exists only from API 16, so on older devices the overlay
                        // keeps its layout background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ads_lay.setBackground(d);
                        }
                    }
                });

        // Opens the promoted package's store page, then hides the overlay 2 seconds later so it is
        // gone when the user comes back.
        ads_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ads_lay.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });

        ads_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ads_lay.setVisibility(View.GONE);
            }
        });

        // The exit card starts hidden, so the first back press after the overlay closes shows it.
        exit_lay.setVisibility(View.GONE);

        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL); //set indicator animation
        sliderLayout.setScrollTimeInSec(5); //set scroll delay in seconds

        setSliderViews();

        // The adapter receives the data list as parsed, which is empty when StartData was not
        // cached.
        ad_data_lay.setAdapter(new AdDataAdapter(StartActivity.this, data));

        Animation animZoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        btn_start.setAnimation(animZoom);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAd();
            }
        });
    }

    /**
     * Adds one SliderView per banner entry. Each slide opens its package in the store app, or the
     * web store page when no app handles the market scheme.
     */
    private void setSliderViews() {

        for (int i = 0; i < banner.size(); i++) {

            // Copy of the loop index for the click listener, which needs an effectively final
            // value.
            final int finalI = i;
            SliderView sliderView = new SliderView(this);

            // Concatenating with an empty string turns a null banner URL into the text "null"
            // instead of passing null.
            sliderView.setImageUrl("" + banner.get(i).getBan());
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            sliderView.setDescription(banner.get(i).getName());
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
            // add this view to the slider
            sliderLayout.addSliderView(sliderView);
        }
    }

    /**
     * Opens this app's store page, falling back to the web page when ActivityNotFoundException
     * shows that no app takes the market link.
     */
    public void rateClick(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void exitClick(View view) {
        // Finishes this activity and all activities below it in the task.
        finishAffinity();
    }

    public void homeClick(View view) {
        // CLEAR_TOP drops any activities above an existing MainActivity rather than stacking a new
        // copy on them.
        startActivity(new Intent(StartActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Shows the Facebook interstitial if loaded, otherwise falls back to sfinish, as it also does
     * on a display error. On dismissal it loads a new Facebook ad, opens MainActivity and
     * finishes; unlike the Google path it does not reset AdClick.
     */
    public void loadAd() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    sfinish();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadFbAd();
                    startActivity(new Intent(StartActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        } else {
            sfinish();
        }
    }

    /**
     * Shows the Google interstitial if loaded and navigates when it closes, otherwise navigates at
     * once. A close resets the shared AdClick count to 0, restarting the five-press cycle in
     * SettingActivity.clk.
     */
    private void sfinish() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashActivity.editor.putInt("AdClick", 0).apply();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(StartActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(StartActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    /**
     * Back never leaves this screen: it hides a visible overlay first, and otherwise shows the
     * exit card if it is hidden or hides it if it is shown.
     */
    @Override
    public void onBackPressed() {
        if (ads_lay.getVisibility() == View.VISIBLE) {
            ads_lay.setVisibility(View.GONE);
        } else if (exit_lay.getVisibility() == View.GONE) {
            exit_lay.setVisibility(View.VISIBLE);
        } else {
            exit_lay.setVisibility(View.GONE);
        }
    }
}
