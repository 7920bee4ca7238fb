/*
 * Settings screen that links to more apps, sharing and rating, shows a native ad with a banner
 * fallback, and routes the system back key through a click counter and interstitial ads. onCreate
 * starts the native ad, the Facebook interstitial and the Google interstitial loading together. If
 * the native ad errors or reports a different ad, the banner is loaded instead. Each back press
 * goes through clk, which bumps the AdClick count kept in SplashActivity's static preferences. On
 * the fifth press loadAd tries the Facebook interstitial, sfinish then tries the Google one, and
 * click finally opens MainActivity; either close callback resets the count to zero and reloads
 * that network's ad.
 */
package com.prirono.voicetranslatoryoruba;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SettingActivity extends AppCompatActivity {
    ImageButton back;
    RelativeLayout more, share, rate;

    /**
     * Native ad created in onCreate; kept so onAdLoaded can check that the loaded ad is this one
     * and onDestroy can release it.
     */
    private NativeAd nativeAd;
    /**
     * Container for the inflated native layout; hidden whenever the banner is shown in its place.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    /**
     * Banner fallback; it gets a request only from the native listener, so it may never load at
     * all.
     */
    private AdView mAdview;
    /**
     * Facebook interstitial, replaced by a new instance from loadFbAd after each dismissal.
     */
    public InterstitialAd interstitialAd;
    /**
     * Google interstitial, created once in loadInit and reloaded in place after each close.
     */
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Builds the native ad UI inside nativeAdLayout: inflates native_big, adds the AdChoices view,
     * fills the text fields from the ad, and registers views with the SDK for clicks; called only
     * from onAdLoaded once the ad matches nativeAd.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Detaches views from any earlier registration before the ad is bound to the newly
        // inflated layout.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
        // attachToRoot is false so the result is the LinearLayout itself, which is then added
        // explicitly on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.native_big, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(SettingActivity.this, nativeAd, nativeAdLayout);
        // Cleared first so repeated calls leave only one AdChoices icon; the container is looked
        // up on the activity, so it resolves only once adView has been added.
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

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action become clickable; the body, social context and
        // sponsored label are not registered.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Binds the whole adView, with nativeAdMedia and nativeAdIcon as the media and icon slots
        // and only the listed views as click targets.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Creates a new Facebook interstitial and starts its load; runs from onCreate and again after
     * each dismissal so a later fifth press can find a loaded ad.
     */
    public void loadFbAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int5));
        interstitialAd.loadAd();
    }

    /**
     * Creates the Google interstitial with its unit id and starts the first load; later loads
     * reuse this instance from sfinish.
     */
    public void loadInit() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.google_int5));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * First step of the ad chain for destination id: shows the Facebook interstitial if loaded,
     * otherwise hands off to sfinish. The listener is attached after show; a display error also
     * hands off to sfinish, and dismissal resets AdClick, loads a fresh ad and navigates.
     */
    public void loadAd(final int id) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    sfinish(id);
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
                    // Resetting to zero restarts the five-press cycle counted in clk.
                    SplashActivity.editor.putInt("AdClick", 0).apply();
                    loadFbAd();
                    click(id);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
        } else {
            sfinish(id);
        }
    }

    /**
     * Second step of the ad chain: shows the Google interstitial if loaded and navigates when it
     * closes, otherwise navigates at once through click(id).
     */
    private void sfinish(final int id) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashActivity.editor.putInt("AdClick", 0).apply();
                    // Reuses the same instance for the next load instead of creating a new one.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    click(id);
                }
            });
        } else {
            click(id);
        }
    }

    /**
     * Needs SplashActivity's static preferences and editor to be set. The count is capped at 5 and
     * only a value of 5 enters the ad chain: a stored 0 becomes 1 and click runs; a stored 4
     * becomes 5 and loadAd runs. If no ad shows, the count stays 5, so every later press tries the
     * ads again until a close resets it.
     */
    public void clk(int id) {
        int countClick = SplashActivity.shared_pref.getInt("AdClick", 0);
        if (countClick < 5)
            countClick = countClick + 1;
        SplashActivity.editor.putInt("AdClick", countClick).apply();

        if (countClick == 5) {
            loadAd(id);
        } else {
            click(id);
        }
    }

    /**
     * Only id 1 has a destination: MainActivity with CLEAR_TOP, which drops activities above an
     * existing MainActivity; any other id does nothing.
     */
    private void click(int id) {
        if (id == 1) {
            Intent i = new Intent(SettingActivity.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key does not finish this activity; it leaves through the counted ad path
        // to MainActivity.
        clk(1);
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial, the banner and the native ad before the superclass
        // teardown.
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
        setContentView(R.layout.activity_setting);

        // The banner starts without a request; only the native listener loads it.
        mAdview = findViewById(R.id.adView);
        nativeAdLayout = findViewById(R.id.native_ad_container);

        nativeAd = new NativeAd(this, getString(R.string.fb_native2));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the native container is hidden and the banner is shown and loaded in
                // its place.
                nativeAdLayout.setVisibility(View.GONE);
                mAdview.setVisibility(View.VISIBLE);
                mAdview.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A cleared field, or a loaded ad that is not the current nativeAd, is handled
                // like a failure and falls back to the banner.
                if (nativeAd == null || nativeAd != ad) {
                    nativeAdLayout.setVisibility(View.GONE);
                    mAdview.setVisibility(View.VISIBLE);
                    mAdview.loadAd(new AdRequest.Builder().build());
                } else {
                    // Inflate Native Ad into Container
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

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // The load is requested only after the listener is attached, so the callbacks above
        // receive its result.
        nativeAd.loadAd();

        // Both interstitials start loading here, so either may be ready by the fifth back press.
        loadFbAd();
        loadInit();

        more = findViewById(R.id.more);
        share = findViewById(R.id.share);
        rate = findViewById(R.id.rate);
        back = findViewById(R.id.back);

        // The on-screen back button opens MainActivity directly, bypassing the counter and ads
        // used by the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startupIntent = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(startupIntent);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store listing with a plain view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text store link built from this app's package name.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Get Free App at here : \n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(i);
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store page, addressed by package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }
}
