/*
 * Checks the drawer items that start other screens, and the settings screen one of them leads to.
 * The helpers launch the main activity, tap a drawer item and take the intent it started. The
 * tests then build the target activity from that intent with Robolectric and check the version
 * text, the vibration switch, the privacy dialog and the credits screen. They also check the share
 * and feedback choosers.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import com.galnonia.unitconverter.activities.AboutActivity;
import com.galnonia.unitconverter.activities.CreditsActivity;
import com.galnonia.unitconverter.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsAndDrawerActionsTest extends AppTestBase {

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each drawer tap is
     * matched with one read.
     */
    private Intent startedFromDrawer(int item) {
        launch();
        navigate(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds SettingsActivity from the drawer's intent and returns the preference fragment in its
     * settings_container; the main activity remains in the activity field, where later steps still
     * tap keys and read strings.
     */
    private PreferenceFragmentCompat openSettings() {
        Intent intent = startedFromDrawer(R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void settingsShowsTheVersion() {
        assertEquals("2.1", openSettings().findPreference(activity.getString(R.string.key_app_version)).getSummary().toString());
    }

    @Test
    public void theVibrationSwitchStopsKeypadVibration() {
        PreferenceFragmentCompat settings = openSettings();
        // The keypad tapped here belongs to the main activity, while the switch is toggled on the
        // settings screen, and the change is expected to reach the keypad.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Advancing 100 ms before each tap keeps an earlier vibration from still counting when
        // isVibrating is read.
        advance(100);
        click(R.id.button_7_id);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Clicking the switch preference flips it; vibration was on before, so this turns it off.
        settings.findPreference(activity.getString(R.string.key_vibrate)).performClick();
        advance(100);
        click(R.id.button_7_id);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void privacyPolicyOpensAndCloses() {
        openSettings().findPreference(activity.getString(R.string.key_privacy_policy)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's OK button dismisses it.
        dialog.findViewById(R.id.dialog_privacy_policy_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void creditsOpenFromSettings() {
        PreferenceFragmentCompat settings = openSettings();
        settings.findPreference(activity.getString(R.string.key_credit_quality)).performClick();
        Intent credits = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
        // Building the credits activity only checks that it sets up without throwing.
        Robolectric.buildActivity(CreditsActivity.class, credits).setup();
    }

    @Test
    public void aboutShowsNameAndVersion() {
        Intent intent = startedFromDrawer(R.id.nav_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 2.1", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void shareAndFeedbackStartTheirChoosers() {
        Intent share = startedFromDrawer(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and the shared text ends with this
        // app's store details query.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.galnonia.unitconverter"));

        // The main activity is still current, so a second drawer tap yields the feedback chooser;
        // its inner mail intent carries the subject and a single recipient.
        navigate(R.id.nav_feedback);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Feedback for Unit Converter", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("feedback@unitconverter.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
