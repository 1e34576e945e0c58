/*
 * Keeps ad settings and ad state in static fields and uses them to drive banner and interstitial
 * ads through the Google Mobile Ads SDK, plus a house banner picked from a JSON list.
 * initMobileAds starts the ads SDK and Firebase on a background thread. Callers count taps with
 * incrementUserClicks. Once the count passes interstitialClickThreshold, showInterstitialOrFinish
 * shows a stored interstitial; with none stored it starts a load, and it can finish the activity
 * either way. loadInterstitialAd stores a loaded ad in interstitialAd and counts failures in
 * failedLoadCount. When that count reaches maxFailedLoads, showInterstitialOrFinish stops trying.
 * Banner load results reach callers through AdLoadCallback.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galnonia.unitconverter.R;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdsManager {

    /**
     * When false, loadExitBannerAd and showAdmobBanner return at once without creating, loading or
     * attaching a banner; showCustomBanner does not read this flag.
     */
    public static boolean bannerAdsEnabled = true;
    /**
     * When false, no interstitial is loaded or shown: shouldShowInterstitial returns false,
     * loadInterstitialAd returns early, and showAdmobInterstitial only finishes the activity if
     * asked to.
     */
    public static boolean interstitialAdsEnabled = true;
    /**
     * True while an interstitial request is pending, so a second call to loadInterstitialAd
     * returns early instead of starting another request; both load callbacks set it back to false.
     */
    public static boolean interstitialLoading;
    /**
     * Holds the loaded interstitial waiting to be shown, and is null when none is ready. The
     * full-screen callbacks clear it when the ad is shown, dismissed or fails to show, so a shown
     * ad is not reused and the next request loads a new one.
     */
    public static InterstitialAd interstitialAd = null;
    /**
     * Holds the medium-rectangle AdView made by loadExitBannerAd; each call replaces it with a new
     * view.
     */
    public static AdView bannerAd;
    public static boolean exitBannerDialogEnabled;
    /**
     * Records the outcome of the latest exit-banner load and is set by the listener in
     * loadExitBannerAd.
     */
    public static boolean exitBannerLoaded;
    public static boolean exitBannerFallback;
    public static boolean notificationForceAdEnabled;

    public static long nativeAdsPercentage;
    /**
     * shouldShowInterstitial requires interstitialClicks to be strictly greater than this value.
     * With 12, the 13th counted tap is the first one that qualifies.
     */
    public static long interstitialClickThreshold = 12;
    public static long rewardedAdsCount = 25;

    public static String exitBannerInfo = "";
    public static String publisherName = "Sample Studio";

    /**
     * Each entry is a JSON object that showCustomBanner picks at random and needs to have both
     * "package" and "bannerUrl" keys. When this is null or empty, no house banner is shown.
     */
    public static JSONArray customBanners;

    public static int leaderboardBannerHeight = 155;
    public static int moreAppsTileHeight = 180;
    public static int exitDialogBannerHeight = 300;

    public static JSONArray moreAppsTileApps;
    public static boolean rewardedAdsEnabled;


    /**
     * Raised by incrementUserClicks and set back to zero by resetUserClicks when
     * showAdmobInterstitial schedules an ad.
     */
    public static int interstitialClicks;
    /**
     * Delay in milliseconds before an interstitial is shown when the activity is not being
     * finished; a finishing call waits 250 ms instead.
     */
    public static int interstitialDelayMs = 2500;


    /**
     * Once failedLoadCount reaches this value, showInterstitialOrFinish neither loads nor shows
     * interstitials. A successful load in loadInterstitialAd resets the count to zero.
     */
    static int maxFailedLoads = 5;
    static int failedLoadCount;
    static String tag = "AdsManager";

    /**
     * Builds an anchored adaptive banner size from the container's width, converted from pixels to
     * density-independent pixels. Example: a 1080-pixel container at density 2.75 gives 392 dp,
     * because the cast truncates 392.7. If anything throws, the exception is logged and the method
     * returns null, which makes showAdmobBanner skip the request.
     */
    public static AdSize createAdSize(Activity activity, View bannerContainer) {
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();

            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = bannerContainer.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }

            int adWidth = (int) (adWidthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
        return null;
    }

    public static void initMobileAds(Context context) {
        try {
            AppUtils.logDebug("initMobileAds+++");
            // SDK initialisation runs on a new background thread, so the caller returns at once.
            // The thread ends once the task has run.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> initAdsSdk(context));
            executor.shutdown();
        } catch (Exception ex) {
            AppUtils.logError(ex);

        }
    }

    /**
     * Checks only the enabled flag and the tap count; it does not check whether an interstitial
     * has actually been loaded.
     */
    public static boolean shouldShowInterstitial() {
        try {
            boolean isShowInterstitialAd = interstitialAdsEnabled && interstitialClicks > interstitialClickThreshold;
            AppUtils.logDebug("isShowInterstitialAd:" + isShowInterstitialAd + ";interstitialAdsCount: "+interstitialClicks);
            return isShowInterstitialAd;
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
        return false;
    }

    /**
     * Starts the Mobile Ads SDK and Firebase, then subscribes the device to the "all" messaging
     * topic. Runs on the executor thread created by initMobileAds, and any exception is only
     * logged, so a failure never reaches that caller.
     */
    private static void initAdsSdk(Context context) {
        try {
            MobileAds.initialize(context);
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().subscribeToTopic("all");
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    /**
     * Requests one interstitial using the ad unit id from string resources. On success the ad is
     * stored, its full-screen callback is installed and the failure count is cleared. On failure
     * the stored ad is dropped and failedLoadCount rises by one.
     */
    public static void loadInterstitialAd(Activity activity) {
        try {
            if (!interstitialAdsEnabled) return;

            AppUtils.logDebug("loadAdmobInterstialAd+++++");

            if (interstitialLoading) {
                AppUtils.logDebug("isInterstitialAdsLoading still: " + interstitialLoading);
                return;
            } else {
                // The flag is set before the request is sent, so a call made while this request is
                // pending sees it and returns.
                interstitialLoading = true;
            }

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(activity, activity.getResources().getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAdParam) {
                    // A newly loaded ad replaces whatever was stored before.
                    interstitialAd = interstitialAdParam;
                    interstitialLoading = false;

                    AppUtils.logDebug("Admob InterstialAd ad onAdLoaded!");
                    // This must run after the assignment above, because setFullScreenCallback
                    // attaches to the stored interstitialAd and does nothing when it is null.
                    setFullScreenCallback(activity);
                    failedLoadCount = 0;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Handle the error
                    interstitialAd = null;
                    interstitialLoading = false;
                    AppUtils.logDebug("Admob InterstialAd ad onAdFailedToLoad: " + adError.getMessage());
                    // Only a successful load resets this to zero, so the value counts consecutive
                    // failures.
                    ++failedLoadCount;
                }
            });
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }


    /**
     * Creates a new medium-rectangle AdView in bannerAd and loads it. The result goes to the
     * callback as true or false and is mirrored in exitBannerLoaded. The view is not attached to
     * any layout here. When banners are disabled, or when setup throws, the method returns without
     * ever calling the callback.
     */
    public static void loadExitBannerAd(Activity activity, AdLoadCallback callback) {
        try {
            if (!bannerAdsEnabled) return;

            AppUtils.logDebug("loadExitBottomSheetAd");
            bannerAd = new AdView(activity);
            bannerAd.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
            bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);

            AdRequest adRequest = new AdRequest.Builder().build();

            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AppUtils.logDebug("loadExitBottomSheetAd: Admob onAdLoaded");
                    exitBannerLoaded = true;
                    callback.onResult(true);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    exitBannerLoaded = false;
                    callback.onResult(false);
                    AppUtils.logDebug("loadExitBottomSheetAd: Admob onAdFailedToLoad: " + adError.getMessage());
                }

            });
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }

    }

    public static void resetUserClicks() {
        interstitialClicks = 0;
        AppUtils.logDebug("resetUserClicks:" + interstitialClicks);
    }

    /**
     * Attaches a callback that clears interstitialAd once the current ad is shown, dismissed or
     * fails to show, so later calls load a fresh ad instead of reusing this one. Does nothing when
     * no ad is stored.
     */
    public static void setFullScreenCallback(Activity activity) {
        try {
            if (interstitialAd == null) return;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    AppUtils.logDebug("Ad dismissed fullscreen content.");
                    interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    AppUtils.logDebug("Ad failed to show fullscreen content.");
                    interstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    interstitialAd = null;
                    AppUtils.logDebug("The ad was shown.");
                }
            });
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }

    }

    /**
     * Places adView as the only child of the container and loads a banner into it: a fixed
     * leaderboard size on tablets, otherwise an adaptive size from createAdSize. When banners are
     * off, the device is offline or either view is null, it returns before touching the container
     * and without calling the callback.
     */
    public static void showAdmobBanner(Activity activity, FrameLayout adContainer, AdView adView, AdLoadCallback callback) {

        try {
            AppUtils.logDebug("showAdmobBannerAd++++++++");
            if (!bannerAdsEnabled) return;

            if (!AppUtils.isNetworkConnected(activity)) return;

            if (adView == null) return;

            if (adContainer == null) return;

            adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));

            // removeAllViews also detaches adView if an earlier call added it here, so adding it
            // again does not fail with a view that already has a parent.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize;

            if (AppUtils.isTablet(activity)) {
                adSize = AdSize.LEADERBOARD;
            } else {
                adSize = createAdSize(activity, adContainer);
            }

            // A null size means createAdSize failed; the view stays in the container but no ad is
            // requested and the callback is not called.
            if (adSize == null) return;


            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The container is made visible only when an ad arrives, so a failed load
                    // leaves its visibility unchanged.
                    adContainer.setVisibility(View.VISIBLE);
                    callback.onResult(true);
                    AppUtils.logDebug("AdmobBanner onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    callback.onResult(false);
                    AppUtils.logDebug("AdmobBanner onAdFailedToLoad: " + adError.getMessage());
                }

                @Override
                public void onAdClosed() {
                    AppUtils.logDebug("AdmobBanner onAdClosed!");
                }

            });

        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    /**
     * Shows the stored interstitial after a delay: 250 ms when finish is true, interstitialDelayMs
     * otherwise. Scheduling the ad also resets the tap counter. The activity is finished only on
     * the paths where no ad is scheduled; when an ad is scheduled, the activity keeps running.
     */
    public static void showAdmobInterstitial(Activity activity, boolean finish) {

        try {
            AppUtils.logDebug("showAdmobInterstitialAd+++++");

            if (!interstitialAdsEnabled) {
                if (finish) activity.finish();
                return;
            }

            int delayMs = finish ? 250 : interstitialDelayMs;

            if (interstitialAd != null && activity != null) {
                resetUserClicks();
                // new Handler() binds to the calling thread's looper, so this method must be
                // called from a thread that has one, normally the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Checked again because a full-screen callback may have cleared
                        // interstitialAd during the delay.
                        if (interstitialAd != null) interstitialAd.show(activity);
                    }
                }, delayMs);
            } else {
                if (finish) activity.finish();
            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }

    }



    /**
     * Picks one random entry of customBanners and loads its image, from the URL that
     * AppUtils.buildIconUrl builds from "bannerUrl", into a new image view that is added to the
     * container. Tapping the image passes the entry's "package" to AppUtils.openPlayStore. One
     * analytics event is logged when the banner is added and another on each tap. Entries missing
     * either key, or an activity that is no longer alive, leave the container unchanged.
     */
    public static void showCustomBanner(Activity activity, FrameLayout container, FirebaseAnalytics analytics) {

        AppUtils.logDebug("showCustomBannerAd++++");

        try {

            if (customBanners == null || container == null) return;

            if (customBanners != null && customBanners.length() > 0) {

                // nextInt(length) returns an index from 0 to length - 1, and the length check
                // above rules out an empty array.
                JSONObject pickedObject = customBanners.getJSONObject(new Random().nextInt(customBanners.length()));

                if (pickedObject == null || !pickedObject.has("package") || !pickedObject.has("bannerUrl"))
                    return;

                if (!AppUtils.isActivityAlive(activity)) return;

                String bannerUrl = pickedObject.getString("bannerUrl");
                String packageName = pickedObject.getString("package");
                String imageUrl = AppUtils.buildIconUrl(bannerUrl);
                String[] splittedAppName = packageName.split("\\.");
                // The analytics label is the last dot-separated part of the package name:
                // "com.example.notes" gives "notes". A name with no dot is used whole.
                String appName = splittedAppName[splittedAppName.length - 1];

                AppUtils.logDebug("showCustomBannerAd appName: " + appName);

                AppCompatImageView imageView = new AppCompatImageView(activity);

                // DiskCacheStrategy.NONE stops Glide from writing to or reading from its disk
                // cache, so the image may be downloaded again each time a banner is shown.
                Glide.with(activity)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                container.setBackgroundColor(Color.WHITE);
                container.addView(imageView, layoutParams);
                container.setVisibility(View.VISIBLE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AppUtils.vibrateShort(activity);
                        AppUtils.fadeIn(activity, v);
                        AppUtils.openPlayStore(activity, packageName);
                        AppUtils.logAnalyticsEvent(analytics, tag, "EVENT", "LEADERBOARD_BANNER", "TAP - "+appName);
                    }
                });

                AppUtils.logAnalyticsEvent(analytics, tag, "EVENT", "LEADERBOARD_BANNER", appName);

            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }


    /**
     * Entry point after a counted action. Below the threshold, or after maxFailedLoads failed
     * loads, it only finishes the activity if asked. Otherwise, when online, a stored ad goes to
     * showAdmobInterstitial, which then decides about finishing; with no stored ad, a load starts
     * for a later call and the activity finishes if asked. Offline, it only finishes if asked.
     * Example with the defaults: on the 13th counted tap with an ad ready, the ad is scheduled and
     * the counter drops back to 0.
     */
    public static void showInterstitialOrFinish(Activity activity, boolean finish) {
        try {
            boolean showAd = shouldShowInterstitial();

            if (!showAd || failedLoadCount >= maxFailedLoads) {
                if (finish) {
                    activity.finish();
                }
                return;
            }

            if (showAd && AppUtils.isNetworkConnected(activity)) {
                if (interstitialAd != null) {
                    showAdmobInterstitial(activity, finish);
                    return;
                } else if (interstitialAd != null) {
                    return;
                }
                loadInterstitialAd(activity);
            }
            if (!finish) return;
            activity.finish();

        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    /**
     * Call once per counted user action; the count returns to zero only through resetUserClicks.
     */
    public static void incrementUserClicks() {
        interstitialClicks++;
        AppUtils.logDebug("updateUserClicks:" + interstitialClicks);
    }
}
