/*
 * Fills a RecyclerView from a list of strings in which most entries are app package names and
 * three marker strings ("freeapps", "whatsapp", "facebookad") switch a row to the freeapps_linear
 * section, a status-saver button or a Facebook Audience Network native ad. Package rows show the
 * app's name, icon, launch count and last-launch time from the "socialShare" SharedPreferences
 * file. Tapping a package row records the launch there and then opens the app, through
 * OpeningActivity for its first three recorded launches. Every adClickCount-th launch, and every
 * adClickCount-th social-button tap across all rows, first shows a Google Mobile Ads interstitial
 * if one is loaded, and continues only once it is closed. adClickCount is static, so a Firebase
 * Remote Config value fetched in any row changes the threshold for both counters.
 */
package com.norlezo.pinkmessenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    private List<String> stringList;
    private Context context;
    /**
     * Interstitial used only for package-row launches; each ViewHolder builds and keeps its own
     * separate one for the social buttons and the see-all link.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Counts recorded launches across all rows of this adapter instance, not per app; it returns
     * to 0 each time it equals adClickCount, whether or not an ad is then shown.
     */
    private int adFrequencyCounter = 0;
    /**
     * Threshold shared by adFrequencyCounter and social_counter. It starts at 5 and is replaced by
     * the parsed show_ads_frequency value whenever any holder's Remote Config fetch succeeds;
     * being static, it outlives this adapter.
     */
    private static int adClickCount = 5;
    /**
     * Static, so taps on all six social buttons in every holder add to one count.
     */
    private static int social_counter;

    /**
     * Holds one row's views and wires all of its click handlers, its own interstitial and a native
     * ad once, in the constructor; onBindViewHolder only picks which section is visible and fills
     * the package fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private NativeAd nativeAd;
        LinearLayout nativeAdContainer, linearLayout, whatsappstatussaver;
        CardView cardView;
        ImageView imageView;
        TextView textView_App_Name, textView_App_Access_Date, textView_App_Click_Count, seeAll;
        InterstitialAd mInterstitialAd;
        Button reddit, tumblr, instagram, google, twitter, facebook;

        ViewHolder(View view) {
            super(view);
            // This context is cast to Activity for the Remote Config listener below, so the
            // RecyclerView must sit in an Activity or the cast throws ClassCastException.
            final Context context = view.getContext();
            cardView = view.findViewById(R.id.card_view);
            linearLayout = view.findViewById(R.id.freeapps_linear);
            imageView = view.findViewById(R.id.imageview);
            textView_App_Name = view.findViewById(R.id.Apk_Name);
            textView_App_Access_Date = view.findViewById(R.id.Apk_Access_Date);
            textView_App_Click_Count = view.findViewById(R.id.Apk_Click_Count);
            seeAll = view.findViewById(R.id.seeAllBtn);
            reddit = view.findViewById(R.id.redditBtn);
            tumblr = view.findViewById(R.id.tumblrBtn);
            instagram = view.findViewById(R.id.instagramBtn);
            google = view.findViewById(R.id.googleBtn);
            twitter = view.findViewById(R.id.twitterBtn);
            facebook = view.findViewById(R.id.facebookBtn);
            nativeAdContainer = view.findViewById(R.id.free_native_ad_container);
            whatsappstatussaver = view.findViewById(R.id.whatsappstatus_btn);
            whatsappstatussaver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WhatsappStatusSaver.class);
                    context.startActivity(intent);
                }
            });
            // Loaded before any button listener can run, so mInterstitialAd is never null in the
            // click handlers below; each onAdClosed replaces it through this same method.
            prepareAd(context);
            /**
             * Firebase Remote Config fetcher
             */
            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().
                    setDeveloperModeEnabled(false)
                    .build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);
            // Set default Remote Config values. In general you should have in app defaults for
            // anything you're setting via Remote Config.
            mFirebaseRemoteConfig.setDefaults(R.xml.firebase_defaults);
            // Fetch Remote Config values from the Firebase backend, cached for 1 hour.
            long cacheExpiration = 3600;
            // Developer mode was just turned off in configSettings, so this branch is not taken
            // and fetched values are reused for up to 3600 seconds.
            if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }
            // Passing the Activity ties the completion listener to that Activity's lifecycle. On a
            // failed fetch nothing changes and adClickCount keeps its current value.
            mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activateFetched();
                        // activateFetched must run first so that getString returns the fetched
                        // value rather than the firebase_defaults one. The value must be plain
                        // decimal digits, or parseInt throws NumberFormatException inside this
                        // callback.
                        adClickCount = Integer.parseInt(mFirebaseRemoteConfig.getString("show_ads_frequency"));
                    }
                }
            });
            /**
             * Social button drawable initialization
             */
            facebook.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(context, R.drawable.ic_facebook), null, null);
            // With adClickCount at 5, the first four social taps open the web view at once; the
            // fifth resets social_counter to 0 and shows the interstitial if it is loaded,
            // deferring the web view until it closes, or opens the web view directly if it is not.
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    social_counter++;
                    if (social_counter >= adClickCount) {
                        social_counter = 0;
                        // The listener is replaced on every triggering tap so that onAdClosed
                        // opens this button's page rather than the page of whichever button set it
                        // last.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Load the next interstitial.
                                prepareAd(context);
                                openWebViewActivity("Facebook", "http://www.facebook.com", context);
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                        // A load still in progress is not waited for: an unready ad just skips the
                        // interstitial, and because social_counter was already reset, the next ad
                        // chance comes adClickCount taps later.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            openWebViewActivity("Facebook", "http://www.facebook.com", context);
                        }
                    } else {
                        openWebViewActivity("Facebook", "http://www.facebook.com", context);
                    }
                }
            });
            // Each social icon is set as a top compound drawable loaded through
            // AppCompatResources, which can also inflate vector drawables on older API levels.
            twitter.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(context, R.drawable.ic_twitter), null, null);
            // Same flow as the first button, but social_counter is shared, so this tap may be the
            // one that triggers the ad after earlier taps on other buttons.
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    social_counter++;
                    if (social_counter >= adClickCount) {
                        social_counter = 0;
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Load the next interstitial.
                                prepareAd(context);
                                openWebViewActivity("Twitter", "http://www.twitter.com", context);
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            openWebViewActivity("Twitter", "http://www.twitter.com", context);
                        }
                    } else {
                        openWebViewActivity("Twitter", "http://www.twitter.com", context);
                    }
                }
            });
            google.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(context, R.drawable.ic_google), null, null);
            google.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    social_counter++;
                    if (social_counter >= adClickCount) {
                        social_counter = 0;
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Load the next interstitial.
                                prepareAd(context);
                                // The first argument goes to WebViewActivity as the name extra and
                                // the second as the url extra.
                                openWebViewActivity("Google+", "http://plus.google.com", context);
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            openWebViewActivity("Google+", "http://plus.google.com", context);
                        }
                    } else {
                        openWebViewActivity("Google+", "http://plus.google.com", context);
                    }
                }
            });
            instagram.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(context, R.drawable.ic_instagram), null, null);
            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    social_counter++;
                    if (social_counter >= adClickCount) {
                        social_counter = 0;
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Load the next interstitial.
                                prepareAd(context);
                                openWebViewActivity("Instagram", "http://www.instagram.com/", context);
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            openWebViewActivity("Instagram", "http://www.instagram.com/", context);
                        }
                    } else {
                        openWebViewActivity("Instagram", "http://www.instagram.com/", context);
                    }
                }
            });
            tumblr.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(context, R.drawable.ic_tumblr), null, null);
            tumblr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    social_counter++;
                    if (social_counter >= adClickCount) {
                        social_counter = 0;
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Load the next interstitial.
                                prepareAd(context);
                                openWebViewActivity("Tumblr", "http://www.tumblr.com/", context);
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            openWebViewActivity("Tumblr", "http://www.tumblr.com/", context);
                        }
                    } else {
                        openWebViewActivity("Tumblr", "http://www.tumblr.com/", context);
                    }
                }
            });
            reddit.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(context, R.drawable.ic_reddit), null, null);
            reddit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    social_counter++;
                    if (social_counter >= adClickCount) {
                        social_counter = 0;
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Load the next interstitial.
                                prepareAd(context);
                                openWebViewActivity("Reddit", "http://www.reddit.com/", context);
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            openWebViewActivity("Reddit", "http://www.reddit.com/", context);
                        }
                    } else {
                        openWebViewActivity("Reddit", "http://www.reddit.com/", context);
                    }
                }
            });
            // No counter gates this link: every tap shows the interstitial if one is loaded and
            // opens SocialNotInstalledActivity after it closes, and otherwise opens it at once.
            seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            prepareAd(context);
                            Intent intent1 = new Intent(context, SocialNotInstalledActivity.class);
                            context.startActivity(intent1);
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                    });
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent intent1 = new Intent(context, SocialNotInstalledActivity.class);
                        context.startActivity(intent1);
                    }
                }
            });
            /**
             * Facebook Native Ad
             */
            nativeAd = new NativeAd(context, "YOUR_FB_PLACEMENT_ID");
            // The native ad is requested once per holder at the end of the constructor; this
            // listener builds the ad view only on success, and an error leaves nativeAdContainer
            // empty.
            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad failed to load.
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad finished loading.
                    if (nativeAd != null) {
                        // Clears any earlier registration on this NativeAd before
                        // registerViewForInteraction is called again at the end of this method.
                        nativeAd.unregisterView();
                    }

                    // Add the Ad view into the ad container.
                    nativeAdContainer = view.findViewById(R.id.free_native_ad_container);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflate the Ad view.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad_layout, nativeAdContainer, false);
                    // Inflated with attachToRoot false and then added by hand, so adView gets the
                    // container's layout params and is the view used for the lookups below.
                    nativeAdContainer.addView(adView);

                    // Create the native Ad views and add them to the Ad view.
                    ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
                    // The AdChoices container is looked up in the row view rather than in adView,
                    // so it must exist in freeapps_layout.
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action are registered as clickable, so taps
                    // elsewhere on the ad do not count as ad clicks.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }

        /**
         * Unlike the adapter's prepareAd, this always creates a new InterstitialAd and starts a
         * load, replacing the current one; it runs in the constructor and after each closed ad.
         */
        private void prepareAd(Context context) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.inter_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        /**
         * Sends the page address as the url extra and its title as the name extra to
         * WebViewActivity, started from the row's context.
         */
        private void openWebViewActivity(String name, String app_url, Context context) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", app_url);
            intent.putExtra("name", name);
            context.startActivity(intent);
        }

        /**
         * Each of the three show methods makes exactly one of four sections visible and hides the
         * rest; cardView, the package-row section, is hidden by all three.
         */
        void showFreeApps() {
            linearLayout.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
            whatsappstatussaver.setVisibility(View.GONE);
        }

        void showFacebookNativeAd() {
            linearLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            whatsappstatussaver.setVisibility(View.GONE);
        }

        void showWhatsAppStatusButton() {
            linearLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
            whatsappstatussaver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts loading the adapter's interstitial here so that one may already be ready by the first
     * launch that reaches adClickCount.
     */
    public AppsAdapter(Context context, List<String> stringList) {
        this.context = context;
        setHasStableIds(true);
        this.stringList = stringList;
        prepareAd();
    }

    @NonNull
    @Override
    public AppsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout; the row's kind is decided only in onBindViewHolder
        // from its list string.
        View view = LayoutInflater.from(context).inflate(R.layout.freeapps_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppsAdapter.ViewHolder viewHolder, int position) {
        // The string is either a package name or one of the markers freeapps, whatsapp and
        // facebookad. Each of the three checks either shows its section or hides it, so a plain
        // package name hides all three and leaves cardView as the layout inflated it.
        final String ApplicationPackageName = stringList.get(position);
        if (ApplicationPackageName.equals("freeapps")) {
            viewHolder.showFreeApps();
        } else {
            viewHolder.linearLayout.setVisibility(View.GONE);
        }
        if (ApplicationPackageName.equals("whatsapp")) {
            viewHolder.showWhatsAppStatusButton();
        } else {
            viewHolder.whatsappstatussaver.setVisibility(View.GONE);
        }
        if (ApplicationPackageName.equals("facebookad")) {
            viewHolder.showFacebookNativeAd();
        } else {
            viewHolder.nativeAdContainer.setVisibility(View.GONE);
        }
        // These lookups also run for marker strings, and their results go into cardView, which the
        // matching show method has hidden.
        ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(context);
        final SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("socialShare", Context.MODE_PRIVATE);
        final String appName = apkInfoExtractor.GetAppName(ApplicationPackageName);
        Drawable appIcon = apkInfoExtractor.getAppIconByPackageName(ApplicationPackageName);
        // Keys in socialShare: the package name holds its launch count, and the package name plus
        // _date holds the formatted time of the last launch; a never-launched app shows 0 and an
        // empty string.
        int clickCount = sharedPref.getInt(ApplicationPackageName, 0);
        String lastAccessed = sharedPref.getString(ApplicationPackageName + "_date", "");
        viewHolder.textView_App_Name.setText(appName);
        viewHolder.textView_App_Access_Date.setText(lastAccessed);
        viewHolder.textView_App_Click_Count.setText(clickCount + "");
        viewHolder.imageView.setImageDrawable(appIcon);
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(ApplicationPackageName);
                // Only a package with a launch intent is handled; otherwise the tap does nothing
                // and no launch is recorded.
                if (intent != null) {
                    storeClickCountWithDate(ApplicationPackageName);
                    // Read back right after storeClickCountWithDate: apply updates the in-memory
                    // preferences at once, so this is already the incremented count, 1 on an app's
                    // first recorded launch.
                    int clickCount = sharedPref.getInt(ApplicationPackageName, 0);
                    adFrequencyCounter++;
                    String lastAccessed = sharedPref.getString(ApplicationPackageName + "_date", "");
                    viewHolder.textView_App_Access_Date.setText(lastAccessed);
                    viewHolder.textView_App_Click_Count.setText(clickCount + "");
                    // Counts 1 to 3 go through OpeningActivity along with the count; from the
                    // fourth launch on, the package's own launch intent is started directly.
                    if (clickCount < 4) {
                        // With adClickCount at 5, every fifth recorded launch in this adapter
                        // tries the interstitial, and the counter resets even when no ad is shown.
                        if (adFrequencyCounter == adClickCount) {
                            adFrequencyCounter = 0;
                            // The launch moves into onAdClosed so that it happens after the ad,
                            // and prepareAd there requests the next ad for the following
                            // threshold.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Load the next interstitial.
                                    prepareAd();
                                    openAppWithOpeningScreen(ApplicationPackageName, clickCount);
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // The ad was still loading at the click, so the app has
                                    // already opened below; only a new ad is requested.
                                    prepareAd();
                                }

                                @Override
                                public void onAdLoaded() {
                                }
                            });
                            // A loaded ad delays the launch until onAdClosed; otherwise the app
                            // opens immediately, and because the counter was already reset, this
                            // round passes without an ad.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                openAppWithOpeningScreen(ApplicationPackageName, clickCount);
                            }
                        } else {
                            openAppWithOpeningScreen(ApplicationPackageName, clickCount);
                        }
                    } else {
                        // Same ad gating for launches from the fourth on, except that the
                        // package's launch intent is started directly instead of OpeningActivity.
                        if (adFrequencyCounter == adClickCount) {
                            adFrequencyCounter = 0;
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Load the next interstitial.
                                    prepareAd();
                                    // intent is the package's launch intent from the enclosing
                                    // click handler, captured by this listener.
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    prepareAd();
                                }
                            });
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                context.startActivity(intent);
                            }
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per string, marker strings included.
        return stringList.size();
    }

    /**
     * Records one launch of packageName in socialShare: the last-launch time, the per-package
     * count and the daily openedAppCount total, all through one editor.
     */
    private void storeClickCountWithDate(String packageName) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("socialShare", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        String year = "" + cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; none of the parts is zero-padded.
        String month = "" + (cal.get(Calendar.MONTH) + 1);
        String day = "" + cal.get(Calendar.DAY_OF_MONTH);
        // The parts are joined with dashes, so 2024-1-15 and 2024-11-5 stay apart; ExitActivity
        // builds the same text.
        String formattedDate = year + "-" + month + "-" + day;
        String currentLocalDate = sharedPref.getString("current_date", "");
        // On the first launch of a new local day, openedAppCount is reset to 0 and applied before
        // it is read below, so that launch stores 1; a stored count of 7 from the previous day
        // becomes 1.
        if (!currentLocalDate.equals(formattedDate)) {
            editor.putString("current_date", formattedDate);
            editor.putInt("openedAppCount", 0);
            editor.apply();
        }
        // Medium date with short time in the default locale; this exact string is what
        // onBindViewHolder later shows as the last-access date.
        DateFormat date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        String localTime = date.format(currentLocalTime);
        editor.putString(packageName + "_date", localTime);
        int clickCount = sharedPref.getInt(packageName, 0);
        // Pre-increment stores the new value, so a package with no entry goes from the default 0
        // to 1.
        editor.putInt(packageName, ++clickCount);
        int openedAppCount = sharedPref.getInt("openedAppCount", 0);
        editor.putInt("openedAppCount", ++openedAppCount);
        // This apply writes the time string and both counts; the earlier apply covered only the
        // day reset.
        editor.apply();
    }

    /**
     * Sends the package and its recorded count to OpeningActivity instead of launching the package
     * directly; this path is used while the count is below 4.
     */
    private void openAppWithOpeningScreen(String ApplicationPackageName, int clickCount) {
        Intent ToLaunch = new Intent(context, OpeningActivity.class);
        ToLaunch.putExtra("ApplicationPackageName", ApplicationPackageName);
        ToLaunch.putExtra("clickCount", clickCount);
        context.startActivity(ToLaunch);
    }

    private void prepareAd() {
        // Keeps an already loaded ad for the next threshold and builds a fresh InterstitialAd
        // otherwise, including when none exists yet at construction.
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.inter_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the stable id, matching setHasStableIds(true) in the constructor.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never binds a
        // holder built for one position to another, and a holder's constructor with its ad loads
        // and config fetch runs for each position it is created for.
        return position;
    }
}
