/*
 * Applies freshly fetched Firebase Remote Config values to the app's shared ad and promotion state
 * once MainActivity's fetch-and-activate task completes. onComplete reads every key first. It then
 * copies flags and counts into static fields of AdsManager and StorageConfig and into fields of
 * the owning MainActivity, and stores some values through MainActivity.remoteConfigPrefs. Next it
 * parses three JSON values (leaderboard banners, a more-apps tile and exit dialog apps), each
 * filtered by package and content rating, so the rating limit has to be set before them. Last, it
 * decides how the exit flow is prepared: a preloaded promoted banner, an exit ad with banner
 * fallback, or a plain exit ad.
 */
package com.galnonia.unitconverter.activities;

import ads.AdsManager;
import ads.AppUtils;
import ads.StorageConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Completion callback that MainActivity.loadRemoteConfig passes to fetchAndActivate. Apart from
 * its two references it keeps no state. It writes its results straight into the owning activity
 * and into static fields shared with the rest of the app, so the effects outlive this object.
 */
class ConfigUpdateListener implements OnCompleteListener<Boolean> {
    /**
     * Receives moreAppsAlertEnabled, moreAppsTileEnabled and preference writes, and is asked to
     * reset ad state and to start exit banner or exit ad loading.
     */
    final MainActivity mainActivity;
    /**
     * The same instance whose fetchAndActivate task this listener waits on; every value below is
     * read from it.
     */
    final FirebaseRemoteConfig remoteConfig;

