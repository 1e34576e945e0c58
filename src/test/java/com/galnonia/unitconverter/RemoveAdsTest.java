package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galnonia.unitconverter.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ads.AdsManager;
import ads.PreferenceStore;

public class RemoveAdsTest extends AppTestBase {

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
        assertEquals("Purchase cancelled", toast());
        assertFalse(stored());
        assertFalse(MainActivity.removeAdsPurchased);
        assertTrue(AdsManager.bannerAdsEnabled);
    }

    @Test
    public void aPurchaseIsAcknowledgedStoredAndStopsAds() {
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        removeAds();
        assertEquals("Thank you! Ads are removed.", toast());
        assertTrue(stored());
        assertTrue(MainActivity.removeAdsPurchased);
        assertFalse(AdsManager.bannerAdsEnabled);
        assertFalse(AdsManager.interstitialAdsEnabled);
    }

    @Test
    public void aPendingPurchaseStoresNothing() {
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        removeAds();
        assertFalse(stored());
        assertFalse(MainActivity.removeAdsPurchased);
    }
}
