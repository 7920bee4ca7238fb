/*
 * Home screen that loads a Facebook native ad, falls back to a Google banner, and gates navigation
 * behind interstitial ads. onCreate requests the native ad and prepares one Facebook interstitial
 * (loadFbAd) and one Google interstitial (loadInit). The start and settings buttons call
 * loadAd(id), which shows the Facebook ad if it is loaded, otherwise tries the Google ad through
 * sfinish, otherwise navigates at once through click(id). When an ad is closed, the shared
 * "AdClick" counter is reset to 0, that ad is reloaded and navigation goes on. loadFbAd and
 * loadInit must run before loadAd or sfinish, because both dereference the interstitial fields
 * without a null check.
 */
package com.prirono.voicetranslatoryoruba;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    ImageView start,setting,more,share;
    private AdView mAdview;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;

  /**
   * Binds a loaded native ad to a freshly inflated native_big layout inside nativeAdLayout.
   * unregisterView first detaches the ad from any views it was bound to earlier, so it can be
   * registered on the new ones.
   */
  private   void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_big, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // The container is cleared first, so a repeated inflation leaves exactly one options view
        // in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    public InterstitialAd interstitialAd;

    /**
     * Builds a new Facebook interstitial and starts loading it. It is called again after each
     * dismissal, so a fresh ad is ready for the next navigation.
     */
    public void loadFbAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int2));
        interstitialAd.loadAd();
    }
    public void loadInit() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.google_int2));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Facebook is tried first. The listener is attached after show(), and its callbacks arrive
     * later, when the ad is dismissed or fails. A Facebook error goes on to the Google
     * interstitial, so at most one more attempt is made before navigating.
     */
    public void loadAd(final int id) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Resetting the counter to 0 restarts the five-click cycle that clk keeps.
                    SplashActivity.editor.putInt("AdClick", 0).apply();
                    loadFbAd();
                    click(id);
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    sfinish(id);
                }
            });
        } else {
          sfinish(id);
        }
    }
    /**
     * Google fallback. Unlike the Facebook path, this one reuses the same interstitial object,
     * reloading it with a new request after it is closed.
     */
    private void sfinish(final int id) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashActivity.editor.putInt("AdClick", 0).apply();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    click(id);
                }
            });
        } else {
           // With no ad ready, navigation happens immediately, so the tap is not lost.
           click(id);
        }
    }

    // Counts clicks and shows an ad on the fifth one
    public void clk(final int id) {
        int adClick = SplashActivity.shared_pref.getInt("AdClick", 0);
        // The counter is capped at 5. Starting from 0, the first four calls store 1 to 4 and
        // navigate directly, and the fifth stores 5 and goes through loadAd. If no ad is then
        // shown and closed, the value stays 5, so every later call also goes through loadAd.
        if (adClick < 5) {
            adClick++;
        }
        SplashActivity.editor.putInt("AdClick", adClick).apply();
        if (adClick == 5) {
            loadAd(id);
        } else {
            click(id);
        }
    }
    /**
     * id 1 opens Nova_MainActivity and id 2 opens SettingActivity. Any other id does nothing.
     */
    private void click(int id){
        if (id == 1){
            Intent translator = new Intent(this,Nova_MainActivity.class);
            translator.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(translator);
        }
        else if (id == 2){
            Intent settings = new Intent(this,SettingActivity.class);
            settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(settings);
        }
    }
    /**
     * Releases each ad object that exists. The null checks cover ads that were never created or
     * views that weren't found.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mAdview != null) {
            mAdview.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        mAdview = findViewById(R.id.adView);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        nativeAd = new NativeAd(this, getString(R.string.fb_native3));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                nativeAdLayout.setVisibility(View.GONE);
                mAdview.setVisibility(View.VISIBLE);
                AdRequest request = new AdRequest.Builder().build();
                mAdview.loadAd(request);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    // Loaded ad is not the current one, fall back to the banner
                    nativeAdLayout.setVisibility(View.GONE);
                    mAdview.setVisibility(View.VISIBLE);
                    AdRequest request = new AdRequest.Builder().build();
                    mAdview.loadAd(request);
                    return;
                } else {
                    // Only the ad that belongs to this activity is shown: the banner is hidden and
                    // the native layout is filled.
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    mAdview.setVisibility(View.GONE);
                    inflateAd(nativeAd);
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        // Loading starts only after the listener is set, so the loaded and error callbacks are not
        // missed.
        nativeAd.loadAd();

        // Both interstitials must exist before the buttons below can be tapped, because loadAd and
        // sfinish call methods on them.
        loadFbAd();
        loadInit();
        start = findViewById(R.id.startbtn);
        setting = findViewById(R.id.settingbtn);
        more = findViewById(R.id.morebtn);
        share = findViewById(R.id.sharebtn);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons call loadAd directly rather than clk, so an interstitial is tried
                // on every tap, not on every fifth.
                loadAd(1);
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAd(2);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a plain-text message that holds this app's Play Store link, built from
                // its package name.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Get Free App at here : " + "\nhttps://play.google.com/store/apps/details?id="+getPackageName());
                startActivity(sendIntent);
            }
        });

        // Each button slides up from one parent height below its place to its final position over
        // 500 ms. Start offsets of 0, 600, 900 and 1100 ms stagger the four buttons, and fillAfter
        // keeps them at the end position.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0);
        a.setDuration(500);
        a.setFillAfter(true);

        TranslateAnimation a2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0);
        a2.setDuration(500);
        a2.setStartOffset(600);
        a2.setFillAfter(true);


        TranslateAnimation a3 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0);
        a3.setDuration(500);
        a3.setStartOffset(900);
        a3.setFillAfter(true);

        TranslateAnimation a4 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0);
        a4.setDuration(500);
        a4.setStartOffset(1100);
        a4.setFillAfter(true);
        start.startAnimation(a);
        start.setVisibility(View.VISIBLE);

        setting.startAnimation(a2);
        setting.setVisibility(View.VISIBLE);

        more.startAnimation(a3);
        more.setVisibility(View.VISIBLE);

        share.startAnimation(a4);
        share.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
            // Back never closes this screen directly. It opens ExitActivity, which handles leaving
            // the app.
            startActivity(new Intent(this,ExitActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }
}
