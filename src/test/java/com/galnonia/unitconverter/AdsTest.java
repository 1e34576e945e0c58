/*
 * Exercises the ad slots of the converter screen under Robolectric's paused main looper. The tests
 * move the clock past the 2500 ms delay that AppTestBase sets before each test, so that delayed ad
 * work runs before the assertions.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.junit.Test;

import ads.AdsManager;

public class AdsTest extends AppTestBase {

    /**
     * Launches the app and advances 2500 ms, the reset interstitialDelayMs value, then returns the
     * numpad's banner container.
     */
    private FrameLayout bannerSlot() {
        launch();
        advance(2500);
        return activity.findViewById(R.id.adView_numpad);
    }

    @Test
    public void aConverterShowsItsBannerAfterTheDelay() {
        FrameLayout slot = bannerSlot();
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertEquals(1, ((AdView) slot.getChildAt(0)).getChildCount());
    }

    @Test
    public void theInterstitialShowsOnceAfterTheThreshold() {
        bannerSlot();
        assertNotNull(AdsManager.interstitialAd);
        // Twelve clicks reach the threshold of 12 without showing the ad. The thirteenth click
        // resets the counter to 0, and once the delay has passed the shown ad is cleared to null.
        for (int i = 0; i < 12; i++) click(R.id.button_swap_id);
        advance(2500);
        assertEquals(12, AdsManager.interstitialClicks);
        assertNotNull(AdsManager.interstitialAd);
        click(R.id.button_swap_id);
        assertEquals(0, AdsManager.interstitialClicks);
        advance(2500);
        assertNull(AdsManager.interstitialAd);
    }

    @Test
    public void theCustomBannerTakesTheSlotWhenTheAdFails() throws Exception {
        // Forces the banner to fail with no fill, so the one-entry JSON list of custom banners
        // fills the slot with an image instead.
        AdView.NO_FILL = true;
        AdsManager.customBanners = new JSONArray("[{\"package\":\"com.example.leveltool\",\"bannerUrl\":\"banners/new_app.png\"}]");
        FrameLayout slot = bannerSlot();
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof AppCompatImageView);
    }
}
