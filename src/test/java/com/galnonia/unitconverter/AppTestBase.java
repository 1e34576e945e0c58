/*
 * Serves as the base of the app's Robolectric tests. Before each test it writes fixed values into
 * static fields, most of them by reflection, and after each test it clears the system properties
 * that tests set. Its helpers launch MainActivity and drive its views. Each helper that clicks,
 * selects or navigates then idles the main looper, so work posted by the view runs before the next
 * assertion.
 */
package com.galnonia.unitconverter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.galnonia.unitconverter.activities.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does, and resets the process-wide state (static fields) that
 * Robolectric keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetProcessState() throws Exception {
        set("ads.PreferenceStore", "instance", null);
        set("com.google.firebase.FirebaseApp", "instance", null);
        set("com.google.firebase.remoteconfig.FirebaseRemoteConfig", "instance", null);
        // The two ad types start enabled and every loading, fallback and optional-ad flag starts
        // off, so each test sees the same ad switches whatever earlier tests did.
        for (String flag : new String[]{"bannerAdsEnabled", "interstitialAdsEnabled"}) set("ads.AdsManager", flag, true);
        for (String flag : new String[]{"interstitialLoading", "exitBannerDialogEnabled", "exitBannerLoaded", "exitBannerFallback", "notificationForceAdEnabled", "rewardedAdsEnabled"}) set("ads.AdsManager", flag, false);
        for (String field : new String[]{"interstitialAd", "bannerAd", "customBanners", "moreAppsTileApps"}) set("ads.AdsManager", field, null);
        set("ads.AdsManager", "interstitialClickThreshold", 12L);
        set("ads.AdsManager", "interstitialClicks", 0);
        set("ads.AdsManager", "failedLoadCount", 0);
        set("ads.AdsManager", "interstitialDelayMs", 2500);
        set("ads.AdsManager", "exitBannerInfo", "");
        set("ads.StorageConfig", "maxContentRating", 3);
        // These statics are assigned directly, while the ads fields above go through reflection.
        MainActivity.trendingApps = null;
        MainActivity.removeAdsPurchased = false;
        MainActivity.currencyRatesFetched = false;
        MainActivity.showRatingPrompt = false;
        AdView.NO_FILL = false;
        BillingClient.setNextPurchaseState(null);
    }

    @After
    public void clearSettings() {
        // CurrencyConverterTest points the app at its local feed through currency.feed.url;
        // clearing it keeps the next test from reaching a stopped server.
        System.clearProperty("remote.config.file");
        System.clearProperty("storage.dir");
        System.clearProperty("currency.feed.url");
    }

    /**
     * Sets a static field by class name and field name, making a private field writable. A renamed
     * class or field throws during setup, so every test fails before it runs.
     */
    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected MainActivity launch() {
        // setup() drives the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work the lifecycle posted, without moving the clock; delayed tasks need
        // advance.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long millis) {
        // Moves Robolectric's clock forward, running each delayed main-thread task that falls due
        // within the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, while background work finishes. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about five seconds, and idles the looper on
        // each pass so that results posted by background threads are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checks once more after the loop, so a condition that became true on the last pass does
        // not fail.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void tap(int... ids) {
        for (int id : ids) click(id);
    }

    protected void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Picks a category and two units in the shown converter, clears the input and types the keys. */
    protected void convert(int category, int from, int to, int... keys) {
        select(R.id.main_category_spinner_id, category);
        select(R.id.sub_category_spinner1_id, from);
        select(R.id.sub_category_spinner2_id, to);
        // Clearing before typing makes the keys form the whole input instead of adding to what
        // earlier steps left.
        click(R.id.button_clear_id);
        tap(keys);
    }

    protected void navigate(int itemId) {
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected String text(int id) {
        View view = activity.findViewById(id);
        // Input fields and labels are both read as text; a view that is not a TextView throws
        // ClassCastException.
        return view instanceof EditText ? ((EditText) view).getText().toString() : ((TextView) view).getText().toString();
    }
}
