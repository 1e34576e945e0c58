/*
 * Exercises what the main screen does on a back press: a double press that exits with a toast
 * between, a rating dialog once the launch counter reaches three, an exit sheet holding a loaded
 * banner, an exit dialog for a flagged app banner, and a list of trending apps. Each test launches
 * through the shared base and sets the static or stored state that selects one branch. It then
 * presses back through back() and inspects the newest dialog or fragment. Store links are read
 * from the next activity that the main screen started.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fuzzproductions.ratingbar.RatingBar;
import com.galnonia.unitconverter.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdsManager;
import ads.PreferenceStore;
import models.MoreApp;

public class LeavingTheAppTest extends AppTestBase {

    /**
     * Presses back and idles before asking Robolectric for the latest dialog, so a dialog shown by
     * work the press posted is the one returned rather than an older dialog or none.
     */
    private Dialog back() {
        activity.onBackPressed();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the data URI of the next intent the main activity started. Robolectric's
     * getNextStartedActivity consumes that intent, so each call sees the following one; if nothing
     * was started, getData is called on null and the test fails with an exception.
     */
    private String nextStoreTarget() {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void backTwiceExitsWithTheToastBetween() {
        launch();
        // The first press only warns, through the custom toast layout read via its toast_text
        // view, and leaves the activity running; the second press finishes it.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Storing a launch count of 2 before launch lets the launch raise it to 3, the count at which
     * the test expects MainActivity.showRatingPrompt to be set; the first back press then returns
     * the rating dialog instead of the toast.
     */
    private Dialog ratingDialogOnTheThirdLaunch() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putInt("KEY_APP_LAUNCH_COUNT", 2);
        launch();
        assertEquals(3, PreferenceStore.getInstance(activity).getInt("KEY_APP_LAUNCH_COUNT", 0));
        assertTrue(MainActivity.showRatingPrompt);
        return back();
    }

    @Test
    public void aHighRatingGoesToTheStore() {
        Dialog rating = ratingDialogOnTheThirdLaunch();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars is expected to take the store path: the next started activity targets this
        // app's store page and KEY_APP_RATING is stored as true.
        rating.findViewById(R.id.rate_button_id).performClick();
        assertEquals("market://details?id=com.galnonia.unitconverter", nextStoreTarget());
        assertTrue(PreferenceStore.getInstance(activity).getBoolean("KEY_APP_RATING", false));
    }

    @Test
    public void aLowRatingShowsTheFeedbackForm() {
        Dialog rating = ratingDialogOnTheThirdLaunch();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2);
        // Two stars swaps the rate button for the feedback layout inside the same dialog and
        // leaves KEY_APP_RATING false.
        rating.findViewById(R.id.rate_button_id).performClick();
        assertEquals(View.VISIBLE, rating.findViewById(R.id.feedback_layout).getVisibility());
        assertEquals(View.GONE, rating.findViewById(R.id.rate_button_id).getVisibility());
        assertFalse(PreferenceStore.getInstance(activity).getBoolean("KEY_APP_RATING", false));
    }

    @Test
    public void withTheExitAdLoadedBackShowsTheExitSheet() {
        launch();
        // Loads the exit banner and idles so AdsManager.exitBannerLoaded is already true when back
        // is pressed; the test expects that flag to route back to the sheet tagged
        // add_exit_dialog_fragment.
        activity.loadBottomSheetAd();
        idle();
        assertTrue(AdsManager.exitBannerLoaded);
        back();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_exit_dialog_fragment");
        // The loaded banner view must sit inside the sheet's container, and the sheet's exit
        // button finishes the activity.
        assertEquals(AdsManager.bannerAd.getParent(), sheet.getDialog().findViewById(R.id.bottom_sheet_fb_container));
        sheet.getDialog().findViewById(R.id.bottom_sheet_exit_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheExitBannerFlaggedBackShowsTheExitDialog() {
        launch();
        // Setting the flag and a JSON entry with a package and a banner path after launch makes
        // back show the exit dialog with its banner image visible; tapping the image opens that
        // package's store page.
        AdsManager.exitBannerDialogEnabled = true;
        AdsManager.exitBannerInfo = "{\"package\":\"com.example.leveltool\",\"bannerUrl\":\"banners/leveltool.png\"}";
        Dialog exit = back();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog_ImageView).getVisibility());
        exit.findViewById(R.id.exit_dialog_ImageView).performClick();
        assertEquals("market://details?id=com.example.leveltool", nextStoreTarget());
        // While the exit dialog is showing, a further back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTrendingAppsBackListsThemAndATapOpensTheStore() throws Exception {
        launch();
        // Enabling the alert and parsing a one-entry JSON array into MainActivity.trendingApps
        // makes back show the trending list; the JSON uses upper-case field names.
        activity.moreAppsAlertEnabled = true;
        activity.parseTrendingApps("[{\"NAME\":\"Level Tool\",\"DESCRIPTION\":\"A level.\",\"PACKAGE_NAME\":\"com.example.leveltool\","
                + "\"ICON_NAME\":\"icons/leveltool.png\",\"RATING\":\"4.6\",\"CONTENT_RATING\":1}]");
        Dialog list = back();
        RecyclerView rows = list.findViewById(R.id.trending_recycler_view);
        // findViewHolderForAdapterPosition returns null if row 0 has not been bound, which would
        // fail here with an exception.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Level Tool", ((TextView) row.findViewById(R.id.trending_app_name)).getText());
        assertEquals("4.6", ((TextView) row.findViewById(R.id.trending_app_rating)).getText());
        ImageView icon = row.findViewById(R.id.trending_app_icon);
        // The entry's icon path is expected to resolve to this file; waitFor polls until the image
        // view's bitmap has the same pixels, since the icon may arrive after the list is shown.
        Bitmap stored = BitmapFactory.decodeFile("stubs/storage/icons/leveltool.png");
        waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(stored));
        // Tapping a row opens the store page of the first trending entry's package and dismisses
        // the list dialog.
        row.performClick();
        assertEquals("market://details?id=" + ((MoreApp) MainActivity.trendingApps.get(0)).getPackageName(), nextStoreTarget());
        assertFalse(list.isShowing());
    }
}
