/*
 * Shows a splash screen at most once per process, then sends the user to MainActivity, with
 * interstitial and native ads placed between the steps. onCreate checks the static splashLoaded
 * flag. On a later start in the same process it brings MainActivity forward and finishes at once.
 * On the first start it begins loading an interstitial and fetches Firebase Remote Config, whose
 * show_splash value picks the flow. One flow has two stages: a native ad, a 2-second countdown,
 * then a second screen with an OK button. The other is a single 3-second wait. Before each stage
 * shows the shared interstitial it installs its own listener, so closing the ad or a failed load
 * moves on to the next step.
 */
package com.norlezo.pinkmessenger;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Shared by every stage: each stage swaps in its own listener, and prepareFullScreenAd
     * replaces the object with one that is freshly loading.
     */
    private InterstitialAd mInterstitialAd;
    private ImageView splash_fs, splash_logo;
    private ConstraintLayout splash_linear;
    private NativeAd nativeAd;
    /**
     * The running countdown, cancelled in onDestroy so it does not fire on a finished activity.
     */
    private CountDownTimer countDownTimer;

    /**
     * Starts true and is changed only by the fetched show_splash value after a successful fetch.
     */
    private boolean showSplash = true;
    /**
     * Static, so it outlives this activity but not the process; once set, any later onCreate in
     * the same process skips the splash.
     */
    private static boolean splashLoaded = false;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!splashLoaded) {

            setContentView(R.layout.activity_splash);

            // Loading starts before the config fetch, so the interstitial has the fetch time plus
            // the 2- or 3-second countdown to become ready.
            prepareFullScreenAd();

            splash_fs = findViewById(R.id.splash_image_fs);
            splash_linear = findViewById(R.id.splash_linear);
            splash_logo = findViewById(R.id.splash_logo);

            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);
            // The in-app defaults answer getBoolean("show_splash") until fetched values are
            // activated.
            mFirebaseRemoteConfig.setDefaults(R.xml.firebase_defaults);

            // Zero would make every fetch go to the server; 3600 lets a fetched config be reused
            // for an hour.
            long cacheExpiration;
            if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            } else {
                cacheExpiration = 3600;
            }

            // The listener is not scoped to the activity, so it still runs when the activity has
            // stopped before the fetch completes and the countdown is there on return.
            mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {

                        // Activation makes the fetched values visible to getBoolean; without it
                        // show_splash would still read the defaults or earlier activated values.
                        mFirebaseRemoteConfig.activateFetched();

                        showSplash = mFirebaseRemoteConfig.getBoolean("show_splash");

                        if(showSplash) {

                            showNativeAd();

                            startCountdownForTwoSplash();
                        }
                        else {
                            // Single-stage flow: only onFinish matters, so onTick is empty. After
                            // 3 seconds the interstitial is shown if ready; otherwise MainActivity
                            // starts directly.
                            countDownTimer = new CountDownTimer(3000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    // The listener is set before show, so closing the ad or a late
                                    // load failure leads to MainActivity.
                                    setOnlyFirstFullScreenAdClose();
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    } else {
                                        Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(mIntent);
                                        finish();
                                    }
                                }
                            }.start();
                        }
                    }
                    else {
                        // A failed fetch falls back to the two-stage countdown without show_splash
                        // and without requesting the native ad.
                        startCountdownForTwoSplash();
                    }
                }
            });

            // Set as soon as the fetch is started, not when it completes, so an activity recreated
            // before the fetch finishes goes straight to MainActivity.
            splashLoaded = true;

        }
        else {
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // copy.
            Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * Requests a native ad. On load, its views are filled into native_ad_container. Load errors
     * are ignored, so the splash then shows no ad.
     */
    private void showNativeAd() {

        nativeAd = new NativeAd(this, getString(R.string.facebook_native_ad_id));
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clears any earlier view registration before the new views are registered below.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                LinearLayout adView = SplashActivity.this
                        .findViewById(R.id.native_ad_container);
                LinearLayout adViewContainer = (LinearLayout) LayoutInflater.from(SplashActivity.this)
                        .inflate(R.layout.facebook_native_ad_splash_layout, adView, false);
                // Inflated with attachToRoot false so the parent's layout params are applied, then
                // added by hand.
                adView.addView(adViewContainer);

                ImageView mAdIconView = adViewContainer.findViewById(R.id.native_ad_icon);
                TextView mAdTitle = adViewContainer.findViewById(R.id.native_ad_title);
                MediaView mAdContentView = adViewContainer.findViewById(R.id.native_ad_media);
                TextView mAdBody = adViewContainer.findViewById(R.id.native_ad_body);
                Button mAdCallToActionButton = adViewContainer.findViewById(R.id.native_ad_call_to_action);

                mAdTitle.setText(nativeAd.getAdTitle());
                mAdBody.setText(nativeAd.getAdBody());
                mAdCallToActionButton.setText(nativeAd.getAdCallToAction());

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), mAdIconView);

                mAdContentView.setNativeAd(nativeAd);

                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mAdTitle);
                clickableViews.add(mAdCallToActionButton);

                // The whole container is registered for impressions, but only the title and the
                // call-to-action button take clicks.
                nativeAd.registerViewForInteraction(
                        adView,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }

    /**
     * Each call builds a new interstitial and drops the old one along with its listener, so a
     * caller that needs a listener must set it after this runs.
     */
    private void prepareFullScreenAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Switches from the first splash (full-screen image and logo) to the second screen held in
     * splash_linear.
     */
    private void hideFirstSplash() {
        splash_fs.setVisibility(View.GONE);
        splash_logo.setVisibility(View.GONE);
        splash_linear.setVisibility(View.VISIBLE);
    }

    /**
     * Listener for the ad shown from the OK button: closing it, or a load failure while the
     * activity is still running, leads to MainActivity.
     */
    private void setSecondFullScreenAdClose() {

        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Skipped when the caller has already gone on because the ad was still loading.
                if (!isFinishing()) {
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mIntent);
                finish();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    /**
     * Listener for the ad shown when the 2-second countdown ends: closing it or a failed load both
     * switch to the second screen and start loading a fresh interstitial for the OK button.
     */
    private void setFirstFullScreenAdClose() {

        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                hideFirstSplash();
                prepareFullScreenAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                hideFirstSplash();
                prepareFullScreenAd();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    /**
     * Same handling as setSecondFullScreenAdClose, installed for the single-stage flow.
     */
    private void setOnlyFirstFullScreenAdClose() {

        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Skipped when the caller has already gone on because the ad was still loading.
                if (!isFinishing()) {
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mIntent);
                finish();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    /**
     * Two-stage flow: after 2 seconds the first interstitial, if loaded, covers the switch to the
     * second screen; the OK button then shows a second interstitial or goes to MainActivity.
     */
    private void startCountdownForTwoSplash() {

        countDownTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The listener goes on before show so that onAdClosed performs the switch; when
                // the ad is not loaded, the same switch and reload run directly.
                setFirstFullScreenAdClose();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    hideFirstSplash();
                    prepareFullScreenAd();
                }
            }
        }.start();

        // When pressed after the countdown has ended, mInterstitialAd is the one reloaded during
        // the switch, so the listener set below applies to that second ad.
        Button splash_ok_btn = findViewById(R.id.splash_ok_btn);
        splash_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecondFullScreenAdClose();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // The ad is not ready, so the flow goes on without it; the isFinishing check
                    // in the listener keeps a later load failure from starting MainActivity a
                    // second time.
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from showing an ad or starting MainActivity from a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
