/*
 * Runs a numeric-keypad unit converter screen whose categories depend on the KEY_CATEGORY_TYPE
 * argument. The general set uses fixed factor arrays, the currency set uses rates fetched over
 * HTTP or read from preferences, and the themed sets take factor tables from helper classes.
 * onCreate loads the data for that type, and onCreateView binds the keypad and three spinners,
 * restores the saved positions and selects the main category; the spinner listeners then rebuild
 * the unit lists and convert again. Keypad actions edit the input text, parse it into inputValue
 * and mostly call convertSelectedCategory, which picks a routine by category name and writes the
 * result and a one-unit rate line. Spinner positions, decimal accuracy and the last fetched rates
 * persist through PreferenceStore.
 */
package app.converter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ads.AdLoadCallback;
import ads.AdsManager;
import ads.AppUtils;
import ads.CurrencyCodes;
import ads.PreferenceStore;
import ads.UnitFactors;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.unitconverter.R;
import com.galnonia.unitconverter.activities.MainActivity;
import com.galnonia.unitconverter.activities.ShowDetailListActivity;

import factors.ElectricityFactors;
import factors.EngineeringFactors;
import factors.FluidFactors;
import factors.HeatFactors;
import factors.LightFactors;
import factors.MagnetismFactors;
import factors.MiscFactors;
import factors.RadiologyFactors;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CurrencyRate;

import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, so one onClick handles every keypad button registered in
 * initViews.
 */
