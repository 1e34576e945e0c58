/*
 * Builds the settings screen from pref_main and wires its entries: the version entry shows a
 * version string, feedback sends an email through AppUtils, credits opens CreditsActivity and the
 * privacy entry opens a dialog in place. The fragment listens for shared preference changes only
 * between onResume and onPause, and that listener just logs.
 */
package app.converter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import ads.AppUtils;
import ads.PreferenceStore;

import com.galnonia.unitconverter.R;
import com.galnonia.unitconverter.activities.CreditsActivity;

/**
 * Preference screen; its state, but for the inflater, is held in static fields shared by every
 * instance.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener{

	private static String appVersion = "1.0";
	private static PreferenceStore preferenceStore;
	private static SharedPreferences sharedPrefs;
	/**
	 * Captured in onCreatePreferences for the privacy dialog's click handler, which runs later.
	 */
	private LayoutInflater inflater;
	
	/* default change listener, anonymous inner class */
	private static Preference.OnPreferenceChangeListener defaultChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			String key = newValue.toString();
			return true;
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Balances the registration in onResume so the listener is not left attached.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on the screen's SharedPreferences each time the fragment resumes.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Must come first: the findPreference calls below only find entries defined in this XML.
		setPreferencesFromResource(R.xml.pref_main, rootKey);
		
		// All lookups share one try, so a missing preference throws at its first use, is logged,
		// and leaves the following entries unwired.
		try {
			inflater=getLayoutInflater();
			
			preferenceStore = PreferenceStore.getInstance(getActivity());
			
			// Overwrites the static default before it is used as the version summary.
			appVersion = "2.1";
			
			sharedPrefs = getPreferenceManager().getSharedPreferences();
			
			Preference appversionPref = findPreference(getString(R.string.key_app_version));
			appversionPref.setSummary(appVersion);
			
			Preference sendFeedbackPref = findPreference(getString(R.string.key_send_feedback));
			sendFeedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference p) {
					AppUtils.sendFeedbackEmail(getActivity());
					return true;
				}
			});
			
			Preference creditQualityPref = findPreference(getString(R.string.key_credit_quality));
			creditQualityPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference p) {
					Intent i = new Intent(getActivity(), CreditsActivity.class);
					startActivity(i);
					return true;
				}
			});
			
			Preference privacyPolicyPref = findPreference(getString(R.string.key_privacy_policy));
			
			privacyPolicyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				 @Override
				 public boolean onPreferenceClick(Preference p) {
					
					 // A new dialog is built on each click, sized to WRAP_CONTENT and centered
					 // before it is shown.
					 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					 View policyView = inflater.inflate(R.layout.dialog_privacy_policy, null);
					 builder.setView(policyView);
					 
					final AlertDialog dialog = builder.create();
					Window window =dialog.getWindow();
					window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
					window.setGravity(Gravity.CENTER);
 	
					Button ok = (Button)policyView.findViewById(R.id.dialog_privacy_policy_ok);
					// The layout's own OK button dismisses the dialog, since the builder adds no
					// buttons.
					ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});					
					dialog.show();
					
					return true;
				 }
			 });
			
		} catch (Exception e) {
			AppUtils.logError(e);
		}

	}// end of onCreatePreferences()...

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		// Only logs; no preference change triggers other work here.
		AppUtils.logDebug("onSharedPreferenceChanged++++++++");
	}
}
