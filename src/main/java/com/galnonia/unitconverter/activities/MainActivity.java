/*
 * Hosts the unit converter and calculator screens behind a navigation drawer, and wires in remote
 * config, ads, in-app billing, update and new-app prompts, and the exit flow. onCreate reads
 * stored preferences, counts launches and restores the last used category. It also starts the
 * remote config fetch on a worker thread and schedules the delayed update check and trending-app
 * load. ConfigUpdateListener later fills several of this class's fields and the AdsManager
 * statics, and handleBackPress reads that state to pick an exit path. Many fields are static, so
 * their values outlive the activity and are shared with other classes.
 */
package com.galnonia.unitconverter.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.OnItemClickListener;
import adapters.TrendingAppsAdapter;

import ads.AdLoadCallback;
import ads.AdsManager;
import ads.AppUtils;
import ads.BillingManager;
import ads.ByteArrayCallback;
import ads.PreferenceStore;
import ads.RemoteFileLoader;
import ads.StorageConfig;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.galnonia.unitconverter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import models.MoreApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.converter.ui.CalculatorFragment;
import app.converter.ui.ConverterFragment;
import app.converter.ui.ExitBottomSheetFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ConverterFragment.ConverterListener
{
    private FirebaseAnalytics analytics;
    /**
     * Drawer item of the screen on display; a tap on the same converter or calculator item only
     * closes the drawer.
     */
    private int selectedNavItemId;
    /**
     * Category key saved as LAST_USED_CATEGORY when a drawer tap swaps the fragment; empty until
     * then.
     */
    private String currentCategory = "";
    private Dialog updateDialog;

    /**
     * A compile-time constant, which lets it serve as a case label in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 111;
    private final String logTag = this.getClass().getSimpleName();
    private Fragment currentFragment;
    /**
     * Starts from the stored KEY_AD_ENABLED in onCreate; ConfigUpdateListener can only set it to
     * true.
     */
    boolean adEnabled;
    private ProgressDialog progressDialog;
    private ProgressDialog billingDialog;

    /**
     * Armed by the first back press on the toast path of handleBackPress and cleared three seconds
     * later; a press while it is set finishes the activity.
     */
    private boolean exitPending;
    private String pendingMessage = "";
    private ExitBottomSheetFragment exitBottomSheet;

    private ImageView rateButton;
    /**
     * Launch count including this launch, read from and written back to KEY_APP_LAUNCH_COUNT in
     * onCreate.
     */
    private int appLaunchCount = 1;
    private boolean appRated;
    /**
     * showMessage compares against this to skip repeating the same toast text.
     */
    private String lastToastMessage = "";

    /**
     * A raw list of MoreApp that parseTrendingApps replaces as a whole, possibly from a background
     * thread, once the new list is complete. It is null until the first parse.
     */
    public static ArrayList trendingApps;
    private boolean updateAvailable;
    /**
     * Package of the current exit banner, taken from exitBannerInfo by showExitBannerDialog and
     * opened when the banner is tapped.
     */
    private String exitBannerPackage;
    private String exitBannerAppName = "";
    /**
     * Default titles, which ConfigUpdateListener replaces with the remote title fields when
     * present. Being static, a replaced title survives the activity.
     */
    public static String moreAppsTitle = "More Apps";
    public static String exitDialogAppsTitle = "More Apps";
    /**
     * Set when the exit banner image is tapped; handleBackPress then finishes instead of showing
     * the banner dialog again.
     */
    private boolean exitBannerClicked;
    private boolean moreAppsOnExit = true;
    /**
     * Raw text of the last downloaded trending list. While it is non-empty, loadTrendingApps
     * reparses it instead of downloading again; it is lost when the activity is recreated.
     */
    private String trendingJsonCache = "";
    private Dialog placeholderDialog;
    private Dialog secondaryDialog;

    /**
     * Filled by ConfigUpdateListener; gates both the delayed trending load and the trending exit
     * dialog.
     */
    public boolean moreAppsAlertEnabled = false;
    /**
     * Raised by ConfigUpdateListener when the more-apps tile JSON is enabled.
     */
    boolean moreAppsTileEnabled;
    /**
     * Boxed flag unboxed in resetAdState; loaded from REMOVE_ADS in onCreate and set by
     * onBillingTaskCompleted after a purchase.
     */
    public static Boolean removeAdsPurchased = false;

    /**
     * Set from a single connectivity check in onCreate. It gates the remote fetch, the delayed
     * prompts and every back-press branch except the exit toast.
     */
    public static boolean isNetworkAvailable;
    public static boolean currencyRatesFetched;
    /**
     * Computed in onCreate from the launch count. While true, back presses go to the rating flow
     * and the delayed trending load is skipped.
     */
    public static boolean showRatingPrompt;
    /**
     * Null until onCreate assigns it. ConfigUpdateListener, the dialogs and the billing callback
     * all go through it, so none of them may run earlier.
     */
    PreferenceStore remoteConfigPrefs = null;

    /**
     * Maps a stored category key to its drawer item. Any unknown key, such as an outdated stored
     * value, falls back to the general converter item.
     */
    private int categoryToNavId(String category) {
        switch (category) {
            case "GENERAL_CONVERTER":
                return R.id.nav_drawer_general;
            case "CURRENCY_CONVERTER":
                return R.id.nav_drawer_currency;
            case "ELECTRICITY_CONVERTER":
                return R.id.nav_drawer_electricity;
            case "ENGINEERING_CONVERTER":
                return R.id.nav_drawer_engineering;
            case "FLUID_CONVERTER":
                return R.id.nav_drawer_fluid;
            case "HEAT_CONVERTER":
                return R.id.nav_drawer_heat;
            case "LIGHT_CONVERTER":
                return R.id.nav_drawer_light;
            case "MAGNETISM_CONVERTER":
                return R.id.nav_drawer_magnetism;
            case "MISCELLANEOUS_CONVERTER":
                return R.id.nav_drawer_miscellaneous;
            case "RADIOLOGY_CONVERTER":
                return R.id.nav_drawer_radiology;
            case "CALCULATOR":
                return R.id.nav_drawer_calculator;
            default:
                return R.id.nav_drawer_general;
        }
    }

    /**
     * Picks one exit path per back press, in this priority order: the rating flow on rating
     * launches, the exit ad sheet once its ad is loaded, the promoted-app banner dialog, the
     * trending apps dialog, and finally a press-twice-to-exit toast. Every branch except the last
     * needs isNetworkAvailable.
     */
    private void handleBackPress() {
        try {
            AppUtils.logDebug("handleBackButton+++++");
            if (isNetworkAvailable && showRatingPrompt) {
                AppUtils.showRatingDialogIfNeeded(this, remoteConfigPrefs, progressDialog, analytics);
            } else if (isNetworkAvailable && AdsManager.exitBannerLoaded && AdsManager.bannerAd != null) {
                showExitDialogFragment();
            } else if (isNetworkAvailable && AdsManager.exitBannerDialogEnabled) {
                // exitBannerClicked is set by a tap on the banner image inside
                // showExitBannerDialog.
                if (exitBannerClicked) {
                    finish();
                } else {
                    showExitBannerDialog();
                }
            } else if (isNetworkAvailable && moreAppsOnExit && moreAppsAlertEnabled && trendingApps != null && trendingApps.size() > 0) {
                showTrendingAppsDialog();
            } else {
                // Reached when offline or when no other branch applies. The first press shows a
                // toast and arms exitPending, and a second press within three seconds finishes.
                if (exitPending) {
                    finish();
                } else {
                    exitPending = true;
                    AppUtils.showCustomToast(this, getResources().getString(R.string.exit_toast_msg), Toast.LENGTH_LONG);
                }

                // Reset the flag after a timeout
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3000);
            }
        } catch (Exception ex) {
            // An error while choosing a path still lets the user leave.
            AppUtils.logError(ex);
            finish();
        }
    }

    /**
     * Runs on the worker thread started by fetchRemoteConfigAsync. With a minimum fetch interval
     * of 3600 seconds, a fetch within an hour of the last one is answered from cached values, and
     * those still reach ConfigUpdateListener. Defaults come from the remote_config_defaults XML
     * resource.
     */
    private void loadRemoteConfig() {
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // The listener is registered against this activity, so it is called on the main thread
            // and is dropped if the activity stops before the fetch completes.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new ConfigUpdateListener(this, remoteConfig));
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    /**
     * Shows a toast unless its text equals the last one shown by this method in this activity
     * instance.
     */
    private void showMessage(String message) {
        if (!lastToastMessage.equals(message)) {
            lastToastMessage = message;
            AppUtils.showCustomToast(this, message, Toast.LENGTH_LONG);
        }
    }


    /**
     * Posted to the UI thread after a purchase so the ad switches drop at once; it only delegates
     * to resetAdState.
     */
    private void refreshPurchaseState() {
        this.resetAdState();
    }

    /**
     * The callback handed to BillingManager.initBillingClient. The toast and the ad refresh are
     * posted with runOnUiThread, so the method can be called from any thread.
     */
    private void onBillingTaskCompleted(boolean isPurchased, int responseCode) {
        AppUtils.logDebug("onBillingTaskCompleted: " + isPurchased + "; responseCode: " + responseCode);

        // The progress dialog from startBillingFlow is closed first, whatever the outcome.
        if (billingDialog != null) {
            billingDialog.dismiss();
        }

        // msg stays empty for codes 98 and 99, so those log an event but show no toast.
        String msg = "";
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                msg = getString(R.string.inapp_user_purchased);
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "REMOVE_ADS", "SUCCESS");
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                msg = getString(R.string.inapp_user_canceled);
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "REMOVE_ADS", "USER_CANCELED");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                msg = getString(R.string.inapp_unavailable);
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "REMOVE_ADS", "ITEM_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                msg = getString(R.string.inapp_already_purchased);
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "REMOVE_ADS", "ITEM_ALREADY_OWNED");
                break;
            case 98:
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "REMOVE_ADS", "PURCHASE_PENDING");
                break;
            case 99:
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "REMOVE_ADS", "UNKNOWN_ERR");
                break;
            default:
                msg = getString(R.string.inapp_unknown_error);
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "REMOVE_ADS", "UNKNOWN_ERR");
                break;
        }
        AppUtils.logDebug("onBillingTaskCompleted msg: " + msg);
        if (!msg.isEmpty()) {
            String message = msg;
            this.runOnUiThread(() -> this.showMessage(message));
        }
        // isPurchased is checked apart from the response code. REMOVE_ADS is written before the
        // static is set, so the next onCreate restores the purchase and resetAdState keeps ads off
        // from then on.
        if (isPurchased) {
            remoteConfigPrefs.putBoolean("REMOVE_ADS", true);
            MainActivity.removeAdsPurchased = true;
            this.runOnUiThread(() -> this.refreshPurchaseState());
        }

    } //onBillingTaskCompleted

    /**
     * Schedules one trending-app load seven seconds after the call, and only when online and not
     * on a rating launch. The exit flags and moreAppsAlertEnabled are read when the timer fires,
     * so values set by ConfigUpdateListener in the meantime count. When an exit ad is loaded or
     * the banner fallback is active, the list is not loaded at all.
     */
    private void loadTrendingAppsDelayed() {
        AppUtils.logDebug("loadTrendingAppsList");
        try {
            if (isNetworkAvailable && !showRatingPrompt) {
                // Handler() binds to the calling thread's looper, here the main thread, so run
                // executes on the main thread.
                new Handler().postDelayed(new Runnable() {
                    // Catches and logs any exception from loadTrendingApps, so that it does not
                    // reach the worker thread's uncaught-exception handler.
                    private void runLoad() {
                        try {
                            loadTrendingApps();
                        } catch (Exception ex) {
                            AppUtils.logError(ex);
                        }
                    }

                    @Override
                    public void run() {
                        if (!AdsManager.exitBannerLoaded && !AdsManager.exitBannerFallback && moreAppsAlertEnabled) {
                            // Parsing and icon preloading run off the main thread on a fresh
                            // single-thread executor, whose thread ends once the task has run.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(() -> this.runLoad());
                            executor.shutdown();
                        }
                        // Dismisses the progress dialog whether or not the load was started.
                        AppUtils.dismissSafely(progressDialog);
                    }
                }, 7000);
            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    /**
     * Warms Glide's cache with the promoted exit banner so that showExitBannerDialog can show it
     * without a visible download. exitBannerInfo holds the JSON of the banner picked in
     * ConfigUpdateListener. The URL is built with the same AppUtils.buildIconUrl call as the
     * dialog uses, so both requests match. A missing bannerUrl key throws and is only logged.
     */
    final void preloadExitBannerAd() {
        AppUtils.logDebug("preLoadExitDialogAppRecBanner+++++");
        try {
            if(!AdsManager.exitBannerInfo.isEmpty()){
                JSONObject jsonObject =  new JSONObject(AdsManager.exitBannerInfo);
                String ourBanner = jsonObject.getString("bannerUrl");
                // Glide.with rejects a destroyed activity, so the preload is skipped once the
                // activity is gone.
                if (AppUtils.isActivityAlive(this)) {
                    String ourAppsBannerURL = AppUtils.buildIconUrl(ourBanner);
                    AppUtils.logDebug("preLoadExitDialogAppRecBanner Glide: " + ourAppsBannerURL);
                    Glide.with(this)
                            .load(ourAppsBannerURL)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .preload();
                }
            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    /**
     * Shows the non-cancelable update prompt for checkAppUpdate. Update and close reset
     * NEW_VERSION_NAME to the "1.0" sentinel, so checkAppUpdate stays quiet until a later fetch
     * stores a non-empty name again. Not now leaves the name in place, so the prompt can return on
     * the next launch.
     */
    private void showAppUpdateDialog() {
        try {
            updateDialog = new Dialog(this);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setCancelable(false);
            updateDialog.setContentView(R.layout.dialog_app_update);
            updateDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;    // set animation
            updateDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);  // set dialog background color
            AppCompatImageView closeButton = (AppCompatImageView) updateDialog.findViewById(R.id.app_update_close);
            AppCompatButton updateButton = (AppCompatButton) updateDialog.findViewById(R.id.app_update_button);
            AppCompatButton notNowButton = (AppCompatButton) updateDialog.findViewById(R.id.app_update_notnow);

            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.vibrateShort(MainActivity.this);
                    AppUtils.openPlayStore(MainActivity.this, getPackageName());
                    remoteConfigPrefs.putString("NEW_VERSION_NAME", "1.0");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            updateDialog.dismiss();
                        }
                    }, 1000);
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "UPDATE_APP", "UPDATE");
                }
            });

            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.vibrateShort(MainActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            updateDialog.dismiss();
                        }
                    }, 500);
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "UPDATE_APP", "NOT_NOW");
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logDebug("closeButton++++");
                    AppUtils.vibrateShort(MainActivity.this);
                    remoteConfigPrefs.putString("NEW_VERSION_NAME", "1.0");
                    updateDialog.dismiss();
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "UPDATE_APP", "CLOSE");
                }
            });

            updateDialog.show();
            YoYo.with(Techniques.StandUp)
                    .duration(2000)
                    .repeat(1)
                    .playOn(updateButton);

            AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "UPDATE_APP", "SHOW_DIALOG");

        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }


    /**
     * Shows trendingApps in a full-width list dialog with Exit and Cancel buttons. The adapter
     * receives the list current at this moment. The item click reads the static field again and
     * checks that it is non-empty and that the entry is non-null before opening the store.
     */
    private void showTrendingAppsDialog() {
        try {
            Dialog dialog = new Dialog(this);
            View createView = getLayoutInflater().inflate(R.layout.dialog_trending_apps_dialog, null);
            AppCompatButton buttonExit = (AppCompatButton) createView.findViewById(R.id.exit_button);
            AppCompatButton buttonCancel = (AppCompatButton) createView.findViewById(R.id.cancel_button);

            RecyclerView recyclerView = (RecyclerView) createView.findViewById(R.id.trending_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            TrendingAppsAdapter dialogTrendingAppsAdapter = new TrendingAppsAdapter(MainActivity.this, trendingApps);
            recyclerView.setAdapter(dialogTrendingAppsAdapter);
            dialogTrendingAppsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    AppUtils.logDebug("Click Position+++++++: " + position);
                    dialog.dismiss();
                    if (trendingApps != null && trendingApps.size() > 0 && trendingApps.get(position) != null) {
                        MoreApp moreApp = (MoreApp) trendingApps.get(position);
                        AppUtils.openPlayStore(MainActivity.this, moreApp.getPackageName());
                        String appName = moreApp.getPackageName();
                        // The analytics label is the last dot-separated part of the package name;
                        // for example com.example.notes gives notes.
                        String[] packageArray = appName.split("\\.");
                        appName = packageArray[packageArray.length - 1];
                        AppUtils.logDebug("appName: " + appName);
                        AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "TRENDING_APP", appName);
                        AppUtils.vibrateLong(MainActivity.this);
                    }
                }
            });
            dialog.setContentView(createView);
            // Copies the window's current attributes and sets the width to MATCH_PARENT, so the
            // dialog spans the screen width while its height follows the content.
            WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
            dialogLayoutParams.copyFrom(dialog.getWindow().getAttributes());
            dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(dialogLayoutParams);
            dialog.show();

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.vibrateLong(MainActivity.this);
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "TRENDING_APP", "EXIT");
                    dialog.dismiss();
                    finish();
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.vibrateLong(MainActivity.this);
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "TRENDING_APP", "CANCEL");
                    dialog.dismiss();
                }
            });
            AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "TRENDING_APP", "VISIBLE");
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    // Check for new app version
    public void checkAppUpdate() {
        // Compares the stored version names part by part, with "1.0" as the no-update sentinel.
        // For example, NEW_VERSION_NAME "2.1" against VERSION_NAME "2.0" shows the dialog, and so
        // does "2.10" against "2.9". A part that is not a plain number throws
        // NumberFormatException, which is logged and shows nothing.
        try {
            final String newVersionName = remoteConfigPrefs.getString("NEW_VERSION_NAME", "1.0");
            AppUtils.logDebug("newAppVersion:" + newVersionName);
            if (newVersionName != null && !newVersionName.equals("1.0")) {
                // VERSION_NAME also defaults to "1.0" when ConfigUpdateListener has not stored the
                // installed name yet.
                final String oldVersionName = remoteConfigPrefs.getString("VERSION_NAME", "1.0");
                String[] newParts = newVersionName.split("\\."), oldParts = oldVersionName.split("\\.");
                int difference = 0;
                // Parts are compared left to right until one differs, with a missing part counted
                // as 0. So "2.0.1" against "2.0" gives +1 at the third part, while "2.0" against
                // "2.0.0" gives 0 and no dialog.
                for (int i = 0; difference == 0 && i < Math.max(newParts.length, oldParts.length); i++)
                    difference = (i < newParts.length ? Integer.parseInt(newParts[i]) : 0) - (i < oldParts.length ? Integer.parseInt(oldParts[i]) : 0);

                // Only a strictly newer remote version shows the dialog; an older one gives a
                // negative difference and is ignored.
                if (difference > 0) {
                    updateAvailable = true;
                    showAppUpdateDialog();
                }
            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    /**
     * Keeps the Firebase setup calls off the main thread; each call creates a new executor, whose
     * thread ends once the task has run.
     */
    public void fetchRemoteConfigAsync() {
        AppUtils.logDebug("fetchRemoteConfigValues++++++++++");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> loadRemoteConfig());
        executor.shutdown();
    }

    /**
     * Reparses trendingJsonCache when an earlier download filled it; otherwise it downloads
     * data/store_apps.json through RemoteFileLoader. A null byte array leaves the cache empty, so
     * the next call downloads again.
     */
    public void loadTrendingApps() {
        String fileContent = trendingJsonCache;
        if (fileContent != null && !fileContent.isEmpty()) {
            parseTrendingApps(trendingJsonCache);
        } else {
            RemoteFileLoader.getRemoteFile("data/store_apps.json",
                    new ByteArrayCallback(){
                @Override
                public void onBytesReceived(byte[] filebytes) {
                    AppUtils.logDebug("getOurTrendingApps onTaskCompleted ++++++++++");
                    if(filebytes != null) {
                        // new String uses the platform default charset, which is UTF-8 on Android.
                        String content = new String(filebytes);
                        parseTrendingApps(content);
                        trendingJsonCache =  content;
                    }
                }
            } );
        }
    } //getOurTrendingAppsList

    /**
     * Zeroes the ad switches and counters, but only after the remove-ads purchase. onCreate calls
     * it once REMOVE_ADS is read, and ConfigUpdateListener once the remote values are applied, so a
     * stored purchase keeps ads off however the app starts. Without the purchase it does nothing.
     */
    public void resetAdState() {
        if (MainActivity.removeAdsPurchased) {
            AdsManager.bannerAdsEnabled = false;
            AdsManager.interstitialAdsEnabled = false;
            AdsManager.rewardedAdsEnabled = false;
            AdsManager.notificationForceAdEnabled = false;
            // exitBannerLoaded is cleared too, so handleBackPress skips the exit ad sheet until
            // that flag is set again.
            AdsManager.exitBannerLoaded = false;
            AdsManager.nativeAdsPercentage = 0;
            AdsManager.interstitialClickThreshold = 0;
            AdsManager.rewardedAdsCount = 0;
        }
    }

    // Show new app dialog
    public void showNewAppDialog() {
        // Shows the new-app announcement once per stored value. NEW_APP is cleared before the
        // dialog is built, so even a failure below does not bring it back until a fetch stores a
        // non-empty NEW_APP again.
        try {
            final String newAppString = remoteConfigPrefs.getString("NEW_APP", "");
            if (newAppString != null && !newAppString.isEmpty()) {
                remoteConfigPrefs.putString("NEW_APP", "");
                // The value must hold at least five "@@"-separated fields: title, description,
                // install target, banner path and rating, for example
                // "Title@@Text@@target@@banners/x.png@@4.5". Fewer fields throw
                // ArrayIndexOutOfBoundsException, which is logged, and nothing is shown. Because
                // split drops trailing empty strings, an empty rating at the end also counts as
                // missing.
                String[] newAppDataArray = newAppString.split("@@");
                String newAppTitle = newAppDataArray[0];
                String newAppDescription = newAppDataArray[1];
                final String newAppInstallURL = newAppDataArray[2];
                String newAppBannerURL = newAppDataArray[3];
                String newAppRating = newAppDataArray[4];

                newAppDescription = AppUtils.htmlBreaksToNewlines(newAppDescription);
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_newapp);
                dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;    // set animation
                dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);  // set dialog background color

                final AppCompatImageView banner = (AppCompatImageView) dialog.findViewById(R.id.newapp_banner);
                TextView title = (TextView) dialog.findViewById(R.id.dialog_newapp_title);
                TextView description = (TextView) dialog.findViewById(R.id.dialog_newapp_desc);
                TextView rating = (TextView) dialog.findViewById(R.id.newapp_rating);
                AppCompatButton installButton = (AppCompatButton) dialog.findViewById(R.id.dialog_newapp_havealook);
                ImageView dialogCancel = (ImageView) dialog.findViewById(R.id.dialog_newapp_close);

                // The banner path is resolved from the root of the default Firebase Storage
                // bucket. A download larger than the limit fails like any other error, and the
                // bundled new_app_banner drawable is shown instead.
                StorageReference gsReference = FirebaseStorage.getInstance().getReference().child(newAppBannerURL);
                // 1024 * 1024 = 1,048,576 bytes, the most getBytes will accept.
                final long ONE_MEGABYTE = 1024 * 1024;

                gsReference.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // decodeByteArray returns null for bytes that are not an image, which
                        // leaves the banner empty.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        banner.setImageBitmap(bitmap);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        banner.setImageResource(R.drawable.new_app_banner);
                    }
                });

                title.setText(newAppTitle);
                description.setText(newAppDescription);
                if(!newAppRating.isEmpty()) rating.setText(newAppRating);

                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.vibrateLong(MainActivity.this);
                        dialog.dismiss();
                        AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "NEW_APP", "CLOSE");
                    }
                });
                installButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.vibrateLong(MainActivity.this);
                        AppUtils.openPlayStore(MainActivity.this, newAppInstallURL);
                        AppUtils.showCustomToast(MainActivity.this, getString(R.string.thankyou_toast), Toast.LENGTH_LONG);
                        AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "NEW_APP", "NEW_APP_INSTALL");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 500);
                    }
                });
                // Not cancelable, so only the close icon or the install button dismisses it.
                dialog.setCancelable(false);
                dialog.show();
            } //if
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    // Google play store integration
    public void startBillingFlow() {
        // Uses a live connectivity check rather than isNetworkAvailable. The progress dialog is
        // passed to BillingManager and dismissed in onBillingTaskCompleted; when offline only a
        // toast appears.
        try {
            if (AppUtils.isNetworkConnected(this)) {
                billingDialog = new ProgressDialog(this);
                billingDialog.setMessage("Connecting to Google play In-app Billing. Please Wait...");
                billingDialog.show();
                BillingManager.initBillingClient(this, billingDialog,
                        (isPurchased, responseCode) -> this.onBillingTaskCompleted(isPurchased, responseCode) );
            } else {
                AppUtils.showCustomToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    } //startBillingFlow


    /**
     * Rebuilds trendingApps from the JSON array. An entry is listed only if it is not this app and
     * its CONTENT_RATING is at most StorageConfig.maxContentRating, the limit ConfigUpdateListener
     * copies from remote CONTENT_RATING. For example, with a limit of 3 an entry rated 4 is
     * dropped. Icons are preloaded for every entry with a name, whether listed or not.
     */
    public void parseTrendingApps(String s) {
        // Built apart and then published, so after a JSON error, including a missing key, the
        // list holds only the entries read before the bad one, and they are not shuffled.
        ArrayList<MoreApp> apps = new ArrayList<MoreApp>();
        try {
            ArrayList<String> iconsArray = new ArrayList<String>();
            JSONArray trendingAppsArray = new JSONArray(s);
            int appsCount = trendingAppsArray.length();
            for (int i = 0; i < appsCount; i++) {
                JSONObject packageNameJSONObj = trendingAppsArray.getJSONObject(i);
                String appName = packageNameJSONObj.getString("NAME");
                String description = packageNameJSONObj.getString("DESCRIPTION");
                String packageName = packageNameJSONObj.getString("PACKAGE_NAME");
                String logoName = packageNameJSONObj.getString("ICON_NAME");
                String rating = packageNameJSONObj.getString("RATING");
                int maxRating = packageNameJSONObj.getInt("CONTENT_RATING");

                MoreApp appObj = new MoreApp();
                appObj.setName(appName);
                appObj.setDescription(description);
                appObj.setPackageName(packageName);
                appObj.setIconName(logoName);
                appObj.setRating(rating);
                if (!AppUtils.isOwnPackage(packageName, this) && maxRating <= StorageConfig.maxContentRating) {
                    apps.add(appObj);
                }

                if (!logoName.isEmpty()) iconsArray.add(logoName);
            }
            //Shuffle the trending apps array list
            if (apps.size() > 0) {
                // Each parse reorders the list, so a reparse from trendingJsonCache also gives a
                // new order.
                Collections.shuffle(apps);
            }
            // The list is published before icons are preloaded, so a skipped or failing preload
            // does not hold it back.
            MainActivity.trendingApps = apps;

            // Returns before any Glide call when the alive check fails; the list published above
            // stays.
            if (!AppUtils.isActivityAlive(this.getApplication().getApplicationContext())) return;
            for (String iconStr : iconsArray) {
                try {
                    // A failure on one icon is logged and the loop moves on to the next.
                    StorageReference gsReference = FirebaseStorage.getInstance().getReference().child(iconStr);
                    Glide.with(this).load(gsReference)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .preload();
                } catch (Exception ex) {
                    AppUtils.logError(ex);
                }
            }
        } catch (JSONException ex) {
            MainActivity.trendingApps = apps;
            AppUtils.logError(ex);
            AppUtils.dismissSafely(progressDialog);
        }
    }  //parseTrendingApps

    /**
     * Requests the exit ad. If it fails while the custom banner is flagged as pending, the
     * promoted banner takes over: exitBannerDialogEnabled routes back presses to showExitBannerDialog.
     */
    public void loadBottomSheetAd() {
        try {
            AppUtils.logDebug("setBottomSheetAd +++");
            AdsManager.loadExitBannerAd(this, new AdLoadCallback() {
                @Override
                public void onResult(boolean isLoaded) {
                    AppUtils.logDebug("setBottomSheetAd loaded : " + isLoaded);
                    // A failed ad without exitBannerFallback changes nothing, so handleBackPress
                    // goes on to the trending dialog or the exit toast.
                    if (!isLoaded &&  AdsManager.exitBannerFallback) {
                        AdsManager.exitBannerDialogEnabled = true;
                        preloadExitBannerAd();
                    }
                }
            });
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    // Exit banner dialog
    public void showExitBannerDialog() {
        // The promoted-app exit dialog. The banner image, click target and title are set up only
        // when exitBannerInfo holds a banner URL; otherwise it is a plain Yes/No exit prompt.
        // Malformed banner JSON ends the activity through the catch.
        try {
            AppUtils.logDebug("showExitBannerDialog+++++");
            String bannerURL = "";
            if(!AdsManager.exitBannerInfo.isEmpty()) {
                AppUtils.logDebug("shoExitBannerDialog AAAAA+++++" + AdsManager.exitBannerInfo);
                JSONObject jsonObject =  new JSONObject(AdsManager.exitBannerInfo);
                bannerURL = jsonObject.getString("bannerUrl");
                exitBannerPackage = jsonObject.getString("package");
                String appName = exitBannerPackage;
                // The analytics label is the last dot-separated part of the package, as in
                // showTrendingAppsDialog. exitBannerAppName keeps its earlier value when
                // exitBannerInfo is empty.
                String[] packageArray = appName.split("\\.");
                appName = packageArray[packageArray.length - 1];
                this.exitBannerAppName = appName;
                AppUtils.logDebug("showExitBannerDialog appName: " + this.exitBannerAppName);
            }

            AppUtils.logDebug("showExitBannerDialog bannerURL: " + bannerURL);
            AppUtils.logDebug("isExitAdmobAdLoaded: " + AdsManager.exitBannerLoaded);
            Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit);
            dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;    // set animation
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);  // set dialog background color
            AppCompatImageView exitBanner = (AppCompatImageView) dialog.findViewById(R.id.exit_dialog_ImageView);
            if(bannerURL != null && !bannerURL.isEmpty()){
                String bannerId = AppUtils.buildIconUrl(bannerURL);
                AppUtils.logDebug("showExitBannerDialog Glide: " + bannerId);
                Glide.with(MainActivity.this)
                        .load(bannerId)
                        .placeholder(R.drawable.app_update_banner)
                        .into(exitBanner);
                exitBanner.setVisibility(View.VISIBLE);
                exitBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.vibrateLong(MainActivity.this) ;
                        dialog.dismiss();
                        exitBannerClicked = true;
                        AppUtils.openPlayStore(MainActivity.this, exitBannerPackage);
                        AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "EXIT_BANNER_APP" , "NEW_APP_INSTALL" + exitBannerAppName);
                    }
                });

                // The title appears only together with a banner and a non-empty
                // exitDialogAppsTitle.
                if(!exitDialogAppsTitle.isEmpty()){
                    TextView textView = (TextView) dialog.findViewById(R.id.exit_dialog_app_title_textview);
                    textView.setText(exitDialogAppsTitle);
                    textView.setVisibility(View.VISIBLE);
                }
            }

            AppCompatButton noButton = (AppCompatButton) dialog.findViewById(R.id.exit_dialog_button_no);
            AppCompatButton yesButton = (AppCompatButton) dialog.findViewById(R.id.exit_dialog_button_yes);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.vibrateLong(MainActivity.this);
                    dialog.dismiss();
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "EXIT_BANNER_APP", "EXIT_NO");
                }
            });
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.vibrateLong(MainActivity.this);
                    dialog.dismiss();
                    finish();
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "EXIT_BANNER_APP", "EXIT_YES");
                }
            });
            dialog.show();
            AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "EXIT_BANNER_APP", "SHOW_" + exitBannerAppName);
        } catch (Exception ex) {
            AppUtils.logError(ex);
            finish();
        }
    } //showExitBannerDialog

    /**
     * Creates a fresh ExitBottomSheetFragment on each call and shows it through the fragment
     * manager. If show throws, for example because the state was already saved, the activity
     * finishes instead.
     */
    public void showExitDialogFragment() {
        try {
            exitBottomSheet = ExitBottomSheetFragment.newInstance();
            exitBottomSheet.show(getSupportFragmentManager(), "add_exit_dialog_fragment");
        } catch (Exception ex) {
            AppUtils.logError(ex);
            finish();
        }
    } //showExitDialogFragment

    /**
     * An open drawer takes the back press; only a press with the drawer closed reaches
     * handleBackPress. The vibration comes first, so every press gives feedback.
     */
    @Override
    public void onBackPressed() {
        try {
            AppUtils.vibrateLong(this);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                handleBackPress();
            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    } //onBackPressed

    /**
     * Sets up the screen in a fixed order: progress dialog, ads init, network check, preferences,
     * remote fetch, launch counting, ad reset, first fragment, drawer, rate button and delayed
     * prompts. remoteConfigPrefs is assigned before anything reads it. An exception in the
     * category, drawer or delayed setup is logged and the progress dialog is dismissed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Created first because several later steps and callbacks dismiss it.
        progressDialog = AppUtils.createProgressDialog(this);

        // The launching intent may report that mobile ads are already initialized; when the extra
        // is absent, ads are initialized here.
        boolean isAdmobInitialized = getIntent().getBooleanExtra("isAdmobInitialized", false);

        if (!isAdmobInitialized) {
            AdsManager.initMobileAds(getApplicationContext());
        }

        // Sampled once; the static keeps this value until the next onCreate.
        isNetworkAvailable = AppUtils.isNetworkConnected(this);
        remoteConfigPrefs = PreferenceStore.getInstance(getApplicationContext());
        // adEnabled starts from the value stored by the last successful fetch, or false on a first
        // run.
        adEnabled = remoteConfigPrefs.getBoolean("KEY_AD_ENABLED", false);

        analytics = FirebaseAnalytics.getInstance(this);
        // The fetch starts here, but ConfigUpdateListener is called on the main thread, so it
        // cannot run until onCreate returns. By then REMOVE_ADS below has been loaded.
        if (isNetworkAvailable) fetchRemoteConfigAsync();

        // App rating
        appLaunchCount = remoteConfigPrefs.getInt("KEY_APP_LAUNCH_COUNT", 0) + 1;
        // The first launch stores 1, since a missing count reads as 0.
        remoteConfigPrefs.putInt("KEY_APP_LAUNCH_COUNT", appLaunchCount);
        appRated = remoteConfigPrefs.getBoolean("KEY_APP_RATING", false);
        rateButton = (ImageView) findViewById(R.id.button_rate_id);
        // REMOVE_ADS is loaded before resetAdState, so a stored purchase turns ads off before any
        // fragment is created.
        MainActivity.removeAdsPurchased = remoteConfigPrefs.getBoolean("REMOVE_ADS", false);
        resetAdState();
        AppUtils.launchCount = appLaunchCount;
        // True on launches 3, 6, 9 and so on while KEY_APP_RATING is false; launch 7 gives false
        // because 7 % 3 is 1.
        showRatingPrompt = (appLaunchCount > 1) && ((appLaunchCount % 3) == 0) && !appRated;

        try {
            String lastUsedCategory = remoteConfigPrefs.getString("LAST_USED_CATEGORY", "GENERAL_CONVERTER");
            AppUtils.logDebug("MainActivity onCreate 3 : " + lastUsedCategory);
            // An empty stored category is treated like a missing one.
            String category = (lastUsedCategory.equals("")) ? "GENERAL_CONVERTER" : lastUsedCategory;
            Bundle data = new Bundle();
            // Only a fresh start creates the fragment. After recreation the fragment manager
            // restores the previous one, and selectedNavItemId keeps its default of 0.
            if (savedInstanceState == null) {
                Class currentFragmentClass = null;
                if (category.equals("CALCULATOR")) {
                    currentFragmentClass = CalculatorFragment.class;
                    selectedNavItemId = R.id.nav_drawer_calculator;
                } else {
                    currentFragmentClass  = ConverterFragment.class;
                    selectedNavItemId = categoryToNavId(category);
                }
                try {
                    // Class.newInstance needs a public no-argument constructor. Here the category
                    // goes in as KEY_CATEGORY_TYPE, for the calculator as well.
                    currentFragment = (Fragment) currentFragmentClass.newInstance();
                    data.putString("KEY_CATEGORY_TYPE", category);
                    currentFragment.setArguments(data);
                } catch (Exception ex) {
                    AppUtils.showCustomToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    AppUtils.logError(ex);
                    AppUtils.dismissSafely(progressDialog);
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.flContent, currentFragment).commit();
            }

            DrawerLayout rDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, rDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            rDrawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
            NavigationView rNavigationView = (NavigationView) findViewById(R.id.nav_view);
            rNavigationView.setNavigationItemSelectedListener(this);
            // A null tint list lets the drawer icons keep their own colors.
            rNavigationView.setItemIconTintList(null);

            if (rateButton != null) {
                rateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.vibrateLong(MainActivity.this);
                        // Opens the store page for the same package string that
                        // ConfigUpdateListener excludes from its lists.
                        AppUtils.openPlayStore(MainActivity.this, "com.galnonia.unitconverter");
                        // The button is hidden for this activity instance only; this tap does not
                        // write KEY_APP_RATING.
                        rateButton.setVisibility(View.GONE);
                        AppUtils.showCustomToast(MainActivity.this, MainActivity.this.getString(R.string.thankyou_toast), Toast.LENGTH_LONG);
                        AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "RATING_TAP", "TRUE");
                    }
                });

                //show yoyo animation if app not rated
                if (!appRated) {
                    // Shown only while unrated; the Tada animation starts after five seconds and
                    // repeats six times.
                    rateButton.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (rateButton != null)
                                YoYo.with(Techniques.Tada)
                                        .duration(1500)
                                        .repeat(6)
                                        .playOn(rateButton);

                        }
                    }, 5000);
                }
            }

            // When online, the update check and the new-app dialog both run one second after
            // start. They read the values stored by earlier fetches, or by this launch's fetch if
            // it has already finished.
            if (isNetworkAvailable) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkAppUpdate();
                        showNewAppDialog();
                    }
                }, 1000);
            }

            // The trending load posts its own seven-second timer, so the progress dialog is
            // dismissed now and again when that timer fires.
            loadTrendingAppsDelayed();
            AppUtils.dismissSafely(progressDialog);
        } catch (Exception ex) {
            AppUtils.dismissSafely(progressDialog);
            AppUtils.logError(ex);
        }
    } //onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles each drawer tap in a fixed order: a progress dialog that closes itself after one
     * second, a counted click, an interstitial request, and then the selected screen or action.
     * Converter items share one pattern. Re-selecting the current item closes the drawer and
     * returns early; otherwise the item id, category and fragment arguments are set for the swap
     * below.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        boolean loadFragment = false;
        Class fragmentClass = null;
        String nDrawerTag = "";
        try {
            if(progressDialog != null){
                progressDialog.show();
                //Auto dismiss after 1 secs
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppUtils.dismissSafely(progressDialog);
                    }
                }, 1000);
            }

            // The click is counted and the interstitial requested before the item is checked, so
            // re-selecting the current screen still counts as a click.
            AdsManager.incrementUserClicks();

            AppUtils.vibrateLong(this);
            int id = menuItem.getItemId();
            Bundle data = new  Bundle();
            DrawerLayout rDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            AdsManager.showInterstitialOrFinish(this, false);

            if (id == R.id.nav_drawer_general) {
                if(id == selectedNavItemId){
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "GENERAL_CONVERTER";
                fragmentClass = ConverterFragment.class;
                nDrawerTag = "GENERAL_CONVERTER";
                loadFragment = true;
                data.putString("KEY_CATEGORY_TYPE", "GENERAL_CONVERTER");
            } else if (id == R.id.nav_drawer_currency) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "CURRENCY_CONVERTER";
                nDrawerTag = "CURRENCY_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "CURRENCY_CONVERTER");
            } else if (id == R.id.nav_drawer_light) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "LIGHT_CONVERTER";
                nDrawerTag = "LIGHT_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "LIGHT_CONVERTER");
            } else if (id == R.id.nav_drawer_magnetism) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "MAGNETISM_CONVERTER";
                nDrawerTag = "MAGNETISM_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "MAGNETISM_CONVERTER");
            } else if (id == R.id.nav_drawer_heat) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "HEAT_CONVERTER";
                nDrawerTag = "HEAT_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "HEAT_CONVERTER");
            } else if (id == R.id.nav_drawer_calculator) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "CALCULATOR";
                nDrawerTag = "CALCULATOR";
                loadFragment = true;
                fragmentClass = CalculatorFragment.class;
            } else if (id == R.id.nav_drawer_miscellaneous) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "MISCELLANEOUS_CONVERTER";
                nDrawerTag = "MISCELLANEOUS_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "MISCELLANEOUS_CONVERTER");
            } else if (id == R.id.nav_drawer_fluid) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "FLUID_CONVERTER";
                nDrawerTag = "FLUID_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "FLUID_CONVERTER");
            } else if (id == R.id.nav_drawer_engineering) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "ENGINEERING_CONVERTER";
                nDrawerTag = "ENGINEERING_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "ENGINEERING_CONVERTER");
            } else if (id == R.id.nav_drawer_radiology) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "RADIOLOGY_CONVERTER";
                nDrawerTag = "RADIOLOGY_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "RADIOLOGY_CONVERTER");
            } else if (id == R.id.nav_drawer_electricity) {
                if (id == selectedNavItemId) {
                    rDrawer.closeDrawer(GravityCompat.START);
                    return true;
                }
                selectedNavItemId = id;
                currentCategory = "ELECTRICITY_CONVERTER";
                nDrawerTag = "ELECTRICITY_CONVERTER";
                loadFragment = true;
                fragmentClass = ConverterFragment.class;
                data.putString("KEY_CATEGORY_TYPE", "ELECTRICITY_CONVERTER");
            } else if (id == R.id.nav_share) {
                nDrawerTag = "SHARE_APP";
                AppUtils.shareApp(MainActivity.this);
            } else if (id == R.id.nav_feedback) {
                nDrawerTag = "Feedback";
                AppUtils.sendFeedbackEmail(MainActivity.this);
            } else if (id == R.id.nav_about) {
                nDrawerTag = "About";
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
            }  else if (id == R.id.nav_settings) {
                nDrawerTag = "Settings";
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
            } else if (id == R.id.nav_remove_ads) {
                nDrawerTag = "REMOVE_ADS";
                startBillingFlow();
            }
            // If fragment creation throws, only the stack trace is printed. selectedNavItemId has
            // already changed, while LAST_USED_CATEGORY and the screen stay as before. On success
            // the saved category is what onCreate restores on the next launch.
            if (loadFragment) {
                try {
                    Fragment fragment = (Fragment) fragmentClass.newInstance();
                    fragment.setArguments(data);
                    remoteConfigPrefs.putString("LAST_USED_CATEGORY", currentCategory);
                    getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } //if

            rDrawer.closeDrawer(GravityCompat.START);
            // A tap with no tag, such as an unknown id, logs no event.
            if (nDrawerTag.trim().length() > 0) {
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "NAVIGATION_DRAWER", nDrawerTag);
            }
        } catch (Exception ex) {
            AppUtils.logError(ex);
            AppUtils.dismissSafely(progressDialog);
        }

        // Returning true marks the tapped item as selected in the drawer, action items included.
        return true;
    } //onNavigationItemSelected



    /**
     * Only the request made with permissionRequestCode is handled, and it only logs whether the
     * first permission was granted. An empty grantResults, which happens when the request is
     * interrupted, counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppUtils.logDebug("onRequestPermissionsResult: requestCode: " + requestCode);

        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.logDebug("onRequestPermissionsResult PERMISSION_GRANTED+++");
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "INTRO_SCREEN_PERMISSION", "ALLOWED");
                } else {
                    AppUtils.logDebug("onRequestPermissionsResult PERMISSION not given+++");
                    AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "INTRO_SCREEN_PERMISSION", "NOT ALLOWED");
                }
                break;
        }

    } //onRequestPermissionsResult

}
