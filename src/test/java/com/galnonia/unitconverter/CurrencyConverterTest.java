/*
 * Runs the currency converter against a local HTTP rate feed, which is started on a free port and
 * reached through the currency.feed.url property, so conversions, refreshes and the offline path
 * all use known rates. Rates are given per US dollar, and a conversion multiplies by the target
 * rate over the source rate.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import ads.PreferenceStore;
import feed.RateFeedServer;

public class CurrencyConverterTest extends AppTestBase {
    private HttpServer feed;

    private void startFeed(String table) throws IOException {
        // Stops any running server before starting the replacement, so only one feed serves during
        // each test.
        if (feed != null) feed.stop(0);
        // Port 0 lets the system pick a free port, which is then read back for the URL.
        feed = RateFeedServer.start(0, table);
        System.setProperty("currency.feed.url", "http://127.0.0.1:" + feed.getAddress().getPort() + "/daily/usd.json");
    }

    /**
     * Writes the given properties text to a temporary file and returns its path, which the feed
     * server loads just as it loads a stub file.
     */
    private static String table(String rates) throws IOException {
        Path file = Files.createTempFile("rates", ".properties");
        Files.writeString(file, rates);
        return file.toString();
    }

    private void launchCurrency() throws InterruptedException {
        launch();
        navigate(R.id.nav_drawer_currency);
        // The rates arrive from a background fetch, so the test polls until the first result
        // appears instead of idling once.
        waitFor(() -> !text(R.id.editText2_id).isEmpty());
    }

    @After
    public void stopFeed() {
        if (feed != null) feed.stop(0);
    }

    @Test
    public void convertsWithTheFeedsRatesAndRefreshes() throws Exception {
        startFeed("stubs/feed/usd-rates.properties");
        launchCurrency();
        assertEquals("Currency Converter", activity.getTitle().toString());
        // 0.92 is the stub's EUR rate, the first result shown.
        assertEquals("0.92", text(R.id.editText2_id));
        select(R.id.sub_category_spinner1_id, 2);
        select(R.id.sub_category_spinner2_id, 3);
        click(R.id.button_clear_id);
        tap(R.id.button_1_id, R.id.button_0_id);
        // 10 GBP is 1913.9241 JPY, which is 10 × 191.3924, the rate line's value.
        assertEquals("1913.9241", text(R.id.editText2_id));
        assertTrue(text(R.id.rate_text_id).startsWith("* 1 GBP  = 191.3924 JPY "));

        startFeed(table("GBP=0.5\nJPY=150\n"));
        // On this screen the accuracy button refreshes the rates. With GBP=0.5 and JPY=150, 10 GBP
        // becomes 10 × 150 / 0.5 = 3000.
        click(R.id.button_accuracy_id);
        waitFor(() -> text(R.id.editText2_id).equals("3000"));
        assertTrue(text(R.id.rate_text_id).contains("Updated: "));
    }

    @Test
    public void worksOfflineFromTheStoredRates() throws Exception {
        startFeed("stubs/feed/usd-rates.properties");
        launchCurrency();
        // The fetched rates are stored as CODE=rate; pairs, which the offline launch reads back.
        assertTrue(PreferenceStore.getInstance(activity).getString("CURRENCY_DATA", "").contains("EUR=0.92;"));
        // A fixed update date lets the offline rate line be matched exactly.
        PreferenceStore.getInstance(activity).putString("CURRENCY_UPDATE_DATE", "Dec 1, 2026, 8:00:00 AM");
        controller.pause().stop().destroy();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the feed stopped, only the stored rates remain to convert
        // with.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        feed.stop(0);
        feed = null;
        launch();
        // The relaunch opens the currency screen without navigating and converts from the stored
        // rates.
        assertEquals("Currency Converter", activity.getTitle().toString());
        assertEquals("0.92", text(R.id.editText2_id));
        click(R.id.button_accuracy_id);
        assertTrue(text(R.id.rate_text_id).endsWith("Updated: Dec 1, 2026, 8:00:00 AM"));
        // Leaving the currency screen brings back the general converter's title.
        navigate(R.id.nav_drawer_general);
        assertEquals("Unit Converter", activity.getTitle().toString());
    }

    @Test
    public void aCurrencyMissingFromTheFeedCannotBeConverted() throws Exception {
        startFeed(table("EUR=0.5\n"));
        launchCurrency();
        assertEquals("0.5", text(R.id.editText2_id));
        // Position 2 picks a currency missing from the one-rate table, so the result keeps its
        // previous value and a custom toast shows the error message.
        select(R.id.sub_category_spinner2_id, 2);
        assertEquals("0.5", text(R.id.editText2_id));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.error_msg), toast.getText().toString());
    }
}
