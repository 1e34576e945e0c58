/*
 * Checks how settings fetched at launch change the app: ad switches with an exit banner, an update
 * prompt, a one-time new-app announcement, the trending app list, and a missing list file. Most
 * tests point the system property remote.config.file at a temporary JSON file before launch. They
 * then poll with waitFor until a fetched value shows up in the AdsManager statics, in MainActivity
 * or in the PreferenceStore. Finally they advance the clock so that delayed dialogs or loads
 * happen.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galnonia.unitconverter.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.AdsManager;
import ads.PreferenceStore;
import models.MoreApp;

public class RemoteSettingsTest extends AppTestBase {

    /**
     * Writes the JSON to a new temporary file and points remote.config.file at it; it has to run
     * before launch, because the fetch happens during launch.
     */
    private void remoteConfig(String json) throws Exception {
        Path file = Files.createTempFile("remote_config", ".json");
        Files.writeString(file, json);
        System.setProperty("remote.config.file", file.toString());
    }

    private PreferenceStore prefs() {
        return PreferenceStore.getInstance(activity);
    }

    @Test
    public void adsOffAndAnExitBannerAreApplied() throws Exception {
        // EXIT_DIALOG_APPS_INFO is a string that itself holds JSON, hence the double escaping.
        remoteConfig("{\"ADMOB_ENABLED\": false, \"EXIT_DIALOG_APPS_INFO\": \"{\\\"enabled\\\": true, \\\"show\\\": true, "
                + "\\\"apps\\\": [{\\\"package\\\": \\\"com.example.leveltool\\\", \\\"contentRating\\\": 1, \\\"bannerUrl\\\": \\\"banners/new_app.png\\\"}]}\"}");
        launch();
        // The fetch completes some time after launch, so the test waits for one of its effects
        // before checking the others.
        waitFor(() -> AdsManager.exitBannerDialogEnabled);
        assertFalse(AdsManager.bannerAdsEnabled);
        assertTrue(AdsManager.exitBannerInfo.contains("com.example.leveltool"));
        assertFalse(prefs().getBoolean("KEY_AD_ENABLED", true));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        remoteConfig("{\"NEW_VERSION_NAME\": \"2.2\"}");
        launch();
        // The stored VERSION_NAME stays 2.1 while the fetched name 2.2 is newer; the update dialog
        // only appears after a delay, hence advance(1000).
        waitFor(() -> "2.2".equals(prefs().getString("NEW_VERSION_NAME", "")));
        assertEquals("2.1", prefs().getString("VERSION_NAME", ""));
        advance(1000);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.app_update_close).performClick();
        assertFalse(update.isShowing());
        // Closing the dialog resets NEW_VERSION_NAME to 1.0, which no longer exceeds the installed
        // 2.1.
        assertEquals("1.0", prefs().getString("NEW_VERSION_NAME", ""));
    }

    @Test
    public void aNewAppAnnouncementShowsOnce() throws Exception {
        // NEW_APP packs its fields into one string separated by @@, the first field being the
        // title the dialog shows.
        remoteConfig("{\"NEW_APP\": \"Level Tool@@A bubble level.@@com.example.leveltool@@banners/new_app.png@@4.6\"}");
        launch();
        waitFor(() -> !prefs().getString("NEW_APP", "").isEmpty());
        advance(1000);
        Dialog announcement = ShadowDialog.getLatestDialog();
        assertEquals("Level Tool", ((TextView) announcement.findViewById(R.id.dialog_newapp_title)).getText());
        // Showing the announcement clears NEW_APP, so a later showNewAppDialog call opens no new
        // dialog and the latest dialog is still the same one.
        assertEquals("", prefs().getString("NEW_APP", "x"));
        activity.showNewAppDialog();
        assertSame(announcement, ShadowDialog.getLatestDialog());
    }

    @Test
    public void trendingAppsAreDownloadedAndFiltered() throws Exception {
        launch();
        waitFor(() -> activity.moreAppsAlertEnabled);
        // The trending list is expected to load only after a delay once the alert flag is on;
        // advancing 7000 ms covers that delay.
        advance(7000);
        waitFor(() -> MainActivity.trendingApps != null && !MainActivity.trendingApps.isEmpty());
        Set<String> packages = new HashSet<>();
        for (Object app : MainActivity.trendingApps) packages.add(((MoreApp) app).getPackageName());
        // The downloaded list is filtered, and exactly these two packages are expected to remain.
        assertEquals(Set.of("com.example.leveltool", "com.example.tipsplit"), packages);
    }

    @Test
    public void aMissingFileLeavesTheListAsItWas() throws Exception {
        // An empty temporary directory as storage.dir means the trending file is missing; the
        // loader must then leave MainActivity.trendingApps as the very same list object.
        System.setProperty("storage.dir", Files.createTempDirectory("storage").toString());
        launch();
        List<MoreApp> before = new ArrayList<>();
        MainActivity.trendingApps = (ArrayList) before;
        activity.loadTrendingApps();
        // Twenty rounds of a 25 ms sleep plus idle, about half a second, give a load on another
        // thread time to post any result before the check.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
        assertSame(before, MainActivity.trendingApps);
    }
}