public class ConverterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Banner container and view created in initAds; onDestroy releases both.
	 */
	private FrameLayout adContainer;
	AdView adView;
	/**
	 * Host activity captured at the end of onCreate; code that runs before that point, such as
	 * initConverterData, calls getActivity() directly.
	 */
	Activity activity = null;
	public ArrayList currencyRatesList; //存储货币利率的列表

	ClipboardManager clipboardManager;

	/**
	 * Converter type from the fragment arguments, such as GENERAL_CONVERTER or CURRENCY_CONVERTER.
	 * It selects the data loaded in initConverterData and the dispatch in convertSelectedCategory,
	 * and it is the preference key under which saveSpinnerPositions stores the last main category.
	 */
	String categoryType = null;
	PreferenceStore prefs = null;
	/**
	 * Saved "main@from@to" string read by loadPreferences; its first part picks the initial main
	 * spinner item.
	 */
	private String categoryPositions;
	String[] mainCategories = null; //字符串数组，用于存储主类别的所有项值
	String mainCategory = ""; //存储当前选定的主类别的值

	ProgressDialog progressDialog = null;

	/**
	 * Index into valueHistory of the value that the previous and next buttons show; the clear
	 * button can move it one past the newest entry.
	 */
	private int historyIndex = 0;

	private int cursorPosition;

	/**
	 * Ranges from 1 to 10, where 1 selects the long "Actual value" pattern in setDecimalFormat;
	 * loadPreferences defaults it to 5.
	 */
	private int decimalAccuracy; //小数点的数目
	private boolean dialogOpen = false;
	private boolean isBusy = false;

	/**
	 * Kept from loadUnitTables because convertFuelConsumption builds its table from it on each
	 * conversion; only the general converter creates it.
	 */
	private UnitFactors unitFactors = null;

	/**
	 * For the themed converters, one double[] of factors per main category, in the same order as
	 * mainCategoryList.
	 */
	private ArrayList unitFactorsList;

	private boolean collectAll; //是否收集所有转换值
	/**
	 * Not changed anywhere in this class, so showResult, convertWithFactors and updateRateText
	 * switch to scientific form whenever the plain text is longer than seven characters.
	 */
	private boolean useExponentialNotation = true;
	private boolean isAdEnabledFlag = true;

	/**
	 * For the themed converters, the main category names as a list and, in subCategoryIds, the
	 * string-array resource of unit names for each; both are indexed by main spinner position and
	 * must follow the order of mainCategories.
	 */
	private List mainCategoryList;
	private List subCategoryIds;
	private int mainSpinnerPosition;

	private String logTag = getClass().getSimpleName();

	private FirebaseAnalytics analytics;

	private HashMap currencyRates; //货币代码（键）和利率（值）
	/**
	 * Codes collected from the latest response; fetchCurrencies creates a new, empty list on every
	 * call.
	 */
	private ArrayList currencyCodes;

	private RequestQueue requestQueue;
	private String currencyUpdateDate;
	/**
	 * Set by the refresh button. It makes fetchCurrencies go to the network even after a
	 * successful fetch, and makes setCurrencyData keep the current adapters and input instead of
	 * resetting them; setCurrencyData clears it again.
	 */
	private boolean refreshRequested = false;

	private double convertedResult;
	/**
	 * Tables rebuilt from inputValue on each temperature or sound conversion; the row index is the
	 * from unit and the column index the to unit.
	 */
	private ArrayList temperatureFactors, soundFactors;
	/**
	 * Filled only while collectAll is set; allConversions entries take the form "value@unit name"
	 * and go to the detail list activity.
	 */
	private String[] convertedStrings;
	private double[] convertedValues;
	private String[] allConversions;
	/**
	 * Flag drawable ids parallel to allConversions, filled only by convertCurrency, so they stay
	 * null outside the currency converter.
	 */
	private int[] countryFlags;
	private String subCategoryFrom;
	private String mainConversionString;

	private int currencyPosition;
	/**
	 * Ordered currency list last applied by setCurrencyData, reused by createSubSpinnerAdapters
	 * when the main spinner fires; null when neither fresh nor stored rates exist.
	 */
	private String[] currencyCodesArray;

	private String[] pendingNames = new String[20];

	private Spinner mainSpinner, subSpinnerFrom, subSpinnerTo;

	ArrayAdapter fromAdapter, toAdapter;

	ArrayList listCache;
	/**
	 * Current sub spinner indexes, kept by the sub spinner listeners and loadPreferences; every
	 * conversion routine reads them as array, row or column indexes.
	 */
	private int fromSpinnerPosition = 0, toSpinnerPosition = 1;

	private Button digit0Button, digit1Button, digit2Button, digit3Button, digit4Button, digit5Button, digit6Button, digit7Button, digit8Button, digit9Button;
	private ImageButton clearButton, deleteButton, nextButton, previousButton, swapButton, accuracyButton, listButton, calcButton;
	private Button dotButton, negativeButton;
	private TextView rateText;
	private EditText inputEditText;
	private EditText resultEditText;
	/**
	 * Each successful parse from the keypad, the sign key, the calculator or setInitialValues
	 * appends one entry; the list is emptied only when the category or unit lists are reset.
	 */
	private ArrayList valueHistory; //用户输入的数值历史

	/**
	 * valueFormat is rebuilt by setDecimalFormat from decimalAccuracy and formats every
	 * non-currency number; rateFormat, which keeps at most four fraction digits, is created only
	 * for the currency converter.
	 */
	private DecimalFormat valueFormat;
	private DecimalFormat rateFormat;

	/**
	 * Numeric value of the input text as last parsed; the conversion routines read this value, not
	 * the text.
	 */
	private double inputValue = 0.0;

	/**
	 * Host callback set in onAttach and cleared in onDetach; the interface declares no methods, so
	 * the type check in onAttach is its only use here.
	 */
	private ConverterListener listener;

	/**
	 * General converter only: maps a main category name to the string-array resource of its unit
	 * names, filled by initCategoryArrayIds.
	 */
	private HashMap categoryArrayIds;

	/**
	 * General converter tables from loadUnitTables. Each entry is the size of one unit relative to
	 * a shared base, so convertWithFactors converts any pair by a ratio.
	 */
	private double[] distanceFactors;
	private double[] angleFactors;
	private double[] areaFactors;
	private double[] dataFactors;
	private double[] accelerationFactors;
	private double[] densityFactors;
	private double[] forceFactors;
	private double[] frequencyFactors;
	private double[] timeFactors;
	private double[] powerFactors;
	private double[] pressureFactors;
	private double[] speedFactors;
	private double[] volumeFactors;
	private double[] torqueFactors;
	private double[] massFactors;
	private double[] energyFactors;

	/**
	 * Marker type the host must implement; onAttach rejects any context that does not.
	 */
	public interface ConverterListener {
	}

	/**
	 * Public no-argument constructor, which the fragment framework needs to recreate the fragment;
	 * arguments are read later in onCreate.
	 */
	public ConverterFragment() {
		AppUtils.logDebug("UCFragment Constrctor");
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments categoryType stays null and no tables are loaded. initConverterData
		// runs here, while the fragment is attached, because it needs getActivity() and resources.
		if(getArguments() != null) {
			categoryType = getArguments().getString("KEY_CATEGORY_TYPE");
			AppUtils.logDebug("UCFragment onCreate : "+categoryType);
			initConverterData(categoryType);
		}
		activity = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    AppUtils.logDebug("UCFragment onCreateView");
		final View rootView = inflater.inflate(R.layout.numpad_main, container, false);
		// Uses the activity field set in onCreate, which always runs before onCreateView.
		analytics = FirebaseAnalytics.getInstance(activity);

		// initViews must come first, because initViewData sets adapters and listeners on the
		// spinners it finds; for currency, initViews has already started fetchCurrencies.
		initViews(rootView);
		initViewData();


		if(!MainActivity.removeAdsPurchased) {
			// bannerAdsEnabled is read when the 2500 ms delay ends, not when the task is posted;
			// a fragment already gone by then loads nothing. Nothing is scheduled once
			// MainActivity.removeAdsPurchased is true.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(AdsManager.bannerAdsEnabled && isAdded())
                    initAds(rootView);
				}
			}, 2500);

		}

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent results) {
	    AppUtils.logDebug("onActivityResult : "+resultCode);
		// 111 is the request code that both calculator launches pass to setTargetFragment, so only
		// their results are used; the returned EDITTEXTVALUE text replaces the input through
		// applyCalcResult.
		if(requestCode == 111) {
			if(resultCode == Activity.RESULT_OK && null != results) {
				String str = results.getStringExtra("EDITTEXTVALUE");
                AppUtils.logDebug("onActivityResult result: "+str);
				applyCalcResult(str);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host context that does not implement ConverterListener fails with a RuntimeException
		// as soon as the fragment attaches.
		if (!(context instanceof ConverterListener)) {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
		this.listener = (ConverterListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		AppUtils.logDebug("UCFragment onDetach");
		// Saves the main category and the unit pair while prefs is still available, so
		// loadPreferences restores them the next time this converter type opens.
		this.saveSpinnerPositions();
		listener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the banner and empties its container so no ad view outlives the fragment.
		if (this.adView != null) {
			this.adView.destroy();
		}
		if (this.adContainer != null) {
			this.adContainer.removeAllViews();
		}
	}


	/**
	 * Loads the data for one converter type: the main category names from a string-array resource,
	 * plus the factor tables or rate holders that the conversion routines read. The host is cast
	 * to MainActivity to set the title, so any other host throws, and the catch only logs, leaving
	 * the fields after the failing step unset. An unrecognized type leaves mainCategories null.
	 */
	public void initConverterData(String cType) {
		try {

			prefs = PreferenceStore.getInstance(getActivity());
			clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// 20 is only the starting capacity; the history has no size limit.
			valueHistory = new ArrayList(20);
			subCategoryIds = new ArrayList();

			AppUtils.logDebug("UCFragment initData: "+cType);

			if (cType.equals("GENERAL_CONVERTER")) {
				((MainActivity) getActivity()).setTitle("Unit Converter");
				// Temperature and sound results depend on the input, so only empty lists are made
				// here; convertTemperature and convertSound fill them on each conversion.
				temperatureFactors = new ArrayList();
				soundFactors = new ArrayList();
				mainCategories = getResources().getStringArray(R.array.general_categories);
				loadUnitTables();
				initCategoryArrayIds();
			} else if (cType.equals("CURRENCY_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Currency Converter");
				mainCategories = getResources().getStringArray(R.array.currencyType);
				rateFormat = new DecimalFormat("0.####"); //以四位小数格式化利率
				// Filled later by setCurrencyData, in the same order as the currency spinner
				// items.
				currencyRatesList = new ArrayList();
			} else if (cType.equals("ELECTRICITY_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Electricity Converter");
				mainCategories = getResources().getStringArray(R.array.Electricity_array);
				// Each themed loader sets mainCategoryList, subCategoryIds and unitFactorsList,
				// which createSubSpinnerAdapters and convertSelectedCategory index by category
				// position.
				loadElectricityFactors();
			} else if (cType.equals("ENGINEERING_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Engineering Converter");
				mainCategories = getResources().getStringArray(R.array.Engineering_array);
				loadEngineeringFactors();
			} else if (cType.equals("FLUID_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Fluid Converter");
				mainCategories = getResources().getStringArray(R.array.Fluid_array);
				loadFluidFactors();
			} else if (cType.equals("HEAT_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Heat Converter");
				mainCategories = getResources().getStringArray(R.array.Heat_array);
				loadHeatFactors();
			} else if (cType.equals("LIGHT_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Light Converter");
				mainCategories = getResources().getStringArray(R.array.Light_array);
				loadLightFactors();
			} else if (cType.equals("MAGNETISM_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Magnetism Converter");
				mainCategories = getResources().getStringArray(R.array.Magnetism_array);
				loadMagnetismFactors();
			} else if (cType.equals("MISCELLANEOUS_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Miscellaneous Converter");
				mainCategories = getResources().getStringArray(R.array.Miscellaneous_array);
				loadMiscFactors();
			} else if (cType.equals("RADIOLOGY_CONVERTER")) {
                ((MainActivity) getActivity()).setTitle("Radiology Converter");
				mainCategories = getResources().getStringArray(R.array.Radiology_array);
				loadRadiologyFactors();
			}


			listCache = new ArrayList();
		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	/**
	 * Finds the keypad views and routes every button to onClick. It also wires the two fields to
	 * open the calculator and result dialogs instead of taking typed text.
	 */
	public void initViews(View v) {
		try {
             AppUtils.logDebug("initView+++++++");
			inputEditText = (EditText) v.findViewById(R.id.editText1_id);
			resultEditText = (EditText) v.findViewById(R.id.editText2_id);
			// TYPE_NULL keeps the soft keyboard from opening, so text changes come only from the
			// keypad code.
			inputEditText.setInputType(InputType.TYPE_NULL);
			resultEditText.setInputType(InputType.TYPE_NULL);


			mainSpinner = (Spinner) v.findViewById(R.id.main_category_spinner_id);
			subSpinnerFrom = (Spinner) v.findViewById(R.id.sub_category_spinner1_id);
			subSpinnerTo = (Spinner) v.findViewById(R.id.sub_category_spinner2_id);

			digit0Button = (Button) v.findViewById(R.id.button_0_id);
			digit1Button = (Button) v.findViewById(R.id.button_1_id);
			digit2Button = (Button) v.findViewById(R.id.button_2_id);
			digit3Button = (Button) v.findViewById(R.id.button_3_id);
			digit4Button = (Button) v.findViewById(R.id.button_4_id);
			digit5Button = (Button) v.findViewById(R.id.button_5_id);
			digit6Button = (Button) v.findViewById(R.id.button_6_id);
			digit7Button = (Button) v.findViewById(R.id.button_7_id);
			digit8Button = (Button) v.findViewById(R.id.button_8_id);
			digit9Button = (Button) v.findViewById(R.id.button_9_id);
			clearButton = (ImageButton) v.findViewById(R.id.button_clear_id);
			deleteButton = (ImageButton) v.findViewById(R.id.button_delete_id);
			previousButton = (ImageButton) v.findViewById(R.id.button_previous_id);
			nextButton = (ImageButton) v.findViewById(R.id.button_next_id);
			listButton = (ImageButton) v.findViewById(R.id.button_list_id);
			swapButton = (ImageButton) v.findViewById(R.id.button_swap_id);
			accuracyButton = (ImageButton) v.findViewById(R.id.button_accuracy_id);
			calcButton = (ImageButton) v.findViewById(R.id.button_calc_id);
			dotButton = (Button) v.findViewById(R.id.button_dot_id);
			negativeButton = (Button) v.findViewById(R.id.button_negative_id);
			rateText = (TextView) v.findViewById(R.id.rate_text_id);


			digit0Button.setOnClickListener(this);
			digit1Button.setOnClickListener(this);
			digit2Button.setOnClickListener(this);
			digit3Button.setOnClickListener(this);
			digit4Button.setOnClickListener(this);
			digit5Button.setOnClickListener(this);
			digit6Button.setOnClickListener(this);
			digit7Button.setOnClickListener(this);
			digit8Button.setOnClickListener(this);
			digit9Button.setOnClickListener(this);
			clearButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			listButton.setOnClickListener(this);
			swapButton.setOnClickListener(this);
			accuracyButton.setOnClickListener(this);
			calcButton.setOnClickListener(this);
			dotButton.setOnClickListener(this);
			negativeButton.setOnClickListener(this);

			// For currency, the accuracy button becomes the refresh button (see onClick) and the
			// rates are fetched right away, before initViewData runs.
			if(categoryType.equals("CURRENCY_CONVERTER")) {
				accuracyButton.setImageResource(R.mipmap.currency_refresh);
				fetchCurrencies();
			}

			// Tapping the input field opens the calculator dialog instead of a keyboard.
			inputEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdsManager.incrementUserClicks();
					// With no child views the unit spinner has nothing selected to pass to the
					// dialog, so the tap is ignored.
					if (subSpinnerFrom.getChildCount() > 0) {
						AppUtils.vibrateLong(activity);
						dialogOpen = true;
						String mainSpinnerSelection = mainSpinner.getSelectedItem().toString();
						String subSpinner1Selection = subSpinnerFrom.getSelectedItem().toString();
						CalculatorDialogFragment cdf = new CalculatorDialogFragment();
						Bundle args = new Bundle();

						args.putString("MAINCATEGORY", mainSpinnerSelection);
						args.putString("SUBCATEGORY1", subSpinner1Selection);
						cdf.setArguments(args);
						// The result comes back through onActivityResult with request code 111.
						cdf.setTargetFragment(ConverterFragment.this, 111);
						cdf.show(getParentFragmentManager(), "Dialog");
					}
				}
			});

			// The field that displays the result after conversion.
			resultEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdsManager.incrementUserClicks();
					String inValue = inputEditText.getText().toString();
					// The copy and share dialog is offered only when there is input text.
					if (!inValue.equals("")) {
						AppUtils.vibrateLong(activity);
						showResultDialog();
					}
				}
			});

		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	/**
	 * Runs from the delayed task in onCreateView. The banner request is posted to the container so
	 * it runs on the UI thread after queued work; a failed banner load falls back to the custom
	 * banner when AdsManager has any. An interstitial is also preloaded for the swap and copy
	 * actions, which call showInterstitialOrFinish.
	 */
	public void initAds(final View rootView) {
		try {
			if(AdsManager.bannerAdsEnabled) {
				adContainer = (FrameLayout) rootView.findViewById(R.id.adView_numpad);
				adView = new AdView(getActivity());
				adContainer.post(new Runnable() {
					@Override
					public void run() {

						AdsManager.showAdmobBanner(activity, adContainer, adView, new AdLoadCallback() {
							@Override
							public void onResult(boolean isAdLoaded) {
								if (!isAdLoaded) {
									if (AdsManager.customBanners != null) {
										loadAdIntoLayout(adContainer);
									}
								}
							}
						});
					}
				});

				AdsManager.loadInterstitialAd(activity);
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	public void loadAdIntoLayout(FrameLayout adContainer) {
		if(adContainer != null) {
			try {
				adContainer.removeAllViews();
				// These are LinearLayout params, so the container is expected to sit in a
				// LinearLayout. The height comes from AdsManager.leaderboardBannerHeight.
				adContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AdsManager.leaderboardBannerHeight));
				AdsManager.showCustomBanner(activity, adContainer, analytics);
			} catch (Exception e) {
				AppUtils.logError(e);
			}
		}
	}

	/**
	 * Resets the input to 1 and converts it, so every new category or currency list opens with a
	 * one-unit result; that "1" also becomes the first history entry.
	 */
	protected void setInitialValues() {
		AppUtils.logDebug("setInitialEditTextValues++++");
		inputEditText.setText("1");
		resultEditText.setText("");
		cursorPosition = inputEditText.getText().length(); //获取当前光标位置
		inputEditText.setSelection(cursorPosition); //设置光标位置
		try {
			inputValue = Double.parseDouble(inputEditText.getText().toString());
			storeInputHistory(inputEditText.getText().toString());
			convertSelectedCategory();
		} catch (NumberFormatException nfe) {
			AppUtils.logError(nfe);
		}
	}

	@Override
	public void onClick(View view) {
		// Every case returns; any exception from a handler shows the generic error toast and is
		// logged.
		try {
			AppUtils.logDebug("onClick: "+valueHistory);
			AppUtils.vibrateLong(activity);
			switch (view.getId()) {

				case R.id.button_clear_id:
					AdsManager.incrementUserClicks();
					inputEditText.setText("");
					resultEditText.setText("");
					// Clearing keeps the history. historyIndex moves one past the newest entry so
					// previous shows it again; for example, history ["1","12"] gives index 2, and
					// previous then shows "12".
					if (valueHistory.size() > 0) {
						historyIndex = (valueHistory.size());
					}
					return;

				case R.id.button_1_id:
					appendDigit("1");
					return;
				case R.id.button_2_id:
					appendDigit("2");
					return;
				case R.id.button_3_id:
					appendDigit("3");
					return;
				case R.id.button_4_id:
					appendDigit("4");
					return;
				case R.id.button_5_id:
					appendDigit("5");
					return;
				case R.id.button_6_id:
					appendDigit("6");
					return;
				case R.id.button_7_id:
					appendDigit("7");
					return;
				case R.id.button_8_id:
					appendDigit("8");
					return;
				case R.id.button_9_id:
					appendDigit("9");
					return;
				case R.id.button_0_id:
					appendDigit("0");
					return;

				case R.id.button_previous_id:
					showPreviousValue();
					AdsManager.incrementUserClicks();
					AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "PREVIOUS");
					return;

				case R.id.button_next_id:
					showNextValue();
					AdsManager.incrementUserClicks();
					AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "NEXT");
					return;

				case R.id.button_delete_id:
					deleteLastChar(); //删除输入框中的最后一个字符
					return;

				case R.id.button_dot_id:
					appendDecimalPoint();
					return;

				case R.id.button_negative_id:
					AdsManager.incrementUserClicks();
					toggleSign();
					return;

				// swapUnits converts before swapping, and the sub spinner listeners convert again
				// with the swapped pair.
				case R.id.button_swap_id:
					swapUnits();
					AdsManager.incrementUserClicks();
					AdsManager.showInterstitialOrFinish(getActivity(), false);
					AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "SWAP");
					return;

				case R.id.button_list_id:
					showAllConversions();
					AdsManager.incrementUserClicks();
					AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "ALL_LIST");
					return;

				case R.id.button_calc_id:
					AdsManager.incrementUserClicks();
					AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "CALCULATOR");
					// Same launch as tapping the input field, without the vibration; with an empty
					// unit spinner nothing opens.
					if (subSpinnerFrom.getChildCount() > 0) {
						dialogOpen = true;
						String mainSpinnerSelection = mainSpinner.getSelectedItem().toString();
						String subSpinner1Selection = subSpinnerFrom.getSelectedItem().toString();
						CalculatorDialogFragment cdf = new CalculatorDialogFragment();
						Bundle args = new Bundle();
						args.putString("MAINCATEGORY", mainSpinnerSelection);
						args.putString("SUBCATEGORY1", subSpinner1Selection);
						cdf.setArguments(args);
						cdf.setTargetFragment(ConverterFragment.this, 111);
						cdf.show(getParentFragmentManager(), "Dialog");
					} else {
						if (mainCategory.equals("Currency")) {
						}
					}
					return;

				case R.id.button_accuracy_id: {
					AdsManager.incrementUserClicks();
					// For currency this button refreshes the rates, otherwise it opens the decimals dialog.
					if (mainCategory.equals("Currency")) {
						refreshRequested = true;
						fetchCurrencies();
						AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "CURRENCY_REFRESH");
					}else {
						showDecimalDialog();
						AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "DECIMAL_DIALOG");
					}

					return;
				}

				default:
					return;
			}
		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	class MainSpinnerListener implements AdapterView.OnItemSelectedListener {

		public MainSpinnerListener() {
			super();
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
			try {
				AppUtils.vibrateLong(getActivity());
				// Must run before mainCategory is reassigned below, because
				// saveSubSpinnerPositions stores the current unit pair under the name of the
				// category being left.
				saveSubSpinnerPositions();
				mainCategory = mainSpinner.getSelectedItem().toString();
				// The old category's value and history are dropped; setInitialValues then starts
				// the new category at 1.
				inputValue = 0.0;
				AppUtils.logDebug("MainSpinnerOnItem onItemSelected:" + mainCategory+"; position:"+position);
				if (valueHistory.size() != 0) {
					valueHistory.clear();
				}
				mainSpinnerPosition = position;
				// Rebuilds both unit spinners for the new category, which also clears the input,
				// before setInitialValues writes 1.
				createSubSpinnerAdapters(position);
				setInitialValues();
				AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "CATEGORY_NAME", mainCategory);
			} catch (Exception e) {
				AppUtils.logError(e);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	class SubSpinnerFromListener implements AdapterView.OnItemSelectedListener {

		public SubSpinnerFromListener() {
			super();
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
			AppUtils.logDebug("subSpinner1OnItem:"+position+"");
			// The position is recorded even when the input is empty, so the next key press
			// converts from this unit. If the text does not parse, such as a lone "-", inputValue
			// keeps its previous value.
			fromSpinnerPosition = position;
			AppUtils.vibrateLong(getActivity());
			if(inputEditText.getText().toString().length()>0) {
				try {
					inputValue = Double.parseDouble(inputEditText.getText().toString());
					convertSelectedCategory();
				} catch (NumberFormatException nfe) {
					AppUtils.logError(nfe);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class SubSpinnerToListener implements AdapterView.OnItemSelectedListener {
		public SubSpinnerToListener() {
			super();
		}
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
			AppUtils.logDebug("subSpinner2OnItem:"+position);
			toSpinnerPosition = position;
			// Unlike the from listener, inputValue is reset first, so text that fails to parse
			// leaves it at 0.0.
			inputValue = 0.0;
			AppUtils.vibrateLong(getActivity());
			if(inputEditText.getText().toString().length()>0) {
				try {
					inputValue = Double.parseDouble(inputEditText.getText().toString());
					convertSelectedCategory();
				} catch (NumberFormatException nfe) {
					AppUtils.logError(nfe);
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Central dispatch, called after every input or unit change. The general converter picks a
	 * routine by category name, some names compared after trim, and a name with no match does
	 * nothing. Currency uses the rate list, and the themed converters use the factor array at the
	 * index of mainCategory in mainCategoryList; a name missing from that list gives index -1,
	 * whose lookup throws and shows the error toast.
	 */
	private void convertSelectedCategory() {
		try {
            AppUtils.logDebug("selectCategoryAndCallLogic: "+mainCategory);
			if(categoryType.equals("GENERAL_CONVERTER")) {
				if (mainCategory.trim().equals("Acceleration")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, accelerationFactors);
				} else if (mainCategory.trim().equals("Angle")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, angleFactors);
				} else if (mainCategory.equals("Area")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, areaFactors);
				} else if (mainCategory.equals("Data")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, dataFactors);
				} else if (mainCategory.trim().equals("Density")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, densityFactors);
				} else if (mainCategory.equals("Energy/Work")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, energyFactors);
				} else if (mainCategory.equals("Force")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, forceFactors);
				} else if (mainCategory.equals("Fuel Consumption")) {
					// Fuel conversion runs only for positive input; zero or a negative value shows
					// 0 without building the fuel table.
					if (inputValue > 0)
						convertFuelConsumption(fromSpinnerPosition, toSpinnerPosition);
					else
						resultEditText.setText("0");
				} else if (mainCategory.trim().equals("Frequency")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, frequencyFactors);
				} else if (mainCategory.equals("Distance/Length")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, distanceFactors);
				} else if (mainCategory.equals("Power")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, powerFactors);
				} else if (mainCategory.equals("Pressure")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, pressureFactors);
				} else if (mainCategory.equals("Sound")) {
					convertSound(fromSpinnerPosition, toSpinnerPosition);
				} else if (mainCategory.equals("Speed/Velocity")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, speedFactors);
				} else if (mainCategory.equals("Temperature")) {
					convertTemperature(fromSpinnerPosition, toSpinnerPosition);
				} else if (mainCategory.equals("Time")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, timeFactors);
				} else if (mainCategory.equals("Torque")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, torqueFactors);
				} else if (mainCategory.equals("Volume")) {
					convertWithFactors(fromSpinnerPosition, toSpinnerPosition, volumeFactors);
				} else if (mainCategory.equals("Mass/Weight")) {
					convertWithFactors(fromSpinnerPosition,toSpinnerPosition,massFactors);
				}
			} else if(categoryType.equals("CURRENCY_CONVERTER")) {
                convertCurrency(fromSpinnerPosition, toSpinnerPosition);
			} else {
				convertWithFactors(fromSpinnerPosition, toSpinnerPosition, (double[]) unitFactorsList.get(mainCategoryList.indexOf(mainCategory)));
			}
		} catch(Exception ex) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(ex);
		}
	}


	/**
	 * Converts the input value using a table of factors relative to a common base unit.
	 * @param fromValue index of the source unit
	 * @param toValue index of the target unit
	 */
	private void convertWithFactors(int fromValue, int toValue, double[] factor) {
		try {
			// Both factors are sizes relative to the same base unit, so their ratio is the
			// per-unit rate. Example: factors {1.0, 1000.0}, from 1, to 0 and input 2 give 1000.0
			// / 1.0 * 2 = 2000.
			convertedResult = (factor[fromValue] /factor[toValue]) * inputValue;
			AppUtils.logDebug("convertLogic: "+fromValue+":; J: "+toValue);
			updateRateText(factor[fromValue]/factor[toValue] * 1.0);
			showResult(convertedResult);
			// With collectAll set, the same ratio is applied to every unit to build the list for
			// openDetailList; unit names come from the to adapter, which holds the same list as
			// the from adapter.
			if(collectAll) {
				convertedStrings = new String[factor.length];
				convertedValues = new double[factor.length];
				allConversions = new String[factor.length];

				subCategoryFrom = subSpinnerFrom.getAdapter().getItem(fromValue).toString();
				mainConversionString = " " + inputEditText.getText().toString() + " " + subCategoryFrom + "  = ";

				for(int i = 0; i<factor.length; i++) {
					convertedValues[i] = (factor[fromValue]/factor[i]) * inputValue;

					try {
						// The value is formatted first and then parsed as BigDecimal, so
						// valueFormat's rounding is kept; text that BigDecimal cannot parse falls
						// back to the formatted string.
						BigDecimal bd = new BigDecimal(valueFormat.format(convertedValues[i]));
						bd = bd.stripTrailingZeros();
						if (useExponentialNotation && bd.toPlainString().length() > 7)
							convertedStrings[i] = bd.toString();
						else
							convertedStrings[i] = bd.toPlainString();

						allConversions[i] = convertedStrings[i] + "@" + subSpinnerTo.getAdapter().getItem(i).toString();
					} catch (NumberFormatException nfe) {
                        convertedStrings[i] = valueFormat.format(convertedValues[i]);
                        allConversions[i] = convertedStrings[i] + "@" + subSpinnerTo.getAdapter().getItem(i).toString();
                        AppUtils.logError(nfe);
                    }
				}
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	// factorsList holds per-unit multipliers: factorsList[from][to].
	private void convertWithFactorLists(int fromValue, int toValue, ArrayList factorsList) {
		try {
			// The table is indexed [from][to] and the entry multiplies inputValue, so the entry
			// itself is the rate shown. Unlike the other two routines, list entries here always
			// use plain notation.
			convertedResult = (((double[])factorsList.get(fromValue))[toValue]) * inputValue;
            updateRateText(((double[])factorsList.get(fromValue))[toValue] * 1.0);
			showResult(convertedResult);
			if(collectAll) {
				convertedStrings = new String[((double[]) factorsList.get(fromValue)).length];
				convertedValues = new double[((double[]) factorsList.get(fromValue)).length];
				allConversions = new String[((double[]) factorsList.get(fromValue)).length];

				subCategoryFrom = subSpinnerFrom.getAdapter().getItem(fromValue).toString();
				mainConversionString = " " + inputEditText.getText().toString() + " " + subCategoryFrom + "  = ";

				for (int i = 0; i < ((double[]) factorsList.get(fromValue)).length; i++) {
					convertedValues[i] = inputValue * (((double[])factorsList.get(fromValue))[i]);

					try {
						BigDecimal bd = new BigDecimal(valueFormat.format(convertedValues[i]));
						bd = bd.stripTrailingZeros();
						convertedStrings[i] = bd.toPlainString();

						allConversions[i] = convertedStrings[i] + "@" + subSpinnerTo.getAdapter().getItem(i).toString();
					} catch (NumberFormatException nfe) {
						convertedStrings[i] = valueFormat.format(convertedValues[i]);
						allConversions[i] = convertedStrings[i] + "@" + subSpinnerTo.getAdapter().getItem(i).toString();
						AppUtils.logError(nfe);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	// factorsList already holds the converted values: factorsList[from][to].
    private void convertWithNestedFactors(final int fromValue, final int toValue, final ArrayList factorsList) {
		try {
            // The table already holds converted values, so nothing is multiplied by the input, and
            // the converted value itself goes to updateRateText.
            convertedResult = ((double[]) factorsList.get(fromValue))[toValue] * 1.0;
            updateRateText(convertedResult);
			showResult(convertedResult);
			if (collectAll) {
				convertedStrings = new String[((double[]) factorsList.get(fromValue)).length];
				convertedValues = new double[((double[]) factorsList.get(fromValue)).length];
				allConversions = new String[((double[]) factorsList.get(fromValue)).length];

				subCategoryFrom = (String) subSpinnerFrom.getAdapter().getItem(fromValue);
				mainConversionString = " " + inputEditText.getText().toString() + " " + subCategoryFrom + "  = ";

				for (int i = 0; i < ((double[]) factorsList.get(fromValue)).length; i++) {
					convertedValues[i] = (((double[]) factorsList.get(fromValue))[i]) * 1.0;

					try {
						BigDecimal bd = new BigDecimal(valueFormat.format(convertedValues[i]));
						bd = bd.stripTrailingZeros();
						// Scientific form is used here whenever the plain text exceeds seven
						// characters, without checking useExponentialNotation.
						if (bd.toPlainString().length() > 7)
							convertedStrings[i] = bd.toString();
						else
							convertedStrings[i] = bd.toPlainString();

						allConversions[i] = convertedStrings[i] + "@" + (String) subSpinnerTo.getAdapter().getItem(i);
					} catch (NumberFormatException nfe) {
						convertedStrings[i] = valueFormat.format(convertedValues[i]);
						allConversions[i] = convertedStrings[i] + "@" + subSpinnerTo.getAdapter().getItem(i).toString();
						AppUtils.logError(nfe);
					}
				}
			}
		} catch(Exception ex) {
			AppUtils.logError(ex);
		}
	}

	/** Recomputes the current input and swaps the two sub spinner selections. */
	private void swapUnits() {
		AppUtils.logDebug("Swap");

		cursorPosition = inputEditText.getText().length();
		inputEditText.setSelection(cursorPosition);

		if (inputEditText.getText().toString().length() > 0) {
			try {
				inputValue = Double.parseDouble(inputEditText.getText().toString());
				convertSelectedCategory();
			} catch (NumberFormatException nfe) {
				AppUtils.logError(nfe);
			}
		}
		// The sub spinner listeners then store the swapped positions and convert again.
		subSpinnerFrom.setSelection(toSpinnerPosition);
		subSpinnerTo.setSelection(fromSpinnerPosition);

	}

	/**
	 * Formats through valueFormat and strips trailing zeros. Example: 10000000 has eight plain
	 * characters, so BigDecimal.toString shows "1E+7"; 1000000 has seven, so "1000000" is shown.
	 * Text BigDecimal cannot parse, such as the formatted form of infinity or NaN, is shown as
	 * formatted.
	 */
	private void showResult(double val) {
		try {
			BigDecimal bd = new BigDecimal(valueFormat.format(val));
			bd = bd.stripTrailingZeros();
			if(useExponentialNotation && bd.toPlainString().length() > 7)
				resultEditText.setText((bd.toString()));
			else
				resultEditText.setText(bd.toPlainString());
		} catch (NumberFormatException nfe) {
			resultEditText.setText(valueFormat.format(val));
			AppUtils.logError(nfe);
		}
	}

	// Offers copying or sharing the conversion result.
	private void showResultDialog() {

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
		builder.setTitle("Conversion  Result:");

		String[] items = {"Copy to clipboard", "Share"};
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int selected) {

				switch (selected) {
					case 0: //copy to clipboard option
						AppUtils.vibrateLong(activity);
						// Copies the result followed by the selected to unit; result "4" with unit
						// "B" copies as "4 B".
						ClipData clipData = ClipData.newPlainText("", resultEditText.getText().toString() + " " + subSpinnerTo.getSelectedItem().toString());
						clipboardManager.setPrimaryClip(clipData);
						AppUtils.showCustomToast(activity, "Result copied to clipboard", Toast.LENGTH_SHORT);
						AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "COPY");
						AdsManager.showInterstitialOrFinish(getActivity(), false);

						break;

					case 1: //share option
						try {
							AppUtils.vibrateLong(activity);
							String fromUnit = subSpinnerFrom.getSelectedItem().toString();
							String toUnit = subSpinnerTo.getSelectedItem().toString();
							// Example: input "2", from unit "A", result "4" and to unit "B" share
							// as "2 A = 4 B".
							String shareText = inputEditText.getText().toString() + " " + fromUnit + " = " + resultEditText.getText().toString() + " " + toUnit;
							AppUtils.showCustomToast(activity, getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);

							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_TEXT, "" + shareText);
							String shareDialogTitle = activity.getResources().getString(R.string.share_via);
							startActivity(Intent.createChooser(shareIntent, shareDialogTitle));
							AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "OPERATIONS", "SHARE");
						} catch (Exception e) {
							Toast.makeText(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
							AppUtils.logError(e);
						}

						break;
				}
			}
		});

		builder.create().show();
	}

	/**
	 * Builds the from and to adapters for the selected main category. The general converter looks
	 * up the unit array id by name in categoryArrayIds, so a name missing from that map fails on
	 * unboxing and is only logged. Currency reuses currencyCodesArray, and the themed converters
	 * use subCategoryIds at mainSpinnerPosition.
	 */
	private void createSubSpinnerAdapters(int position) {
		try {
            AppUtils.logDebug("createSubspinnerAdapterObjects:"+mainCategory);
			AppUtils.logDebug("createSubspinnerAdapterObjects categoryType:"+categoryType);
			if (categoryType.equals("GENERAL_CONVERTER")) {
				int arrayId = (Integer) categoryArrayIds.get(mainCategory);
				String[] categoryList = getResources().getStringArray(arrayId);

				fromAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, categoryList);
				toAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, categoryList);
				fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				setSubSpinners(fromAdapter, toAdapter, position);

			} else if (categoryType.equals("CURRENCY_CONVERTER")) {
				createCurrencySpinnerAdapters(currencyCodesArray);
			} else {
				AppUtils.logDebug("createSubspinnerAdapterObjects categorySubSpinnerArrayList:"+subCategoryIds.size());
				fromAdapter = ArrayAdapter.createFromResource(getActivity(), (Integer) subCategoryIds.get(mainSpinnerPosition), R.layout.spinner_text);
				toAdapter = ArrayAdapter.createFromResource(getActivity(), (Integer) subCategoryIds.get(mainSpinnerPosition), R.layout.spinner_text);
				fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				setSubSpinners(fromAdapter, toAdapter, position);
			}
			// Temperature can be negative, other categories get a "00" key instead.
			if(mainCategory.equals("Temperature")) {
				negativeButton.setText("+/-");
			} else {
				negativeButton.setText("00");
			}

		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	/**
	 * With a null array the existing adapters are set again. Otherwise each code passes through
	 * AppUtils.appendTranslations before display, and updateRateText and convertCurrency read
	 * those displayed items.
	 */
	private void createCurrencySpinnerAdapters(String[] currencyArray) {
		try {
			AppUtils.logDebug("createSubspinnerAdapterObjectsCurrency++++++ ");
			if (currencyArray != null) {
				if (categoryType.equals("CURRENCY_CONVERTER"))
					currencyArray = AppUtils.appendTranslations(getActivity(), currencyArray);
				fromAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, currencyArray);
				toAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, currencyArray);

				fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}
			setSubSpinners(fromAdapter, toAdapter, currencyPosition);
		} catch (Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Clears the input and feeds the whole result through appendDigit, so it is parsed, stored and
	 * converted like typed text; a null result changes nothing.
	 */
	private void applyCalcResult(String result) {
		if (result != null) {
			try {
				inputEditText.setText("");
				appendDigit(result);

			} catch (Exception e) {
				AppUtils.showCustomToast(getActivity(), getString( R.string.error_msg), Toast.LENGTH_SHORT);
				AppUtils.logError(e);
			}
		}
	}

	/**
	 * Appends the text, moves the cursor to the end, then parses, records and converts. Text that
	 * does not parse stays on screen without a new history entry or a conversion.
	 */
	private void appendDigit(String digit) {
		inputEditText.setText(inputEditText.getText() + digit);
		cursorPosition = inputEditText.getText().length();
		inputEditText.setSelection(cursorPosition);
		try {
			inputValue = Double.parseDouble(inputEditText.getText().toString());
			storeInputHistory(inputEditText.getText().toString());
			convertSelectedCategory();
		} catch (NumberFormatException nfe) {
			AppUtils.logError(nfe);
		}
	}

	/**
	 * Keys must match the general_categories items exactly, since createSubSpinnerAdapters and
	 * convertSelectedCategory both look categories up by that text.
	 */
	private void initCategoryArrayIds() {
		try {
			categoryArrayIds = new HashMap();

			categoryArrayIds.put("Acceleration", R.array.Acceleration_array);
			categoryArrayIds.put("Angle", R.array.Angle_array);
			categoryArrayIds.put("Area", R.array.Area_array);
			categoryArrayIds.put("Data", R.array.Data_array);
			categoryArrayIds.put("Distance/Length", R.array.Distance_array);
			categoryArrayIds.put("Density", R.array.Density_array);
			categoryArrayIds.put("Energy/Work", R.array.Energy_array);
			categoryArrayIds.put("Force", R.array.Force_array);
			categoryArrayIds.put("Fuel Consumption", R.array.Fuel_Consumption_array);
			categoryArrayIds.put("Frequency", R.array.Frequency_array);
			categoryArrayIds.put("Power", R.array.Power_array);
			categoryArrayIds.put("Pressure", R.array.Pressure_array);
			categoryArrayIds.put("Sound", R.array.Sound_array);
			categoryArrayIds.put("Speed/Velocity", R.array.Velocity_array);
			categoryArrayIds.put("Temperature", R.array.Temperature_array);
			categoryArrayIds.put("Time", R.array.Time_array);
			categoryArrayIds.put("Torque", R.array.Torque_array);
			categoryArrayIds.put("Volume", R.array.Volume_array);
			categoryArrayIds.put("Mass/Weight", R.array.Weight_array);

		} catch (Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}


	/**
	 * Installs both adapters, then restores the unit pair saved under mainCategory as "from@to",
	 * defaulting to "0@1". Example: a saved "2@5" selects items 2 and 5, while a malformed value
	 * throws during parsing and the catch selects 0 and 1. Input, result and history are cleared
	 * and historyIndex reset, so callers that want a starting value set one afterwards, as
	 * MainSpinnerListener and setCurrencyData do through setInitialValues.
	 */
	private void setSubSpinners(ArrayAdapter adapter1, ArrayAdapter adapter2, int mainSpinnerPosition) {

		try {
			AppUtils.logDebug("setSubSpinners++++++"+mainCategory);

			inputEditText.setText("");
			resultEditText.setText("");
			subSpinnerFrom.setAdapter(adapter1);
			subSpinnerTo.setAdapter(adapter2);

			String savedSubCategoryPositions = prefs.getString(mainCategory, "0@1");
			String[] sarray = savedSubCategoryPositions.split("@");
			AppUtils.logDebug("setSubSpinners++++++"+savedSubCategoryPositions);
			if (sarray != null) {
				int first = Integer.parseInt(sarray[0]);
				int second = Integer.parseInt(sarray[1]);
				subSpinnerFrom.setSelection(first, true);
				subSpinnerTo.setSelection(second, true);
			} else {
				subSpinnerFrom.setSelection(0, true);
				subSpinnerTo.setSelection(1, true);
			}
		} catch (Exception e) {
			subSpinnerFrom.setSelection(0, true);
			subSpinnerTo.setSelection(1, true);
			AppUtils.logError(e);
		}

		if (valueHistory.size() != 0) {
			valueHistory.clear();
		}
        inputEditText.setText("");
        resultEditText.setText("");

		historyIndex = 0;
	}

	/**
	 * Item position maps to accuracy as position plus one: item 0 "Actual value" is 1 and item 3
	 * "4" is 4. The OK handler therefore reads decimals[decimalAccuracy - 1] back and gets the
	 * same number, and the initial check uses the same mapping, so the default 5 checks item 4.
	 */
	private void showDecimalDialog() {

		try {
			AppUtils.logDebug("showDecimalDialog: "+decimalAccuracy);
			final String[] decimals = {"Actual value", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Number of Decimals");


			builder.setSingleChoiceItems(decimals, decimalAccuracy - 1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int pos) {
					// A tap only changes decimalAccuracy in memory; nothing is saved or
					// reformatted until OK.
					decimalAccuracy = pos + 1;
				}
			});

			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int pos = decimalAccuracy - 1;

					if(decimals[pos].equals("Actual value"))
						decimalAccuracy = 1;
					else
						decimalAccuracy = Integer.parseInt(decimals[pos].toString());

					// The new accuracy is stored and applied to valueFormat; when there is input,
					// the value is converted again so the result uses it.
					prefs = PreferenceStore.getInstance(getActivity().getApplicationContext());
					prefs.putInt("KEY_ACCURACY_DECIMALS", decimalAccuracy);

					setDecimalFormat(decimalAccuracy);
					if(inputEditText.getText().toString().length()>0) {
						try {
							inputValue = Double.parseDouble(inputEditText.getText().toString());
							convertSelectedCategory();
						} catch (NumberFormatException nfe) {
							AppUtils.logError(nfe);
						}
					}
                    AppUtils.logDebug("showDecimalDialog: "+decimalAccuracy);
				}
			});

			builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
		    AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Maps accuracy to a DecimalFormat pattern with that many optional fraction digits; 1 uses a
	 * long run of optional digits for "Actual value". A value outside 1 to 10 leaves valueFormat
	 * unchanged. Example: 3 gives "0.###", so 2.34567 shows as 2.346.
	 */
	private void setDecimalFormat(int decimals) {
		Exception error;
		switch (decimals) {
			case 1:
				try {
					valueFormat = new DecimalFormat("0.#####################################################");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 2:
				try {
					valueFormat = new DecimalFormat("0.##");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 3:
				try {
					valueFormat = new DecimalFormat("0.###");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 4:
				try {
					valueFormat = new DecimalFormat("0.####");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 5:
				try {
					valueFormat = new DecimalFormat("0.#####");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 6:
				try {
					valueFormat = new DecimalFormat("0.######");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 7:
				try {
					valueFormat = new DecimalFormat("0.#######");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 8:
				try {
					valueFormat = new DecimalFormat("0.########");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 9:
				try {
					valueFormat = new DecimalFormat("0.#########");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			case 10:
				try {
					valueFormat = new DecimalFormat("0.##########");
					return;
				} catch (Exception e) {
					error = e;
					break;
				}
			default:
				return;
		}
		// Reached only when a case failed and broke out of the switch.
		AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
		AppUtils.logError(error);
	}

	/**
	 * Steps back one history entry and converts it; does nothing at index 0 or with an empty
	 * history.
	 */
	private void showPreviousValue() {
		try {
			AppUtils.logDebug("previous+++++"+valueHistory.size());
			if(historyIndex==0 || valueHistory.size()==0) {
				return;
			}
			historyIndex--;
			String prevValue = (String) valueHistory.get(historyIndex);
			inputEditText.setText(prevValue);
			cursorPosition = inputEditText.getText().length();
			inputEditText.setSelection(cursorPosition);
			inputValue = Double.parseDouble(inputEditText.getText().toString());

			convertSelectedCategory();

		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Stops at the newest entry. An index past the end, as the clear button leaves it, also blocks
	 * forward moves, so after clearing only previous works until new input is stored.
	 */
	private void showNextValue() {
		try {
			AppUtils.logDebug("next+++++"+valueHistory.size());
			if(historyIndex==valueHistory.size()-1 || historyIndex>=valueHistory.size()) {
				return;
			}
			historyIndex++;
			String nextValue = (String) valueHistory.get(historyIndex);
			inputEditText.setText(nextValue);
			cursorPosition = inputEditText.getText().length();
			inputEditText.setSelection(cursorPosition);
			inputValue = Double.parseDouble(inputEditText.getText().toString());

			convertSelectedCategory();
		} catch (Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Reads "main@from@to" under categoryType, defaulting to "Distance/Length@0@1", then the unit
	 * pair saved under that main category. Example: "Temperature@0@1" makes Temperature the
	 * initial category. The update date and accuracy are read for the rate line and
	 * setDecimalFormat.
	 */
	private void loadPreferences() {
		try {
			prefs = PreferenceStore.getInstance(getActivity().getApplicationContext());
			categoryPositions = prefs.getString(categoryType, "Distance/Length@0@1");
			mainCategory = categoryPositions.split("@")[0];
			String subCatPositions = prefs.getString(mainCategory, "0@1");
			fromSpinnerPosition = Integer.parseInt(subCatPositions.split("@")[0]);
			toSpinnerPosition = Integer.parseInt(subCatPositions.split("@")[1]);
			currencyUpdateDate = prefs.getString("CURRENCY_UPDATE_DATE", "");
			decimalAccuracy = prefs.getInt("KEY_ACCURACY_DECIMALS", 5);
			AppUtils.logDebug("getPrefs+++++ commonSpinnerPositions:"+categoryPositions);
			AppUtils.logDebug("getPrefs+++++ subSpinnerPositions:"+subCatPositions);
		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Order matters: preferences first, then valueFormat, because selecting the main spinner item
	 * starts MainSpinnerListener, which converts and formats. The listeners are attached before
	 * the selection is set so that the restored category triggers them.
	 */
	private void initViewData() {
		try {
			AppUtils.logDebug("initViewData+++++++"+mainCategories.toString());
			loadPreferences();

			setDecimalFormat(decimalAccuracy);

			ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, mainCategories);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			int mainSpinnerPosition = AppUtils.indexOfIgnoreCase(categoryPositions.split("@")[0], mainCategories);
			AppUtils.logDebug("initViewData++mainSpinnerPosition+++++"+mainSpinnerPosition);
			mainSpinner.setAdapter(adapter);
			mainSpinner.setOnItemSelectedListener(new MainSpinnerListener());
			subSpinnerFrom.setOnItemSelectedListener(new SubSpinnerFromListener());
			subSpinnerTo.setOnItemSelectedListener(new SubSpinnerToListener());
			mainSpinner.setSelection(mainSpinnerPosition, true);

			if(categoryType.equals("CURRENCY_CONVERTER")) {
				mainSpinner.setEnabled(false);
			}
		} catch (Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}

	}

	/**
	 * One key does two jobs, labelled "+/-" or "00" by createSubSpinnerAdapters. For Temperature
	 * it adds or removes a leading minus and converts through convertTemperature directly.
	 * Elsewhere it appends "00", writes "0" into an empty input and result, and does nothing when
	 * the input is exactly "0"; for example, "5" becomes "500" and is converted without a new
	 * history entry.
	 */
	private void toggleSign() {
		try {

			if(mainCategory.equals("Temperature")) {
				inputValue = 0;
				if (inputEditText.getText().toString().startsWith("-")) {
					String temp = inputEditText.getText().toString().substring(1, inputEditText.getText().toString().length());
					inputEditText.setText(temp);
					cursorPosition = temp.length();
					inputEditText.setSelection(cursorPosition);
					if(!temp.equals("")) {
						try {
							inputValue = Double.parseDouble(temp);
							storeInputHistory(temp);
							convertTemperature(fromSpinnerPosition, toSpinnerPosition);
						} catch (NumberFormatException nfe) {
							AppUtils.logError(nfe);
						}
					}
				} else {
					inputEditText.setText("-"+inputEditText.getText());
					inputEditText.setSelection(inputEditText.getText().length());
					// A lone "-" from an empty input stays unparsed until a digit follows.
					if(!inputEditText.getText().toString().equals("-")) {
						try {
							inputValue = Double.parseDouble(inputEditText.getText().toString());
							storeInputHistory(inputEditText.getText().toString());
							convertTemperature(fromSpinnerPosition, toSpinnerPosition);
						} catch (NumberFormatException nfe) {
							AppUtils.logError(nfe);
						}
					}
				}

			} else {
				if (!inputEditText.getText().toString().equals("0")) {
					if (inputEditText.getText().toString().trim().length() == 0) {
						inputEditText.setText("0");
						inputEditText.setSelection(inputEditText.getText().length());
						resultEditText.setText("0");
					} else {
						inputEditText.setText(inputEditText.getText() + "00");
						inputEditText.setSelection(inputEditText.getText().length());
						try {
							inputValue = Double.parseDouble(inputEditText.getText().toString());
							convertSelectedCategory();
						} catch (NumberFormatException nfe) {
							AppUtils.logError(nfe);
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	// Fetches current rates from the network, or falls back to the stored rates.
	private void fetchCurrencies() {
		try {
			AppUtils.logDebug("getCurrencies: "+MainActivity.currencyRatesFetched);
			boolean isNetwork = AppUtils.isNetworkConnected(activity);
			currencyCodes = new ArrayList();
			currencyRates = new HashMap();


			// Stored rates are used when offline, or when MainActivity.currencyRatesFetched is
			// already true and no refresh was asked for. The response handler sets that flag once a fetch
			// yields rates. Both maps were just emptied, so setCurrencyData takes its stored-data
			// branch.
			if(!isNetwork || (MainActivity.currencyRatesFetched && !refreshRequested)) {
				setCurrencyData(currencyCodes, currencyRates);
				if (!isNetwork) {
					AppUtils.showCustomToast(activity, getResources().getString(R.string.no_network_msg), Toast.LENGTH_SHORT);
				}
			} else {

				String progressMsg = getResources().getString(R.string.currency_progress_dialog_msg);
				// The progress dialog cannot be cancelled; setCurrencyData, called from both the
				// response and the error listener, dismisses it one second later.
				progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
				progressDialog.setMessage(progressMsg);
				progressDialog.setCancelable(false);
				progressDialog.show();

				DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1f); //超时15秒，重试1次
				// A new request queue is made for each fetch, and the currency.feed.url system
				// property can override the feed address.
				requestQueue = Volley.newRequestQueue(getActivity());
				Request request = new StringRequest(Request.Method.GET, System.getProperty("currency.feed.url", "http://www.floatrates.com/daily/usd.json"), currencyResponseListener, currencyErrorListener);
				request.setRetryPolicy(retryPolicy);

				requestQueue.add(request);
			}


		} catch (Exception e) {
		AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Parses the JSON feed, whose top-level keys are lower-case currency codes, each holding a
	 * "rate" string. Only codes listed in CurrencyCodes.codes are read, and they are stored
	 * upper-case in both currencyCodes and currencyRates. Example: {"eur":{"rate":"0.9"}} adds EUR
	 * with 0.9.
	 */
	private final Response.Listener currencyResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			if (response != null) {
				try {
					AppUtils.logDebug("PostActivity response: *****************"+response);
					JSONObject obj = new JSONObject(response);
					// Empties the maps so that they hold only this response.
					currencyRates.clear();
					currencyCodes.clear();
					String currency;
					for (int i = 0; i < CurrencyCodes.codes.length; i++) {
						currency = CurrencyCodes.codes[i].toLowerCase();
						AppUtils.logDebug("PostActivity currencyCode: *****************"+currency+": "+obj.has(currency));
						if (obj.has(currency)) {
							JSONObject currencyDataObj = obj.getJSONObject(currency);
							AppUtils.logDebug("PostActivity rate: *****************"+currencyDataObj.getString("rate"));
							if (currencyDataObj.has("rate")) {
								String currencyRate = currencyDataObj.getString("rate");
								if (currencyRate != null) {
									CurrencyRate currencyRateObject = new CurrencyRate();
									currencyRateObject.setCurrencyCode(currency.toUpperCase());
									currencyRateObject.setCurrencyRate(currencyRate);
									currencyCodes.add(currency.toUpperCase());
									currencyRates.put(currency.toUpperCase(), Double.parseDouble(currencyRate));
								}
								else {
									AppUtils.logDebug("PostActivity: *****************"+currencyRate+": "+currencyRate);
								}

							}

						}
						// The feed is USD based, so USD itself is added with rate 1.0.
						if(i == 0) {
							String currencyRate = "1.0";
							CurrencyRate currencyRateObject = new CurrencyRate();
							currencyRateObject.setCurrencyCode("USD");
							currencyRateObject.setCurrencyRate(currencyRate);
							currencyCodes.add("USD");
							currencyRates.put("USD", Double.parseDouble(currencyRate));
						}
					}

					// The static flag lets later fetchCurrencies calls, from any instance, use
					// stored rates until a refresh is asked for.
					if(currencyRates!=null && currencyRates.size()>0) {
						MainActivity.currencyRatesFetched = true;
					}
					AppUtils.logDebug("PostActivity: *****************"+MainActivity.currencyRatesFetched);

				} catch (JSONException e) {
					AppUtils.logError(e);
				} catch (Exception e) {
					AppUtils.logError(e);
				}
			}

			AppUtils.logDebug("PostActivity : "+currencyRates.toString());
			// Also runs for a null response; the maps are then empty, so setCurrencyData falls
			// back to stored rates.
			setCurrencyData(currencyCodes, currencyRates);

			if(currencyRates!=null && currencyRates.size()>0)
				saveCurrencies(currencyRates);
		}
	};

	/**
	 * Shows a timeout toast and applies whatever the maps hold; fetchCurrencies left them empty
	 * for this request, so the stored rates are used.
	 */
	private final Response.ErrorListener currencyErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			AppUtils.logDebug("PostActivity: "+error.toString());
			AppUtils.showCustomToast(activity, "Oops. Timeout!", Toast.LENGTH_SHORT);
			setCurrencyData(currencyCodes, currencyRates);
		}
	};

	// Stored format: "CODE=rate;CODE=rate;..."
	private ArrayList parseCurrencyCodes(String oldCurrencyData) {
		ArrayList codeList = new ArrayList();
		// split drops the empty piece after the final ";", so no blank entry is read. Example:
		// "EUR=0.9;USD=1.0;" yields EUR and USD.
		String[] entryArray = oldCurrencyData.split(";");
		String[] codeRateData;
		for(String entry : entryArray) {
			codeRateData = entry.split("=");
			codeList.add(codeRateData[0]);
		}
		return codeList;
	}

	/**
	 * Reads the same format as parseCurrencyCodes, in the same order. An entry without "=" or with
	 * a non-numeric rate throws, and setCurrencyData's catch only logs it.
	 */
	private HashMap parseCurrencyRates(String oldCurrencyData) {
		HashMap codeRateHashMap = new HashMap();
		String[] entryArray = oldCurrencyData.split(";");
		String[] codeRateData;
		for(String entry : entryArray) {
			codeRateData = entry.split("=");
			String rateValue = codeRateData[1].trim();
			double rate = Double.parseDouble(rateValue);
			codeRateHashMap.put(codeRateData[0], rate);
		}
		return codeRateHashMap;
	}

	// Each row holds the input converted from one scale into every scale.
	private void convertTemperature(final int fromValue, final int toValue) {
		try {
			if (temperatureFactors.size() != 0) {
				temperatureFactors.clear();
			}

			// Row i holds the input, read in unit i, converted to each unit j, giving an eight by
			// eight table that must follow the order of the Temperature unit list. Example: input
			// 100 makes row 0 start 100, 212, 373.15.
			temperatureFactors.add(new double[]{inputValue * 1.0, inputValue * 1.8 + 32.0, inputValue + 273.15, inputValue * 1.8 + 491.67,
			0.8 * inputValue, inputValue * 21.0 / 40.0 + 7.5, (100.0 - inputValue) * 3.0 / 2.0, inputValue * 33.0 / 100.0});
			temperatureFactors.add(new double[]{(inputValue - 32.0) * 0.55555556, inputValue * 1.0, (inputValue - 32.0) * 0.55555556 + 273.15, inputValue + 459.67,
			(inputValue - 32.0) / 2.25, (inputValue - 32.0) * 7.0 / 24.0 + 7.5, (212.0 - inputValue) * 5.0 / 6.0, (inputValue - 32.0) * 11.0 / 60.0});
			temperatureFactors.add(new double[]{inputValue - 273.15, (inputValue - 273.15) * 1.8 + 32.0, inputValue * 1.0, inputValue * 1.8,
			(inputValue - 273.15) * 0.8, (inputValue - 273.15) * 21.0 / 40.0 + 7.5, (373.15 - inputValue) * 3.0 / 2.0, (inputValue - 273.15) * 33.0 / 100.0});
			temperatureFactors.add(new double[]{(inputValue - 491.67) / 1.8, inputValue - 459.67, inputValue / 1.8, inputValue * 1.0,
			(inputValue - 491.67) / 2.25, (inputValue - 491.67) * 7.0 / 24.0 + 7.5, (671.67 - inputValue) * 5.0 / 6.0,
			(inputValue - 491.67) * 11.0 / 60.0});
			temperatureFactors.add(new double[]{1.25 * inputValue, 2.25 * inputValue + 32.0, 1.25 * inputValue + 273.15, 2.25 * inputValue + 491.67,
			inputValue * 1.0, inputValue * 21.0 / 32.0 + 7.5, (80.0 - inputValue) * 15.0 / 8.0, inputValue * 33.0 / 80.0});
			temperatureFactors.add(new double[]{(inputValue - 7.5) * 40.0 / 21.0, (inputValue - 7.5) * 24.0 / 7.0 + 32.0, (inputValue - 7.5) * 40.0 / 21.0 + 273.15,
			(inputValue - 7.5) * 24.0 / 7.0 + 491.67, (inputValue - 7.5) * 32.0 / 21.0, inputValue * 1.0, (60.0 - inputValue) * 20.0 / 7.0, (inputValue - 7.5) * 22.0 / 35.0});
			temperatureFactors.add(new double[]{100.0 - 2.0 * inputValue / 3.0, 212.0 - 1.2 * inputValue,
			373.15 - 2.0 * inputValue / 3.0, 671.67 - 1.2 * inputValue, 80.0 - 8.0 * inputValue / 15.0,
			60.0 - 0.35 * inputValue, inputValue * 1.0, 33.0 - inputValue * 0.22});
			temperatureFactors.add(new double[]{inputValue * 100.0 / 33.0, inputValue * 60.0 / 11.0 + 32.0,
			100.0 * inputValue / 33.0 + 273.15, 60.0 * inputValue / 11.0 + 491.67, 80.0 * inputValue / 33.0, 35.0 * inputValue / 22.0 + 7.5, (33.0 - inputValue) * 50.0 / 11.0, inputValue * 1.0});

			convertWithNestedFactors(fromValue, toValue, temperatureFactors);

		} catch (Exception e) {
            AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}

	}

	/**
	 * Builds a four by four table with the same from-row, to-column layout. Rows 0 to 2 are linear
	 * in the input except the last column, which uses a power of two; for example, row 0 with
	 * input 40 gives 2^0 = 1 there. Row 3 goes through log10, so an input of zero or below gives
	 * non-finite values that appear through the formatted-text fallback.
	 */
	private void convertSound(int fromValue, int toValue) {

		try {

			if(soundFactors.size()!=0) {
				soundFactors.clear();
			}

			soundFactors.add(new double[]{inputValue * 1.0, inputValue * 0.1, inputValue * 0.115127792,
			Math.pow(2.0, (inputValue - 40.0)/10.0)});
			soundFactors.add(new double[]{inputValue * 10.0, inputValue * 1.0, 1.151277918 * inputValue,
			Math.pow(2.0, (inputValue * 10.0 - 40.0)/10.0)});
			soundFactors.add(new double[]{inputValue * 8.686000004, 0.8686 * inputValue, inputValue * 1.0,
			Math.pow(2.0, (inputValue * 8.686000004 - 40.0)/10.0)});
			double decibels = Math.log10(inputValue) * 33.2195 + 40.0;
			soundFactors.add(new double[]{decibels, 0.1*decibels, decibels*0.115127792, inputValue * 1.0});

			convertWithNestedFactors(fromValue, toValue, soundFactors);

		} catch (Exception e) {
            AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}


	/**
	 * Removes the last character; emptying the input also empties the result, and a lone "-" is
	 * left unconverted. Deletions add no history entry.
	 */
	private void deleteLastChar() {

		try {
			if (inputEditText.getText().length() > 0) {
				String temp = inputEditText.getText().toString();
				String shortened = temp.substring(0, temp.length() - 1);
				inputEditText.setText(shortened);
				inputEditText.setSelection(inputEditText.getText().length());

				if (inputEditText.getText().toString().length() == 0) {
					resultEditText.setText("");
				} else {
					if(!shortened.equals("-")) {
						try {
							inputValue = Double.parseDouble(inputEditText.getText().toString());
							convertSelectedCategory();
						} catch (NumberFormatException nfe) {
							AppUtils.logError(nfe);
						}
					}
				}
			}
		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}


	/**
	 * Adds at most one decimal point, and an empty input becomes "0.". The value is parsed ("12."
	 * gives 12.0) but nothing is converted or stored until the next digit.
	 */
	private void appendDecimalPoint() {
		try {
			if (inputEditText.getText().toString().length() == 0) {
				inputEditText.setText("0.");
				cursorPosition = inputEditText.getText().length();

				inputEditText.setSelection(cursorPosition);

				try {
					inputValue = Double.parseDouble(inputEditText.getText().toString());

				} catch (NumberFormatException nfe) {
					AppUtils.logError(nfe);
				}
			} else if (inputEditText.getText().toString().length() > 0) {

				if (!inputEditText.getText().toString().contains(".")) {
					inputEditText.setText(inputEditText.getText() + ".");
				}

				inputEditText.setSelection(inputEditText.getText().length());

				try {
					inputValue = Double.parseDouble(inputEditText.getText().toString());

				} catch (NumberFormatException nfe) {
					AppUtils.logError(nfe);
				}
			}

		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Fuel uses a table that UnitFactors.getConversionTable builds from the current input instead
	 * of a fixed factor array; non-positive input returns without showing anything here.
	 */
	private void convertFuelConsumption(final int fromValue, final int toValue) {

		try {
			ArrayList fuelFactors = new ArrayList();

			if(inputValue > 0)
				fuelFactors = unitFactors.getConversionTable(inputValue);
			else
				return;

			convertWithFactorLists(fromValue, toValue, fuelFactors);

		} catch (Exception e) {
            AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Appends every stored value, duplicates included, and points historyIndex at it. Example:
	 * typing 1 then 2 stores "1" and "12", leaving index 1.
	 */
	private void storeInputHistory(String inputStr) {
		try {

			AppUtils.logDebug("storeResultInArrayList: " + inputStr);
			AppUtils.logDebug("storeResultInArrayList: before : " + valueHistory);
			valueHistory.add(inputStr);
			AppUtils.logDebug("storeResultInArrayList: " + valueHistory);
			historyIndex = valueHistory.size() - 1;
		} catch (Exception e) {
		AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Sets collectAll so the next conversion also fills allConversions, then opens the list;
	 * openDetailList clears the flag. With an empty input or result nothing happens.
	 */
	private void showAllConversions() {

		try {
		    AppUtils.logDebug("showAll++++++");
			if(inputEditText.getText().toString().equals("") || resultEditText.getText().toString().equals("")) {
                return;
            } else {
				collectAll = true;
				convertSelectedCategory();
			}

			if (inputEditText.getText().length() != 0) {
				openDetailList();
			} else {
				resultEditText.setText("");
			}
		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Sends the full list, the category, the header line built during conversion, both unit names
	 * and countryFlags to the detail activity, and clears collectAll so later conversions skip the
	 * list.
	 */
	private void openDetailList() {
		try {
			AppUtils.logDebug("this.mainSpinnerCategoryName: "+mainCategory);
			AppUtils.logDebug("this.mainConversionString: "+mainConversionString);
			AppUtils.logDebug("this.SUBCATEGORY1: "+subCategoryFrom);
			AppUtils.logDebug("this.SUBCATEGORY2: "+subSpinnerTo.getSelectedItem().toString());
				collectAll = false;
				Intent intent = new Intent(getActivity(), ShowDetailListActivity.class);
				intent.putExtra("ALL_CONVERSIONS", allConversions);
				intent.putExtra("MAIN_CATEGORY", mainCategory);
				intent.putExtra("SUBCATEGORY1ROW", mainConversionString);
				intent.putExtra("SUBCATEGORY1", subCategoryFrom);
				intent.putExtra("SUBCATEGORY2", subSpinnerTo.getSelectedItem().toString());
				intent.putExtra("COUNTRY_FLAGS", countryFlags);
				startActivity(intent);

		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Builds currencyRatesList in the order from AppUtils.buildCurrencyList, the same order used
	 * for the spinner items, so convertCurrency can index rates by spinner position. Fresh rates
	 * rebuild the adapters unless this is a refresh. Without fresh rates the stored CURRENCY_DATA
	 * is parsed, and adapters are made only if a spinner is still empty; with neither,
	 * currencyCodesArray becomes null.
	 */
	private void setCurrencyData(ArrayList currencyList, HashMap currencyRateList) {
		try {
			AppUtils.logDebug("setCurrencyData+++"+currencyRateList.size());
			currencyRatesList.clear();

			String[] allCurrenciesInOrder;
			if(currencyRateList.size() > 0) {
				allCurrenciesInOrder = AppUtils.buildCurrencyList(currencyList);

				for (String s : allCurrenciesInOrder) {
					currencyRatesList.add((Double) currencyRateList.get(s));
				}

				if(!refreshRequested)
					createCurrencySpinnerAdapters(allCurrenciesInOrder);
			} else {
				// No fresh rates, fall back to the stored ones.
				prefs = PreferenceStore.getInstance(activity);
				String oldCurrencyData = prefs.getString("CURRENCY_DATA", "");
				currencyUpdateDate = prefs.getString("CURRENCY_UPDATE_DATE", "");
				AppUtils.logDebug("currencyUpdatedateTime: "+currencyUpdateDate);
				AppUtils.logDebug("oldCurrencyData: "+oldCurrencyData);
				if(oldCurrencyData.length()>0) {
					AppUtils.logDebug("oldCurrencyData len: "+oldCurrencyData.length());
					ArrayList currencyCodeList = parseCurrencyCodes(oldCurrencyData);
					AppUtils.logDebug("currencyCodeList: "+currencyCodeList.size());
					HashMap codeRateHashMap = parseCurrencyRates(oldCurrencyData);
					AppUtils.logDebug("codeRateHashMap: "+codeRateHashMap.size());
					allCurrenciesInOrder = AppUtils.buildCurrencyList(currencyCodeList);

					AppUtils.logDebug("allCurrenciesInOrder: "+allCurrenciesInOrder.length);
					for (String s : allCurrenciesInOrder) {
						currencyRatesList.add((Double) codeRateHashMap.get(s));
					}
					if(subSpinnerFrom.getCount()==0 || subSpinnerTo.getCount()==0)
						createCurrencySpinnerAdapters(allCurrenciesInOrder);
					AppUtils.logDebug("currencyRatesArrayList: "+currencyRatesList.size());
				} else {
					allCurrenciesInOrder = null;
				}

			}
			currencyCodesArray = allCurrenciesInOrder;

			// A refresh keeps the typed value and only reconverts. Every other load resets the
			// input to 1 through setInitialValues.
			// Only fresh rates take the current time; stored rates keep their stored date.
			if(refreshRequested) {
				if(currencyRateList.size() > 0)
					currencyUpdateDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
				convertSelectedCategory();
				refreshRequested = false;
			} else {
				setInitialValues();
			}

			// Dismissal waits one second, and a dialog that was never created or is already closed
			// is left alone.
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (progressDialog != null) {

						if (progressDialog.isShowing()) {

							progressDialog.dismiss();
						}
					}
				}
			}, 1000);
		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Writes the rates as "CODE=rate;" pairs in HashMap order, which parseCurrencyRates reads
	 * back, and stamps the current local date and time. Example: EUR 0.9 and USD 1.0 produce
	 * "EUR=0.9;USD=1.0;" in either order.
	 */
	private void saveCurrencies(HashMap codeRatesHashMap) {

		try {
			AppUtils.logDebug("saveCurrenciesInSharedPref ");
			StringBuilder valuesStr = new StringBuilder();

			for(Object entry : codeRatesHashMap.entrySet()) {
				valuesStr.append(((Map.Entry)entry).getKey()+"="+((Map.Entry)entry).getValue()+";");
			}

			currencyUpdateDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
			prefs = PreferenceStore.getInstance(activity.getApplicationContext());
			prefs.putString("CURRENCY_DATA", valuesStr.toString());
			prefs.putString("CURRENCY_UPDATE_DATE", currencyUpdateDate);
		} catch (Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Stores "main@from@to" under categoryType, for example "Temperature@0@1", for
	 * loadPreferences, and the unit pair under the main category itself.
	 */
	private void saveSpinnerPositions() {
		String mainCategoryPosition = mainCategory+"@"+fromSpinnerPosition+"@"+toSpinnerPosition;

		prefs.putString(categoryType, mainCategoryPosition);
		saveSubSpinnerPositions();
        AppUtils.logDebug("saveSpinnerPositions+++++"+mainCategoryPosition);
	}

	/**
	 * Keyed by the current mainCategory name, so it must run before that name changes;
	 * setSubSpinners reads the same key.
	 */
	private void saveSubSpinnerPositions() {
		String subCategoryPosition = fromSpinnerPosition+"@"+toSpinnerPosition;
		prefs.putString(mainCategory, subCategoryPosition);
		AppUtils.logDebug("saveSubSpinnerPositions+++++"+subCategoryPosition);
	}

	/**
	 * All rates share one base, so from-to is rate[to] / rate[from]. Example: from rate 2.0, to
	 * rate 5.0 and input 4 give 5.0 / 2.0 * 4 = 10. Nothing happens until currencyRatesList has
	 * rates, and the full list is built only for positive input.
	 */
	private void convertCurrency(int fromValue, int toValue) {
		try {

					AppUtils.logDebug("convertCurrency: "+fromValue+"; J: "+toValue+"; currencyRatesArrayList.size() : "+currencyRatesList.size());
					if(currencyRatesList!=null && currencyRatesList.size()>0) {

						AppUtils.logDebug("convertCurrency k: " + currencyRatesList.get(fromValue) + "; convertCurrency j: " + currencyRatesList.get(toValue));
						convertedResult = (((Double) currencyRatesList.get(toValue) / (Double) currencyRatesList.get(fromValue)) * inputValue);
						resultEditText.setText("" + rateFormat.format(convertedResult));
						updateRateText(((Double) currencyRatesList.get(toValue) / (Double) currencyRatesList.get(fromValue)) * 1.0);
						if (collectAll && inputValue > 0.0) {
							int rateLen = currencyRatesList.size();
							convertedStrings = new String[rateLen];
							convertedValues = new double[rateLen];
							allConversions = new String[rateLen];
							countryFlags = new int[rateLen];

							subCategoryFrom = subSpinnerFrom.getAdapter().getItem(fromValue).toString();
							mainConversionString = " " + inputEditText.getText().toString() + " " + subCategoryFrom + "  = ";

							for (int i = 0; i < currencyRatesList.size(); i++) {
								convertedValues[i] = (((Double) currencyRatesList.get(i)) / (Double) currencyRatesList.get(fromValue)) * inputValue;
								String currencyCode = subSpinnerTo.getAdapter().getItem(i).toString();

								try {
									// The list uses rateFormat, so it keeps four decimals whatever
									// the accuracy setting; each row also gets a flag id looked up
									// from the lower-case unit item.
									convertedStrings[i] = rateFormat.format(convertedValues[i]);
									countryFlags[i] = AppUtils.getFlagResourceId(activity, currencyCode.toLowerCase());
									allConversions[i] = convertedStrings[i] + "@" + subSpinnerTo.getAdapter().getItem(i).toString();
								} catch (NumberFormatException nfe) {
									convertedStrings[i] = rateFormat.format(convertedValues[i]);
									countryFlags[i] = AppUtils.getFlagResourceId(activity, currencyCode.toLowerCase());
									allConversions[i] = convertedStrings[i] + "@" + subSpinnerTo.getAdapter().getItem(i).toString();
									AppUtils.logError(nfe);
								}
							}
						}
					}
		} catch(Exception e) {
			AppUtils.showCustomToast(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT);
			AppUtils.logError(e);
		}
	}

	/**
	 * Fills the general converter's fixed arrays once per fragment; each array's order must match
	 * the unit names in the resource that categoryArrayIds gives for that category.
	 */
	private void loadUnitTables() {

		unitFactors = new UnitFactors();
		accelerationFactors = unitFactors.getAccelerationFactors();
		angleFactors = unitFactors.getAngleFactors();
		areaFactors = unitFactors.getAreaFactors();
		dataFactors = unitFactors.getDataSizeFactors();
		densityFactors = unitFactors.getDensityFactors();
		distanceFactors = unitFactors.getLengthFactors();
		energyFactors = unitFactors.getEnergyFactors();
		forceFactors = unitFactors.getForceFactors();
		frequencyFactors = unitFactors.getFrequencyFactors();
		powerFactors = unitFactors.getPowerFactors();
		pressureFactors = unitFactors.getPressureFactors();
		timeFactors = unitFactors.getTimeFactors();
		torqueFactors = unitFactors.getTorqueFactors();
		speedFactors = unitFactors.getSpeedFactors();
		volumeFactors = unitFactors.getVolumeFactors();
		massFactors = unitFactors.getMassFactors();
	}

	/**
	 * Resource ids must follow the order of the Electricity_array category names, and getFactors
	 * must supply one factor array per category in that same order; createSubSpinnerAdapters and
	 * convertSelectedCategory index both by category position.
	 */
	private void loadElectricityFactors() {

        ElectricityFactors elecFactors = new ElectricityFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.EL_Charge);
		subCategoryIds.add(R.array.EL_LinearChargeDensity);
		subCategoryIds.add(R.array.EL_SurfaceChargeDensity);
		subCategoryIds.add(R.array.EL_VolumeChargeDensity);
		subCategoryIds.add(R.array.EL_Current);
		subCategoryIds.add(R.array.EL_LinearCurrentDensity);
		subCategoryIds.add(R.array.EL_SurfaceCurrentDensity);
		subCategoryIds.add(R.array.EL_ElectricFieldStrength);
		subCategoryIds.add(R.array.EL_ElectricPotential);
		subCategoryIds.add(R.array.EL_ElectricResistance);
		subCategoryIds.add(R.array.EL_ElectricResistivity);
		subCategoryIds.add(R.array.EL_ElectricConductance);
		subCategoryIds.add(R.array.EL_ElectricConductivity);
		subCategoryIds.add(R.array.EL_ElectrostaticCapacitance);
		subCategoryIds.add(R.array.EL_Inductance);

		unitFactorsList = elecFactors.getFactors();
	}

	/**
	 * Same layout as loadElectricityFactors, here with five Engineering unit lists.
	 */
	private void loadEngineeringFactors() {

        EngineeringFactors engFactors = new EngineeringFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.E_VelocityAngular);
		subCategoryIds.add(R.array.E_AccAngular);
		subCategoryIds.add(R.array.E_SpecificVolume);
		subCategoryIds.add(R.array.E_MomentInertia);
		subCategoryIds.add(R.array.E_MomentForce);

		unitFactorsList = engFactors.getFactors();
	}

	/**
	 * Same layout as loadElectricityFactors, here with ten Fluid unit lists.
	 */
	private void loadFluidFactors() {

        FluidFactors fluidFactors = new FluidFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.F_Flow);
		subCategoryIds.add(R.array.F_FlowMass);
		subCategoryIds.add(R.array.F_FlowMolar);
		subCategoryIds.add(R.array.F_MassFluxDensity);
		subCategoryIds.add(R.array.F_ConMolar);
		subCategoryIds.add(R.array.F_ConSoln);
		subCategoryIds.add(R.array.F_VDynamic);
		subCategoryIds.add(R.array.F_VKinematic);
		subCategoryIds.add(R.array.F_SurfaceTension);
		subCategoryIds.add(R.array.F_Permeability);

		unitFactorsList = fluidFactors.getFactors();
	}

	/**
	 * Same layout as loadElectricityFactors, here with nine Heat unit lists.
	 */
	private void loadHeatFactors() {

        HeatFactors heatFactors = new HeatFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.H_FuelMass);
		subCategoryIds.add(R.array.H_FuelVolume);
		subCategoryIds.add(R.array.H_ThermalExpansion);
		subCategoryIds.add(R.array.H_ThermalResistance);
		subCategoryIds.add(R.array.H_ThermalConductivity);
		subCategoryIds.add(R.array.H_SpecificHeat);
		subCategoryIds.add(R.array.H_HeatDensity);
		subCategoryIds.add(R.array.H_HeatFluxDensity);
		subCategoryIds.add(R.array.H_HeatTransfer);

		unitFactorsList = heatFactors.getFactors();
	}

	/**
	 * Same layout as loadElectricityFactors, here with four Light unit lists.
	 */
	private void loadLightFactors() {

        LightFactors lightFactors = new LightFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.L_Luminance);
		subCategoryIds.add(R.array.L_LuminousIntensity);
		subCategoryIds.add(R.array.L_Illumination);
		subCategoryIds.add(R.array.L_DigitalImageRes);

		unitFactorsList = lightFactors.getFactors();
	}

	/**
	 * Same layout as loadElectricityFactors, here with four Magnetism unit lists.
	 */
	private void loadMagnetismFactors() {

        MagnetismFactors magFactors = new MagnetismFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.MagForce_array);
		subCategoryIds.add(R.array.MagField_array);
		subCategoryIds.add(R.array.MagFlux_array);
		subCategoryIds.add(R.array.MagFluxDensity_array);

		unitFactorsList = magFactors.getFactors();
	}

	/**
	 * Same layout as loadElectricityFactors, here with five Miscellaneous unit lists.
	 */
	private void loadMiscFactors() {

        MiscFactors miscFactors = new MiscFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.misc_DataTransfer);
		subCategoryIds.add(R.array.misc_Prefixes);
		subCategoryIds.add(R.array.misc_Typography);
		subCategoryIds.add(R.array.misc_VolumeLumber);
		subCategoryIds.add(R.array.misc_VolumeDry);

		unitFactorsList = miscFactors.getFactors();
	}

	/**
	 * Same layout as loadElectricityFactors, here with four Radiology unit lists.
	 */
	private void loadRadiologyFactors() {

        RadiologyFactors radioFactors = new RadiologyFactors();
		mainCategoryList = Arrays.asList(mainCategories);

		subCategoryIds.add(R.array.R_Radiation);
		subCategoryIds.add(R.array.R_RadiationActivity);
		subCategoryIds.add(R.array.R_RadiationExposure);
		subCategoryIds.add(R.array.R_RadiationAbsDose);

		unitFactorsList = radioFactors.getFactors();
	}


	/**
	 * Writes "* 1 A = rate B" under the result; for example, rate 0.5 with accuracy 5 shows "* 1 A
	 * = 0.5 B". For currency the rate uses rateFormat, each unit item is cut to its first four
	 * characters, and the update date is added on a second line. Nothing is written until
	 * valueFormat exists.
	 */
	private void updateRateText(double rateValue) {

		try {
			AppUtils.logDebug("this.subSpinnerFrom.getSelectedItem().toString(): " + subSpinnerFrom.getSelectedItem().toString());
			AppUtils.logDebug("this.subSpinnerTo.getSelectedItem().toString(): " + subSpinnerTo.getSelectedItem().toString());
			AppUtils.logDebug("rateValue: " + rateValue);
			StringBuilder stringBuilder = new StringBuilder();
			String cat1 = subSpinnerFrom.getSelectedItem().toString();
			String cat2 = subSpinnerTo.getSelectedItem().toString();
			if(valueFormat!= null) {
				BigDecimal bd = new BigDecimal(valueFormat.format(rateValue));
				bd = bd.stripTrailingZeros();
				String outputValue;
				if (useExponentialNotation && bd.toPlainString().length() > 7)
					outputValue = bd.toString();
				else
					outputValue = bd.toPlainString();


				if (mainCategory.equals("Currency") && cat1!=null && cat2!=null) {
					outputValue = rateFormat.format(rateValue);
					cat1 = cat1.substring(0, 4);
					cat2 = cat2.substring(0, 4);
				}

				stringBuilder.append("* 1 " + cat1 + " = " + outputValue + " " + cat2);

				if(mainCategory.equals("Currency") && currencyUpdateDate!=null) {
					stringBuilder.append("\nUpdated: ");
					stringBuilder.append(currencyUpdateDate);
				}
				rateText.setText(stringBuilder.toString());
			}
		} catch (NumberFormatException nfe) {
			rateText.setText("");
			AppUtils.logError(nfe);
		}
		catch(Exception e) {
			AppUtils.logError(e);
		}
	}

}