    ConfigUpdateListener(MainActivity mainActivity, FirebaseRemoteConfig remoteConfig) {
        this.mainActivity = mainActivity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // A failed fetch changes nothing, so every static keeps its default or the value from an
        // earlier fetch. getResult is false when the fetched values were already active, yet the
        // values are still read and applied.
        if (task.isSuccessful()) {
            AppUtils.logDebug("firebase Config params updated: " + task.getResult());
            // The typed getters fall back to false, 0 or an empty string for a key absent from
            // both the server and the defaults resource, so none of these reads yields null.
            boolean enabledAdmob = this.remoteConfig.getBoolean("ADMOB_ENABLED");
            boolean isInterstitialAdsEnabled = this.remoteConfig.getBoolean("INTERSTITIAL_ADS_ENABLED");
            boolean isRewardedVideoAdsEnabled = this.remoteConfig.getBoolean("REWARDED_ADS_ENABLED");
            long nativeAdsPercentage = this.remoteConfig.getLong("NATIVE_ADS_PERCENTAGE");
            long interstitialAdsCount = this.remoteConfig.getLong("INTERSTITIAL_ADS_COUNT");
            // Read by MainActivity.handleBackPress and loadTrendingAppsDelayed to decide whether
            // the trending apps list may be loaded and shown.
            this.mainActivity.moreAppsAlertEnabled = this.remoteConfig.getBoolean("MORE_APPS_ALERT_ENABLED");
            long videoCount = this.remoteConfig.getLong("VIDEO_COUNT");
            String ourPublisherName = this.remoteConfig.getString("PUBLISHER_NAME");
            long rewardedAdsCount = this.remoteConfig.getLong("REWARDED_ADS_COUNT");
            String pendingImageNotTime = this.remoteConfig.getString("PENDING_IMAGE_NOT_TIME");
            String pendingArticleNotTime = this.remoteConfig.getString("PENDING_ARTICLE_NOT_TIME");
            String pendingTextNotTime = this.remoteConfig.getString("PENDING_TEXT_NOT_TIME");
            final String leaderBoardBanner = this.remoteConfig.getString("LEADERBOARD_BANNER");
            boolean isNotificationForceAdEnabled = this.remoteConfig.getBoolean("NOTIFICATION_FORCE_AD_ENABLED");
            String moreAppsTileJSONString = this.remoteConfig.getString("MORE_APPS_TILE_INFO");
            String exitDialogBannerJSONString = this.remoteConfig.getString("EXIT_DIALOG_APPS_INFO");
            StorageConfig.inAppReviewEnabled = this.remoteConfig.getBoolean("INAPP_REVIEW_ENABLED");
            long contentRating = this.remoteConfig.getLong("CONTENT_RATING");

            AdsManager.bannerAdsEnabled = enabledAdmob;
            AdsManager.interstitialAdsEnabled = isInterstitialAdsEnabled;
            AdsManager.rewardedAdsEnabled = isRewardedVideoAdsEnabled;
            AdsManager.nativeAdsPercentage = nativeAdsPercentage;
            // INTERSTITIAL_ADS_COUNT becomes the click threshold;
            // MainActivity.onNavigationItemSelected counts clicks with
            // AdsManager.incrementUserClicks.
            AdsManager.interstitialClickThreshold = interstitialAdsCount;
            AdsManager.rewardedAdsCount = rewardedAdsCount;
            AdsManager.notificationForceAdEnabled = isNotificationForceAdEnabled;
            // An empty publisher name keeps the current AdsManager.publisherName.
            if(!ourPublisherName.isEmpty()) AdsManager.publisherName = ourPublisherName;
            // Each pending notification time is stored only when non-empty, so an empty remote
            // value keeps the time stored by an earlier fetch instead of erasing it.
            if(pendingImageNotTime != null  && !pendingImageNotTime.isEmpty()) this.mainActivity.remoteConfigPrefs.putString("KEY_PENDING_IMAGE_NOT_TIME", pendingImageNotTime);
            if(pendingArticleNotTime != null && !pendingArticleNotTime.isEmpty()) this.mainActivity.remoteConfigPrefs.putString("KEY_PENDING_ARTICLE_NOT_TIME", pendingArticleNotTime);
            if(pendingTextNotTime != null && !pendingTextNotTime.isEmpty())this.mainActivity.remoteConfigPrefs.putString("KEY_PENDING_TEXT_NOT_TIME", pendingTextNotTime);
            // The newest version name and a new-app announcement ("@@"-joined) are stored for
            // checkAppUpdate and showNewAppDialog beside the installed version name; empty values
            // leave the stored ones unchanged.
            String newVersionName = this.remoteConfig.getString("NEW_VERSION_NAME");
            String newApp = this.remoteConfig.getString("NEW_APP");
            if(!newVersionName.isEmpty()) this.mainActivity.remoteConfigPrefs.putString("NEW_VERSION_NAME", newVersionName);
            if(!newApp.isEmpty()) this.mainActivity.remoteConfigPrefs.putString("NEW_APP", newApp);
            try {
                // VERSION_NAME is rewritten from the installed package on every successful fetch,
                // so checkAppUpdate compares against the running build. If the lookup throws, the
                // error is logged and the previously stored name stays.
                this.mainActivity.remoteConfigPrefs.putString("VERSION_NAME", this.mainActivity.getPackageManager().getPackageInfo(this.mainActivity.getPackageName(), 0).versionName);
            } catch (Exception ex) {
                AppUtils.logError(ex);
            }
            // A zero or negative CONTENT_RATING keeps the current limit. The limit is set before
            // the three JSON blocks below because each filters its entries against
            // StorageConfig.maxContentRating. A value beyond int range is cut by the narrowing
            // cast.
            if(contentRating > 0) StorageConfig.maxContentRating = (int) contentRating;

            // This only has an effect after the remove-ads purchase, which keeps the ad switches
            // set above off; see resetAdState.
            this.mainActivity.resetAdState();
            // adEnabled is only ever raised here. A remote false leaves the in-memory flag alone,
            // while KEY_AD_ENABLED below is written as false, and that stored value is what
            // onCreate loads on the next launch.
            if(enabledAdmob && !this.mainActivity.adEnabled) this.mainActivity.adEnabled = enabledAdmob;
            this.mainActivity.remoteConfigPrefs.putBoolean("KEY_AD_ENABLED", enabledAdmob);
            try {
                // An empty LEADERBOARD_BANNER skips this block. A JSON error anywhere in it stops
                // the block and leaves customBanners as it was. That includes a missing package or
                // contentRating key in an entry, because those reads sit outside the inner try.
                if(!leaderBoardBanner.isEmpty()) {
                    JSONObject leaderBoardObj = new JSONObject(leaderBoardBanner);
                    if (leaderBoardObj.has("enabled")) {
                        boolean isLdrBoardBnrEnabled = leaderBoardObj.getBoolean("enabled");
                        // When enabled is false or absent, height and apps are ignored and the
                        // previous customBanners stays.
                        if (isLdrBoardBnrEnabled) {
                            if (leaderBoardObj.has("height")) {
                                int leaderBoardBannerHeight = leaderBoardObj.getInt("height");
                                AdsManager.leaderboardBannerHeight = leaderBoardBannerHeight;
                            }

                            if (leaderBoardObj.has("apps")) {
                                final JSONArray leaderBoardJSONArr = leaderBoardObj.getJSONArray("apps");
                                // An empty apps array leaves customBanners unchanged instead of
                                // clearing it.
                                if(leaderBoardJSONArr != null && leaderBoardJSONArr.length() > 0){
                                    final JSONArray newLeaderboardJSONArr = new JSONArray();
                                    for (int i = 0; i < leaderBoardJSONArr.length(); ++i) {
                                        final JSONObject leaderboardJSONObj = leaderBoardJSONArr.getJSONObject(i);
                                        String packageName = leaderboardJSONObj.getString("package");
                                        int maxCRating = leaderboardJSONObj.getInt("contentRating");
                                        try {
                                            // Entries whose package equals the compared package
                                            // string are dropped, and so are entries rated above
                                            // the limit. With maxContentRating 3, an entry with
                                            // contentRating 3 is kept and one with 4 is skipped.
                                            if (!"com.galnonia.unitconverter".equals(packageName) && maxCRating <= StorageConfig.maxContentRating) {
                                                newLeaderboardJSONArr.put(leaderboardJSONObj);
                                                AppUtils.logDebug("FirebaseRemoteConfig newLeaderboardJSONObj: " + leaderboardJSONObj);
                                            }
                                        }catch (Exception ex) {
                                            AppUtils.logError(ex);
                                        }
                                    }
                                    // The filtered array replaces customBanners whole and may be
                                    // empty when every entry was dropped.
                                    AdsManager.customBanners = newLeaderboardJSONArr;
                                }
                            }
                        } //is banner flag enabled
                    }
                }
            } catch (Exception ex) {
                AppUtils.logError(ex);
            }

            // More apps tile
            try {
                JSONObject moreAppsTileJSONObj;
                // More apps tile: the same filtering feeds moreAppsTileApps.
                // moreAppsTileEnabled is only ever set to true here, never back to false.
                if (!moreAppsTileJSONString.isEmpty()) {
                    moreAppsTileJSONObj = new JSONObject(moreAppsTileJSONString);
                    if (moreAppsTileJSONObj.has("enabled")) {
                        boolean isMoreAppsTileEnabled = moreAppsTileJSONObj.getBoolean("enabled");
                        if (isMoreAppsTileEnabled) {
                            // height and title are optional, and each overwrites its shared value
                            // only when present.
                            if (moreAppsTileJSONObj.has("height")) {
                                int moreAppsTileHeight = moreAppsTileJSONObj.getInt("height");
                                AdsManager.moreAppsTileHeight = moreAppsTileHeight;
                            }
                            if (moreAppsTileJSONObj.has("title")) {
                                String moreAppsTitleStr = moreAppsTileJSONObj.getString("title");
                                MainActivity.moreAppsTitle = moreAppsTitleStr;
                            }
                            if (moreAppsTileJSONObj.has("apps")) {
                                final JSONArray moreAppsJSONArr = moreAppsTileJSONObj.getJSONArray("apps");
                                if (moreAppsJSONArr != null && moreAppsJSONArr.length() > 0) {
                                    final JSONArray newMoreAppsJSONArr = new JSONArray();
                                    for (int i = 0; i < moreAppsJSONArr.length(); ++i) {
                                        final JSONObject moreAppsJSONObj = moreAppsJSONArr.getJSONObject(i);
                                        String packageName = moreAppsJSONObj.getString("package");
                                        int maxCRating = moreAppsJSONObj.getInt("contentRating");
                                        try {
                                            if (!"com.galnonia.unitconverter".equals(packageName) && maxCRating <= StorageConfig.maxContentRating) {
                                                newMoreAppsJSONArr.put(moreAppsJSONObj);
                                                AppUtils.logDebug("FirebaseRemoteConfig moreAppsJSONObj: " + moreAppsJSONObj);
                                            }
                                        } catch (Exception ex) {
                                            AppUtils.logError(ex);
                                        }
                                    }
                                    // Replaced as a whole; an empty array or a missing apps key
                                    // keeps the earlier list.
                                    AdsManager.moreAppsTileApps = newMoreAppsJSONArr;
                                }
                            }
                            // Raised even when apps is missing or every entry was filtered out.
                            mainActivity.moreAppsTileEnabled = true;
                        } //is banner flag enabled
                    }
                }

            } catch (Exception ex) {
                AppUtils.logError(ex);
            }

            // Exit dialog banner
            try {
                JSONObject exitDialogAppsJSONObj;
                final JSONArray eBannersJSONArr;
                // Exit dialog banner: one filtered entry is picked at random and its JSON is
                // stored in exitBannerInfo; if none pass the filter, the previous value stays. When
                // EXIT_DIALOG_APPS_INFO is empty, nothing below runs and no exit ad is requested.
                if (!exitDialogBannerJSONString.isEmpty()) {
                    exitDialogAppsJSONObj = new JSONObject(exitDialogBannerJSONString);
                    // enabled and show each default to false when absent, while height and title
                    // are applied whatever enabled says.
                    boolean isExitDialogBannerEnabled = false;
                    if (exitDialogAppsJSONObj.has("enabled")) {
                        isExitDialogBannerEnabled = exitDialogAppsJSONObj.getBoolean("enabled");
                    }

                    boolean showExitDialogBanner = false;
                    if (exitDialogAppsJSONObj.has("show")) {
                        showExitDialogBanner = exitDialogAppsJSONObj.getBoolean("show");
                    }

                    if (exitDialogAppsJSONObj.has("height")) {
                        int exitDialogBannerHeight = exitDialogAppsJSONObj.getInt("height");
                        AdsManager.exitDialogBannerHeight = exitDialogBannerHeight;
                    }

                    if (exitDialogAppsJSONObj.has("title")) {
                        String exitDialogTitleStr = exitDialogAppsJSONObj.getString("title");
                        MainActivity.exitDialogAppsTitle = exitDialogTitleStr;
                    }

                    if (exitDialogAppsJSONObj.has("apps")) {
                        eBannersJSONArr = exitDialogAppsJSONObj.getJSONArray("apps");
                        // An empty apps array skips the pick, so exitBannerInfo keeps its earlier
                        // value.
                        if (eBannersJSONArr != null && eBannersJSONArr.length() > 0) {
                            final JSONArray newExitBannerJSONArr = new JSONArray();
                            for (int i = 0; i < eBannersJSONArr.length(); ++i) {
                                final JSONObject eBannerJSONObj = eBannersJSONArr.getJSONObject(i);
                                String packageName = eBannerJSONObj.getString("package");
                                int maxCRating = eBannerJSONObj.getInt("contentRating");
                                try {
                                    if (!"com.galnonia.unitconverter".equals(packageName) && maxCRating <= StorageConfig.maxContentRating) {
                                        newExitBannerJSONArr.put(eBannerJSONObj);
                                    }
                                } catch (Exception ex) {
                                    AppUtils.logError(ex);
                                }
                            }
                            // Pick a random exit banner
                            if (newExitBannerJSONArr.length() > 0) {
                                Random random = new Random();
                                // nextInt gives an index from 0 to length minus 1; with 3 entries
                                // left after filtering, each of 0, 1 and 2 is equally likely.
                                int index = random.nextInt(newExitBannerJSONArr.length());
                                final JSONObject randomBannerObj = newExitBannerJSONArr.getJSONObject(index);
                                // Only the JSON text is kept; preloadExitBannerAd and
                                // showExitBannerDialog parse it again for bannerUrl and package.
                                AdsManager.exitBannerInfo = randomBannerObj.toString();
                                AppUtils.logDebug("FirebaseRemoteConfig exitBannerJSONObj: " + randomBannerObj);
                            }
                        }
                    }  //Apps
                    // Three outcomes, tested in order. With a banner and both show and enabled
                    // true, back presses go straight to the banner dialog, whose image is
                    // preloaded now. With a banner and enabled but not show, the exit ad is
                    // requested, and exitBannerFallback lets loadBottomSheetAd switch to the
                    // banner dialog if the ad fails. Otherwise the exit ad is requested only when
                    // ADMOB_ENABLED is true. The banner tested here may come from an earlier
                    // fetch, since exitBannerInfo is static.
                    if(!AdsManager.exitBannerInfo.isEmpty() && showExitDialogBanner && isExitDialogBannerEnabled){
                        AdsManager.exitBannerDialogEnabled = true;
                        mainActivity.preloadExitBannerAd();
                    }else if(!AdsManager.exitBannerInfo.isEmpty() && isExitDialogBannerEnabled){
                        AdsManager.exitBannerFallback = true;
                        mainActivity.loadBottomSheetAd();
                    }else if(enabledAdmob){
                        mainActivity.loadBottomSheetAd();
                    }
                } //Exit dialog flag json not empty: exitDialogBannerJSONString
            } catch (Exception ex) {
                AppUtils.logError(ex);
            }
            AppUtils.logDebug("FirebaseRemoteConfig enabledAdmob: " + enabledAdmob);
            AppUtils.logDebug("FirebaseRemoteConfig isInterstitialAdsEnabled: " + isInterstitialAdsEnabled);
            AppUtils.logDebug("FirebaseRemoteConfig isRewardedVideoAdsEnabled: " + isRewardedVideoAdsEnabled);
            AppUtils.logDebug("FirebaseRemoteConfig nativeAdsPercentage: " + nativeAdsPercentage);
            AppUtils.logDebug("FirebaseRemoteConfig interstitialAdsCount: " + interstitialAdsCount);
            AppUtils.logDebug("FirebaseRemoteConfig rewardedAdsCount: " +  rewardedAdsCount);
            AppUtils.logDebug("FirebaseRemoteConfig isMoreAppsAlertEnabled: " +  this.mainActivity.moreAppsAlertEnabled);
            AppUtils.logDebug("FirebaseRemoteConfig videoCount: " + videoCount);
            AppUtils.logDebug("FirebaseRemoteConfig pendingNotTime: " + pendingImageNotTime);
            AppUtils.logDebug("FirebaseRemoteConfig isNotificationForceAdEnabled: " + isNotificationForceAdEnabled);
            AppUtils.logDebug("FirebaseRemoteConfig leaderBoardBanner: " + leaderBoardBanner);
            AppUtils.logDebug("FirebaseRemoteConfig moreAppsTileJSONString: " + moreAppsTileJSONString);
            AppUtils.logDebug("FirebaseRemoteConfig exitDialogBannerJSONString: " + exitDialogBannerJSONString);
            AppUtils.logDebug("FirebaseRemoteConfig exitBannerInfo: " + AdsManager.exitBannerInfo);
            AppUtils.logDebug("FirebaseRemoteConfig CONTENT_RATING: " +  StorageConfig.maxContentRating);
        } //if
    } //onComplete
}
