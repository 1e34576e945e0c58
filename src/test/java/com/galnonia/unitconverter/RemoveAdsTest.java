/*
 * Checks the remove-ads purchase started from the drawer, with three outcomes: a cancelled flow, a
 * completed purchase and a pending purchase. Before the drawer item is tapped,
 * BillingClient.setNextPurchaseState chooses how the next flow ends. The result is read from the
 * toast, the REMOVE_ADS preference, MainActivity.removeAdsPurchased and the AdsManager ad
 * switches.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galnonia.unitconverter.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import ads.AdsManager;
import ads.PreferenceStore;

public class RemoveAdsTest extends AppTestBase {

    /**
     * Launches, taps the drawer item and idles, so the billing answers that BillingClient posts to
     * the main looper are delivered before the checks.
     */
    private void removeAds() {
        launch();
        navigate(R.id.nav_remove_ads);
        idle();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private boolean stored() {
        return PreferenceStore.getInstance(activity).getBoolean("REMOVE_ADS", false);
    }

    @Test
    public void anUnpaidFlowShowsTheCancelMessage() {
        removeAds();
        // With no state set, the flow ends as a user cancel: the cancel toast appears, nothing is
        // stored and banners stay on.
        assertEquals("Purchase cancelled", toast());
        assertFalse(stored());
        assertFalse(MainActivity.removeAdsPurchased);
        assertTrue(AdsManager.bannerAdsEnabled);
    }

    @Test
    public void aPurchaseIsAcknowledgedStoredAndStopsAdsAfterRestartsToo() throws Exception {
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        removeAds();
        // A purchased state is acknowledged and stored, and both banner and interstitial ads are
        // turned off.
        assertEquals("Thank you! Ads are removed.", toast());
        assertTrue(stored());
        assertTrue(MainActivity.removeAdsPurchased);
        assertFalse(AdsManager.bannerAdsEnabled);
        assertFalse(AdsManager.interstitialAdsEnabled);

        // Remote settings that would turn ads on; the stored purchase still has to keep them off.
        Path adsOn = Files.createTempFile("remote_config", ".json");
        Files.writeString(adsOn, "{\"ADMOB_ENABLED\": true, \"INTERSTITIAL_ADS_ENABLED\": true, \"MORE_APPS_ALERT_ENABLED\": true, \"EXIT_DIALOG_APPS_INFO\": \"{}\"}");
        // Two restarts (statics as in a new process): a fetch that turns ads on, then a fetch
        // that fails on a missing file.
        for (Path remoteConfig : new Path[]{adsOn, adsOn.resolveSibling("no-fetch.json")}) {
            controller.pause().stop().destroy();
            // Clears static state as a new process would, so only the stored REMOVE_ADS value can
            // keep ads off; the second round's file does not exist, so that fetch fails.
            resetProcessState();
            System.setProperty("remote.config.file", remoteConfig.toString());
            launch();
            // Only the file that exists turns the alert flag on; the missing file gives nothing to
            // wait for.
            if (remoteConfig == adsOn) waitFor(() -> activity.moreAppsAlertEnabled);
            // The 13th counted tap loads an interstitial and the 14th would show it.
            for (int i = 0; i < 14; i++) click(R.id.button_swap_id);
            advance(2500);
            // All 14 taps are still counted, and after 2.5 s a back press shows no exit sheet.
            assertEquals(14, AdsManager.interstitialClicks);
            activity.onBackPressed();
            idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("add_exit_dialog_fragment"));
        }
    }

    @Test
    public void aPendingPurchaseStoresNothing() {
        // A pending purchase is not yet paid, so nothing is stored and the purchase flag stays
        // off.
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        removeAds();
        assertFalse(stored());
        assertFalse(MainActivity.removeAdsPurchased);
    }
}
