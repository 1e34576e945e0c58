/*
 * Static helpers for an Android app: vibration gated on a preference, dialogs and toasts, resource
 * lookups by name, currency list ordering, device and network checks, Firebase event logging, and
 * store, share and email intents. Many helpers catch exceptions and pass them to logError, so the
 * caller gets a default value or no action instead of a crash. The rating flow runs from
 * showRatingDialogIfNeeded, which checks MainActivity.showRatingPrompt and connectivity, into
 * showRatingDialog. There, button listeners call openPlayStore, markAppRated, showLoadingDialog,
 * logAnalyticsEvent and AdsManager.incrementUserClicks. State shared between calls is the static
 * submitDialog and MainActivity.showRatingPrompt, which showRatingDialog clears after showing.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.unitconverter.R;
import com.galnonia.unitconverter.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public abstract class AppUtils
{
	public static int launchCount = 1;
	/**
	 * Sent as the ACTIVITY parameter of every analytics event logged from the rating dialog
	 * buttons.
	 */
	static String screenName = "Utils";
	static Dialog submitDialog;
	public static void vibrateLong(Context context)
	{
		try
		{
			// Vibration stays on unless the user turned the key_vibrate preference off, because a
			// missing key reads as true; the pulse lasts 20 ms.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prefs.getBoolean(context.getString(R.string.key_vibrate), true))
			{
				Vibrator v = (Vibrator)  context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(20);
			}
		}
		catch (Exception e)
		{
			logError(e);
		}
	}

	/**
	 * Same preference gate as vibrateLong, but with a 4 ms pulse, used as tap feedback by the
	 * rating dialog.
	 */
	public static void vibrateShort(Context context)
	{
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prefs.getBoolean(context.getString(R.string.key_vibrate), true))
			{
				Vibrator v = (Vibrator)  context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(4);
			}
		}
		catch (Exception e)
		{
			logError(e);
		}
	}

	public static void logDebug(String msg)
	{
	}

	public static void logError(Exception e)
	{
		Log.e("Unit_Converter", "Exception: ", e);
	}

	/**
	 * A null packageName gives false, because the exception is swallowed. Only the exact package
	 * string matches.
	 */
	public static boolean isOwnPackage(String packageName, Context c)
	{
		boolean status = false;
		try
		{
			status = packageName.equals("com.galnonia.unitconverter");
		}
		catch (Exception e){}
		return status;
	}

	public static String[] buildCurrencyList(ArrayList<String> allEntries)
	{
		// These six codes always lead the result in this fixed order, even when the input list
		// lacks them.
		String[] defaultCurrency = {"USD", "EUR", "GBP", "JPY", "CAD", "AUD"};
		// Sorts the caller's list in place, and the removals below also change that same list.
		Collections.sort(allEntries);
		for (int i = 0; i < defaultCurrency.length; i++)
		{
			// remove(Object) drops only the first equal entry, so a default code listed twice in
			// the input would still appear once in the sorted tail.
			allEntries.remove(defaultCurrency[i]);
		}
		int storeSize = allEntries.size();
		// Example: input [GBP, INR, AUD, CHF] sorts to [AUD, CHF, GBP, INR], loses AUD and GBP,
		// leaving [CHF, INR]. The result is USD, EUR, GBP, JPY, CAD, AUD, CHF, INR.
		String[] codesArray = new String[defaultCurrency.length + storeSize];
		for (int i = 0; i < defaultCurrency.length; i++)
		{
			codesArray[i] = defaultCurrency[i];
		}
		for (int j = 0; j < storeSize; j++)
		{
			codesArray[j + defaultCurrency.length] = allEntries.get(j);
		}
		return codesArray;
	}

	public static ProgressDialog createProgressDialog(Context mContext)
	{
		ProgressDialog dialog = new ProgressDialog(mContext);
		try
		{
			// The dialog is shown before its layout is set, because ProgressDialog builds its own
			// content on first show and would replace an earlier setContentView. A
			// BadTokenException from a window that is gone is logged, and setup continues.
			dialog.show();
		}
		catch (WindowManager.BadTokenException e){
			logError(e);
		}

		dialog.setCancelable(false);

		// A transparent window background leaves only the my_progress layout visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.my_progress);
		return dialog;
	}


	public static String getLocalizedString(Context context, String key)
	{
		String localTxt = "";
		try
		{
			Resources resources = context.getResources();
			// Looks up a string resource whose name is exactly key. An id of 0 means no such
			// resource, and then the key itself is returned; if anything throws, the empty string
			// is returned.
			int id = resources.getIdentifier(key, "string", context.getApplicationInfo().packageName);
			localTxt = (id != 0) ? context.getString(id) : key;
		}
		catch (Exception e)
		{
			logError(e);
		}
		return localTxt;
	}

	public static String[] appendTranslations(Context context, String[] names)
	{
		int arrayLen = names.length;
		String[] localizedArray = new String[arrayLen];
		for (int i = 0; i < arrayLen; i++)
		{
			// Each entry becomes "name (localized text)", for example "USD (" plus the text of a
			// string resource named USD plus ")", or "USD (USD)" when no such resource exists.
			localizedArray[i] = names[i] + " (" + getLocalizedString(context, names[i]) + ")";
		}
		return localizedArray;
	}

	public static int getFlagResourceId(Context c, String countryCode)
	{
		int id = 0;
		if (null != countryCode)
		{
			// Only the first three characters pick the drawable, so "usd_x" looks up drawable/usd;
			// a code shorter than three characters throws here and is not caught.
			countryCode = countryCode.substring(0, 3);
			id = c.getResources().getIdentifier("drawable/" + countryCode, null, c.getPackageName());
		}
		if (id == 0)
		{
			id = c.getResources().getIdentifier("drawable/abc", null, c.getPackageName());
		}
		return id;
	}

	public static String buildIconUrl(String url)
	{
		// The relative path is appended to a fixed host built from StorageConfig.storageProvider.
		// trim only strips whitespace at the end of url, since the prefix has none at its start.
		url = "https://bucket.sfo2." + StorageConfig.storageProvider + ".example/" + url;
		return url.trim();
	}


	public static int indexOfIgnoreCase(String str, String[] textArray)
	{
		// Returns 0 both for a match at index 0 and for no match at all. Only str is trimmed, not
		// the array entries; for example, " eur " against {USD, EUR} gives 1.
		int index = 0;
		for (String str2 : textArray)
		{
			if (str.trim().equalsIgnoreCase(str2))
			{
				// indexOf compares with exact equals on the matched element, so it returns the
				// first position holding that same spelling.
				index = Arrays.asList(textArray).indexOf(str2);
				break;
			}
		}
		return index;
	}

	public static Uri getIconUri(Context context, String imageUrl)
	{
		// imageUrl is a file name relative to the app_icons folder in the APK assets.
		imageUrl = "file:///android_asset/app_icons/" + imageUrl;
		return Uri.parse(imageUrl);
	}

	public static void dismissSafely(ProgressDialog dialog){
		if( dialog != null) {
			dialog.dismiss();
		}
	}


	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager connectivityMgr = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both the case of no active network and an active network that is not connected yield
		// false.
		return connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isConnected();
	}


	public static boolean isTablet(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		// Diagonal screen size in inches from pixel counts and densities
		int widthPx = displayMetrics.widthPixels;
		int heightPx = displayMetrics.heightPixels;

		float widthDpi = displayMetrics.xdpi;
		float heightDpi = displayMetrics.ydpi;

		// Example: 1080 x 1920 px at 420 dpi on both axes gives 2.57 x 4.57 inches and a diagonal
		// of about 5.2, so the result is false. A diagonal of 7 inches or more counts as a tablet.
		float widthInches = widthPx / widthDpi;
		float heightInches = heightPx / heightDpi;

		double diagonalInches = Math.sqrt(
				Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
		return diagonalInches >= 7;
	}

	public static boolean isActivityAlive(Context context){
		if(context!=null){
			try{
				// A non-null context that is not an Activity, such as the application context,
				// skips this check and is reported alive.
				if(context  instanceof Activity) {
					Activity currentActivity = (Activity) context;
					return !(currentActivity.isDestroyed() || currentActivity.isFinishing());
				}
			}catch (Exception e){
				logError(e);
				return false;
			}
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * Logs an event to Firebase Analytics.
	 *
	 * @param mFirebaseAnalytics FirebaseAnalytics instance to be used for logging
	 * @param activity name of the activity in which event happened
	 * @param eventName name of the event to log
	 * @param param name of the parameter attached with event
	 * @param value value of the parameter attached with event
	 */
	public static void logAnalyticsEvent(FirebaseAnalytics mFirebaseAnalytics, String activity, String eventName, String param, String value)
	{

		try
		{
			Bundle bundle = new Bundle();
			// The ACTIVITY key is always set, and the param and value pair is added as given. With
			// a null analytics instance the bundle is built but nothing is logged.
			bundle.putString("ACTIVITY", activity);
			bundle.putString(param, value);
			if (null != mFirebaseAnalytics)
			{
				mFirebaseAnalytics.logEvent(eventName, bundle);
			}
		}
		catch (Exception e)
		{
			logError(e);
		}
	}

	public static void markAppRated(PreferenceStore prefStore)
	{
		if (prefStore != null) {
			try {
				// Stores KEY_APP_RATING as true and commits it at once; a null store is skipped.
				prefStore.putBoolean("KEY_APP_RATING", true);
			} catch (Exception e) {
				logError(e);
			}
		}
	}


	/**
	 * Opens the store page of the given package, falling back to the web store page of this app.
	 *
	 * @param context of the activity
	 * @param packageName package name of the app to be rated
	 */
	public static void openPlayStore(Context context, String packageName)
	{
		// The market: scheme opens the listing in an installed store app.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			logError(e);
			// The web fallback always uses this app's own package name, not packageName. An
			// exception from this second startActivity is not caught here.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}

	/**
	 * Open Email editor to write feedback for this app
	 *
	 * @param context of the activity
	 */
	public static void sendFeedbackEmail(Context context)
	{
		try
		{
			// Any failure from here through startActivity, such as a missing package info or no
			// app to handle the chooser, shows the error toast and is logged.
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			String[] to = {context.getResources().getString(R.string.email_developer)};
			String subject = "Feedback for " + context.getResources().getString(R.string.app_name);
			String message = "\n\n\n\n----------------------------------\nPlease keep the following information:\n----------------------------------" +
					"\n App Version: " + version + "" +
					"\n OS version: " + android.os.Build.VERSION.RELEASE +
					"\n Device Brand: " + android.os.Build.BRAND +
					"\n Device Model: " + android.os.Build.MODEL +
					"\n Device Manufacturer: " + android.os.Build.MANUFACTURER;
			//code to prompt mail apps only
			Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
			// The ACTION_SEND intent carries the recipients, subject and body, while the mailto
			// SENDTO selector decides which apps can resolve it.
			emailSelectorIntent.setData(Uri.parse("mailto:"));

			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, message);
			emailIntent.setSelector(emailSelectorIntent);
			context.startActivity(Intent.createChooser(emailIntent, "Send email..."));

		}
		catch (Exception e)
		{
			AppUtils.showCustomToast(context, context.getString(R.string.error_msg), Toast.LENGTH_LONG);
			logError(e);
		}
	}


	public static String htmlBreaksToNewlines(String text)
	{
		String htmlOutput = "";
		if (text != null)
		{
			// Matching is case-sensitive and covers only these four spellings, so "<BR>" stays as
			// is; null input gives the empty string.
			htmlOutput = text.replaceAll("(<br />)", "\n").replaceAll("(<br/>)", "\n").replaceAll("(<br>)", "\n").replaceAll("(<br >)", "\n");
		}
		return htmlOutput;
	}


	/**
	 * Reuses the passed dialog or creates a new one, so callers must keep the returned value to
	 * hide it later.
	 */
	public static Dialog showLoadingDialog(final Activity act, Dialog dialog, boolean show, String message)
	{
		try
		{
			if (dialog == null)
			{
				dialog = new Dialog(act);
			}
			if (show == false)
			{
				dialog.dismiss();
			}
			// An empty message falls back to loading_please_wait. A null message throws here; the
			// exception is logged, and the dialog is returned without further setup.
			message = (message.isEmpty()) ? act.getResources().getString(R.string.loading_please_wait) : message;
			dialog.setContentView(R.layout.dialog_progress);
			dialog.setCancelable(false);
			TextView msgTxt = (TextView) dialog.findViewById(R.id.loading_msg);
			msgTxt.setText(message);

			// The dialog is shown only when show is true, it is not already showing and the
			// activity is not finishing. Every other case, including show true while already
			// showing, dismisses a showing dialog.
			if (show && (!dialog.isShowing()) && (!act.isFinishing()))
			{
				dialog.show();
			}
			else if (dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
			logError(e);
		}
		return dialog;
	}


	public static void shareApp(final Context context)
	{
		try
		{
			AppUtils.showCustomToast(context, context.getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);
			String subject = context.getString(R.string.app_name) + " App in town!";
			String ad = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
			String custom_text = "Hi! Take a look at this amazing app " + context.getResources().getString(R.string.app_name) + ". It's a great app and Its free!! You should get it too.\n\n";
			String appShareMessage = custom_text + ad;

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, appShareMessage);
			context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_via)));
		}
		catch (Exception e)
		{
			AppUtils.showCustomToast(context, context.getString(R.string.error_msg), Toast.LENGTH_LONG);
			logError(e);
		}
	}


	public static void showRatingDialog(Activity act, PreferenceStore prefStore, ProgressDialog dialog, FirebaseAnalytics mFirebaseAnalytics)
	{
		try
		{
			final Activity mAct = act;
			final Resources resources = mAct.getResources();
			// A one-element array lets the listeners update the rating. It starts at 5, so tapping
			// Rate without touching the bar takes the store path.
			final float[] rating = {5f};

			final Dialog rateDialog = new Dialog(mAct);
			rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rateDialog.setContentView(R.layout.dialog_rating);
			rateDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
			rateDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);

			final String packageName = mAct.getPackageName();

			final AppCompatButton notNowButton = (AppCompatButton) rateDialog.findViewById(R.id.rating_notnow);
			notNowButton.setVisibility(View.VISIBLE);
			final EditText feedbackTextEditText = (EditText) rateDialog.findViewById(R.id.feedback_editext_id);
			final TextView title_txt = (TextView) rateDialog.findViewById(R.id.title_txt);
			title_txt.setText("Like our Game ?");
			final TextView title_msg = (TextView) rateDialog.findViewById(R.id.title_msg);

			final LinearLayout feedbackLayout = (LinearLayout) rateDialog.findViewById(R.id.feedback_layout);
			final LinearLayout submitLayout = (LinearLayout) rateDialog.findViewById(R.id.feeback_layout_submit);
			final LinearLayout rateSubmitLayout = (LinearLayout) rateDialog.findViewById(R.id.rate_submit_layout);
			final AppCompatImageView emoji = (AppCompatImageView) rateDialog.findViewById(R.id.emoji);
			final AppCompatButton submitButton = (AppCompatButton) rateDialog.findViewById(R.id.rating_feedback_submit);
			final TextView textview_please_tell = (TextView) rateDialog.findViewById(R.id.text_please_tell_id);
			final AppCompatButton btnRate = (AppCompatButton) rateDialog.findViewById(R.id.rate_button_id);
			final RatingBar ratingBar = (RatingBar) rateDialog.findViewById(R.id.ratingBar);

			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
			{
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rate, boolean fromUser)
				{
					rating[0] = rate;
					// Only whole-star values change the emoji; a fractional rating keeps the
					// previous image.
					if (rate == 1.0f) emoji.setImageResource(R.drawable.emoji_1);
					else if (rate == 2.0f) emoji.setImageResource(R.drawable.emoji_2);
					else if (rate == 3.0f) emoji.setImageResource(R.drawable.emoji_3);
					else if (rate == 4.0f) emoji.setImageResource(R.drawable.emoji_4);
					else if (rate == 5.0f) emoji.setImageResource(R.drawable.emoji_5);

					// Ratings above 3 reveal the rate-submit area. Ratings of 3 or lower change no
					// layout here; the switch to the feedback form waits for the Rate tap.
					if (rate > 3.0f)
					{
						feedbackLayout.setVisibility(View.GONE);
						rateSubmitLayout.setVisibility(LinearLayout.VISIBLE);
						submitLayout.setVisibility(LinearLayout.GONE);
					}
					AppUtils.vibrateShort(mAct);
				}
			});

			btnRate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppUtils.vibrateShort(mAct);
					// A rating of 3 or lower turns the dialog into a feedback form and disables
					// the bar, so the rating can no longer change.
					if (rating[0] <= 3.0f)
					{
						title_txt.setText(resources.getString(R.string.feedback_txt1));
						title_msg.setText(String.format(resources.getString(R.string.feedback_txt2), resources.getString(R.string.app_name)));
						title_msg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						title_txt.setTextColor(mAct.getResources().getColor(R.color.rating_color1));

						textview_please_tell.setVisibility(View.VISIBLE);
						feedbackLayout.setVisibility(View.VISIBLE);
						feedbackLayout.setVisibility(View.VISIBLE);
						submitLayout.setVisibility(View.VISIBLE);
						btnRate.setVisibility(View.GONE);

						ratingBar.setClickable(false);
						ratingBar.setEnabled(false);
					}
					else
					{
						AppUtils.openPlayStore(mAct, packageName);

						Handler handler = new Handler();
						// The dialog closes 1000 ms after the store intent is fired, while marking
						// the app rated, the toast and the event happen at once.
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								rateDialog.dismiss();
							}
						}, 1000);
						AppUtils.markAppRated(prefStore);
						AppUtils.showCustomToast(mAct, resources.getString(R.string.thankyou_toast), Toast.LENGTH_LONG);
						AppUtils.logAnalyticsEvent(mFirebaseAnalytics, screenName, "EVENT", "RATING_TAP", "TRUE");
					}
					// Every Rate tap counts as a user click, whichever branch ran.
					AdsManager.incrementUserClicks();
				}
			});

			submitButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppUtils.logDebug("submitButton++++");

					AppUtils.vibrateShort(mAct);
					String feedbackStr = feedbackTextEditText.getText().toString();
					// submitDialog is static; it is let go once hidden, so the next rating dialog
					// makes its own for its activity.
					submitDialog = AppUtils.showLoadingDialog(mAct, submitDialog, true, resources.getString(R.string.rating_submit_toast));

					// The low-rating feedback path also marks the app as rated.
					AppUtils.markAppRated(prefStore);
					rateDialog.dismiss();

					Handler handler = new Handler();
					// After 2000 ms, the loading dialog is hidden, the static reference is
					// cleared, and the ProgressDialog passed to showRatingDialog is dismissed if
					// not null.
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							AppUtils.showLoadingDialog(mAct, submitDialog, false, "");
							submitDialog = null;
							AppUtils.dismissSafely(dialog);
						}
					}, 2000);
					AppUtils.logAnalyticsEvent(mFirebaseAnalytics, screenName, "EVENT", "RATING_TAP", "LOW");

					AdsManager.incrementUserClicks();
				}
			});

			notNowButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppUtils.logDebug("notNowButton++++");
					AppUtils.vibrateShort(mAct);
					rateDialog.dismiss();
					AppUtils.logAnalyticsEvent(mFirebaseAnalytics, screenName, "EVENT", "RATING_TAP", "LATER");
					AdsManager.incrementUserClicks();
				}
			});

			String className = act.getClass().getSimpleName();
			// Back or outside taps can cancel the dialog only when the host's simple class name is
			// MainActivity; elsewhere a button must close it.
			rateDialog.setCancelable((className.equals("MainActivity")) ? true :
					false);
			rateDialog.show();

			//Prevent the possibility of showing the rating dialog again
			MainActivity.showRatingPrompt = false;
		}
		catch (Exception e)
		{
			logError(e);
		}
	}

	public static void showRatingDialogIfNeeded(final Activity act, final PreferenceStore prefStore, final ProgressDialog dialog, final FirebaseAnalytics mFirebaseAnalytics)
	{
		try
		{
			boolean showRating = MainActivity.showRatingPrompt;
			// The prompt flag and an active connection are both required.
			if (showRating && AppUtils.isNetworkConnected(act))
			{
				// MainActivity shows the dialog at once; any other activity gets it 500 ms later
				// through a Handler on the calling thread's looper.
				if (act.getClass().getSimpleName().equals("MainActivity"))
				{
					showRatingDialog(act, prefStore, dialog, mFirebaseAnalytics);
				}
				else
				{
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							showRatingDialog(act, prefStore, dialog, mFirebaseAnalytics);
						}
					}, 500);
				}
			}
		}
		catch (Exception e)
		{
			logError(e);
		}
	}



    /*
    			Displays a Toast
     */
	public static void showCustomToast(Context context, String text, int duration)
	{
		try {
			// Inflated with no parent, since the Toast takes the view as its own.
			View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);

			TextView toastTextView = (TextView) toastLayout.findViewById(R.id.toast_text);
			toastTextView.setText(text);
			Typeface typeface = ResourcesCompat.getFont(context, R.font.custom);
			toastTextView.setTypeface(typeface);

			Toast toast = new Toast(context);
			toast.setDuration(duration);
			toast.setView(toastLayout);
			// Anchored at the bottom, 250 px up. If inflating, loading the font or showing fails,
			// the error is logged and no toast appears.
			toast.setGravity(Gravity.BOTTOM, 0, 250);
			toast.show();
		}
		catch (Exception e){
			logError(e);
		}
	}

	public static void fadeIn(Context context,View view){
		// The fade_in animation is loaded anew on each call and started on the given view.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		view.startAnimation(animation);

	}

}
