/*
 * Drives a calculator screen that takes input only from its buttons. Each click edits the
 * expression text in an EditText. After most edits the whole text is evaluated by Calculator, with
 * the multiply and divide display symbols mapped to "*" and "/", and the formatted value is shown
 * on a separate result line. The fields lastValue and resultString carry the latest evaluation
 * between handlers, and equals copies resultString into the display. When ad removal has not been
 * purchased, a delayed task loads a banner, falling back to a custom banner if it fails and custom
 * banners exist; onDestroy releases both.
 */
package app.converter.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ads.AdLoadCallback;
import ads.AdsManager;
import ads.AppUtils;

import calc.CalculationException;
import calc.Calculator;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.unitconverter.R;
import com.galnonia.unitconverter.activities.MainActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The fragment is its own click listener for every button, and onClick dispatches by view id.
 */
public class CalculatorFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in bindViews. "0.#########" keeps up to nine fraction digits and drops trailing
     * zeros, e.g. 2.50 gives "2.5" and 1/3 gives "0.333333333", always with a point, which the
     * evaluator reads back after equals.
     */
    NumberFormat decimalFormat = null;
    /**
     * Holds the expression being typed; it is the only input the evaluation helpers read.
     */
    private EditText displayEditText;
    private Button digitButton0;
    private Button digitButton1;
    private Button digitButton2;
    private Button digitButton3;
    private Button digitButton4;
    private Button digitButton5;
    private Button digitButton6;
    private Button digitButton7;
    private Button digitButton8;
    private Button digitButton9;
    private Button divisionButton;
    private Button dotButton;
    private Button equalsButton;
    private Button minusButton;
    private Button multiplyButton;
    private Button plusButton;
    private Button resetButton;
    private Button zeroZeroButton;
    private Button percentageButton;
    private Button clearButton;
    /**
     * Display strings for the operator buttons, read from resources in bindViews. Multiply and
     * divide are stored in the display as these strings, while the plus and minus buttons append a
     * literal '+' and '-'.
     */
    private String plusSymbol;
    private String minusSymbol;
    private String multiplySymbol;
    private String divideSymbol;
    private String percentSymbol;

    /**
     * Shows " = " plus the formatted result, or nothing; showResult treats non-empty text here as
     * the sign that a result is ready.
     */
    private TextView resultView;
    private Resources resources;

    //Others
    private double lastValue;
    /**
     * Set in onCreate and used as the Context for analytics, vibration and ads; null before then.
     */
    Activity activity = null;
    /**
     * Formatted text of the latest successful evaluation, set before each updateResultView call
     * and copied into the display by equals.
     */
    private String resultString = null;

    /**
     * Created in initCalculator; the handlers assume it is non-null once the view exists.
     */
    private Calculator calculator = null;
    /**
     * Found in loadAd, so it stays null when ads are never loaded; onDestroy checks for that.
     */
    private FrameLayout adContainer;
    private FirebaseAnalytics analytics;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public CalculatorFragment() {
        AppUtils.logDebug("CalculatorFragment Constrctor");
    }


    /**
     * Adds a decimal point to the number being typed, meaning the characters after the last
     * operator. Examples: an empty display gives "0.", "12+" gives "12+0.", "12+3" gives "12+3.",
     * and "12+3.5" is left as it is, so one number never gets two points.
     */
    private void appendDecimalPoint() {
        try {

            String mValue = displayEditText.getText().toString().trim();
            if (mValue.length() == 0) {
                appendInput("0.");
                return;
            } else if (mValue.length() <= 0) {
                return;
            }
            // Index where the current number starts: just after the last operator found by
            // scanning backwards, or 0 if there is none.
            int mIndex = 0;
            for (int i = mValue.length() - 1; i >= 0; i--) {
                // Only the first character of each display symbol is compared.
                if (mValue.charAt(i) == '+' || mValue.charAt(i) == '-' || mValue.charAt(i) == multiplySymbol.charAt(0) || mValue.charAt(i) == divideSymbol.charAt(0)
                        || mValue.charAt(i) == percentSymbol.charAt(0)) {
                    mIndex = i + 1;
                    break;
                }
            }
            String mNumberStr = mValue.substring(mIndex, mValue.length());
            if (mNumberStr.length() == 0) {
                appendInput("0.");
            } else if (!mNumberStr.contains(".")) {
                appendInput(".");
            }
        } catch (Exception e) {
        }
    }


    private boolean isLastCharDigit(String operator) {
        String inputString = displayEditText.getText().toString();
        int mTempLength = inputString.length();
        if (mTempLength == 0) {
            return false;
        } else if (Character.isDigit(inputString.charAt(mTempLength - 1))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the last character and re-evaluates what remains. An empty remainder clears the
     * result line, and so does a remainder that cannot be evaluated, such as one ending in an
     * operator.
     */
    private void deleteLastChar() {
        try {
            // The length check uses the raw text, but the removal works on the trimmed text, so
            // trailing whitespace goes along with the last character.
            int mCurrIndex = displayEditText.getText().length();
            String mCurrText = null;
            if (mCurrIndex > 0) {
                mCurrText = displayEditText
                        .getText().toString().trim();
                mCurrText = mCurrText.substring(0,
                        mCurrText.length() - 1);
                displayEditText.setText(mCurrText);
                // Keeps the cursor at the end so that later appends follow on visibly.
                displayEditText.setSelection(displayEditText.getText().length());
                if (displayEditText.getText().toString().trim().length() == 0 || mCurrText.length() == 0) {
                    resultView.setText("");
                } else {
                    // For example, "12+34" becomes "12+3", and the result line shows the value of
                    // "12+3".
                    lastValue = calculator.evaluate(replaceOperators(mCurrText));
                    resultString = decimalFormat.format(lastValue);
                    updateResultView(resultString);
                }
            }
        } catch (CalculationException e) {
            resultView.setText("");
        } catch (Exception e) {
        }
    }

    /**
     * Maps the display symbols for multiply and divide to the '*' and '/' the evaluator reads; '+'
     * and '-' are already stored in that form.
     */
    private String replaceOperators(String mValue) {
        return mValue.replace(multiplySymbol, "*").replace(divideSymbol, "/");
    }


    /**
     * Must run before bindViews, which reads the resources field to load the operator symbols.
     */
    private void initCalculator() {
        calculator = new Calculator();
        resources = getResources();
        getArguments();

    }

    /**
     * Finds every button and both text views in the inflated layout, and registers this fragment
     * as the click listener of each button.
     */
    private void bindViews(View view) {
        digitButton0 = (Button) view.findViewById(R.id.cButton0_id);
        digitButton1 = (Button) view.findViewById(R.id.cButton1_id);
        digitButton2 = (Button) view.findViewById(R.id.cButton2_id);
        digitButton3 = (Button) view.findViewById(R.id.cButton3_id);
        digitButton4 = (Button) view.findViewById(R.id.cButton4_id);
        digitButton5 = (Button) view.findViewById(R.id.cButton5_id);
        digitButton6 = (Button) view.findViewById(R.id.cButton6_id);
        digitButton7 = (Button) view.findViewById(R.id.cButton7_id);
        digitButton8 = (Button) view.findViewById(R.id.cButton8_id);
        digitButton9 = (Button) view.findViewById(R.id.cButton9_id);

        dotButton = (Button) view.findViewById(R.id.cButtonDot_id);

        plusButton = (Button) view.findViewById(R.id.cButtonPlus_id);
        minusButton = (Button) view.findViewById(R.id.cButtonMinus_id);
        multiplyButton = (Button) view.findViewById(R.id.cButtonMulti_id);
        divisionButton = (Button) view.findViewById(R.id.cButtonDivision_id);
        clearButton = (Button) view.findViewById(R.id.cButtonClear_id);
        resetButton = (Button) view.findViewById(R.id.cButtonReset_id);


        equalsButton = (Button) view.findViewById(R.id.cButtonEquals_id);
        zeroZeroButton = (Button) view.findViewById(R.id.cButtonZeroZero_id);
        percentageButton = (Button) view.findViewById(R.id.cButtonPercentage_id);

        resultView = (TextView) view.findViewById(R.id.cResult_id);
        displayEditText = (EditText) view.findViewById(R.id.cEditText_id);
        // With no input type, the system keyboard does not edit the text; every change comes from
        // the button handlers.
        displayEditText.setInputType(InputType.TYPE_NULL);


        digitButton0.setOnClickListener(this);
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        digitButton4.setOnClickListener(this);
        digitButton5.setOnClickListener(this);
        digitButton6.setOnClickListener(this);
        digitButton7.setOnClickListener(this);
        digitButton8.setOnClickListener(this);
        digitButton9.setOnClickListener(this);

        dotButton.setOnClickListener(this);

        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divisionButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        equalsButton.setOnClickListener(this);
        zeroZeroButton.setOnClickListener(this);
        percentageButton.setOnClickListener(this);

        // Relies on resources having been set by initCalculator.
        plusSymbol = resources.getString(R.string.plus);
        minusSymbol = resources.getString(R.string.minus);
        multiplySymbol = resources.getString(R.string.multiply);
        divideSymbol = resources.getString(R.string.divide);
        percentSymbol = resources.getString(R.string.percentage);
        decimalFormat = new DecimalFormat("0.#########", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Handles equals: copies the current result into the display and clears the result line, so
     * typing continues from the result. For example, "3+4" with " = 7" shown becomes "7". Nothing
     * happens while the result line is empty.
     */
    private void showResult() {

        if (resultView.getText().toString().length() > 0) {
            resultView.setText("");
            displayEditText.setText(resultString);
        }
    }

    /**
     * Appends text, moves the cursor to the end, then re-evaluates the whole display.
     */
    private void appendInput(String value) {
        displayEditText.setText(displayEditText.getText()
                .toString() + value);

        displayEditText.setSelection(displayEditText.getText().toString().length());
        try {
            // When the appended text is one of the four operator symbols, the expression is
            // incomplete, so evaluation is skipped and the previous result stays shown.
            if (value.equals(plusSymbol) || value.equals(minusSymbol)
                    || value.equals(multiplySymbol)
                    || value.equals(divideSymbol))
                return;

            // Evaluates the entire expression each time, not just the new part; for example,
            // "12+3" followed by "4" evaluates "12+34".
            lastValue = calculator.evaluate(replaceOperators(displayEditText.getText().toString()));
            resultString = decimalFormat.format(lastValue);
            updateResultView(resultString);
        } catch (CalculationException e) {
            // A failed evaluation leaves the result line as it was.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // resultString falls back to the previous value in Double.toString form (3 becomes
            // "3.0"), and the result line is not updated.
            resultString = Double.toString(lastValue);
        }
    }

    /**
     * Shows the resultString field, which every caller has just set to the text it passes; with an
     * empty display the line is cleared instead.
     */
    private void updateResultView(String text) {
        try {
            resultView.setText((displayEditText.getText().toString().length() > 0) ? " = " + resultString : "");
        } catch (Exception e) {
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Casts the host to MainActivity to set the title, so this fragment can only be hosted by that
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        ((MainActivity) getActivity()).setTitle("Calculator");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_calculator, container, false);
        AppUtils.logDebug("UCFragment onCreateView");
        // Relies on activity having been assigned in onCreate before the view is created.
        analytics = FirebaseAnalytics.getInstance(activity);

        // Order matters here, because bindViews reads the resources that initCalculator loads.
        initCalculator();
        bindViews(root);

        if (!MainActivity.removeAdsPurchased) {
            // Ad loading starts 2.5 s after the view is created, and is skipped when
            // removeAdsPurchased is set or the screen is gone by then.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isAdded()) loadAd(root);
                }
            }, 2500);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        // Both ad fields are null when loadAd never ran, for example after an ad-free purchase or
        // with banner ads disabled, hence the checks.
        super.onDestroy();
        if (adView != null) {
            // Releases the banner's resources before its container is emptied.
            adView.destroy();
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Banner created in loadAd; null until the delayed ad task runs.
     */
    AdView adView;

    /**
     * Builds a banner only when AdsManager.bannerAdsEnabled is set. Any exception is logged rather
     * than propagating out of the delayed task.
     */
    public void loadAd(View root) {
        try {
            if (AdsManager.bannerAdsEnabled) {
                adContainer = root.findViewById(R.id.ad_calc_View);
                adView = new AdView(activity);
                // The banner request is posted to the container's queue and runs on a later turn
                // of the UI thread; the callback reports whether the banner loaded.
                adContainer.post(() -> AdsManager.showAdmobBanner(activity, adContainer, adView, new AdLoadCallback() {
                    @Override
                    public void onResult(boolean loaded) {
                        // Falls back to the custom banner when the banner ad did not load
                        if (!loaded && AdsManager.customBanners != null) {
                            displayAdView(adContainer);
                        }
                    }
                }));
            }
        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Replaces the container's content with a custom banner; a null container is ignored, and
     * errors are only logged.
     */
    public void displayAdView(FrameLayout contentView) {
        if (contentView != null) {
            try {
                // Removes the banner view that failed to load, so the custom banner stands alone.
                contentView.removeAllViews();
                // Fixed height of leaderboardBannerHeight with wrap_content width. LinearLayout params
                // assume the container's parent is a LinearLayout.
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdsManager.leaderboardBannerHeight));
                AdsManager.showCustomBanner(activity, contentView, analytics);

            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }

    }

    /**
     * Appends "00" to the display and re-evaluates, with two special cases. A display of exactly
     * "0" is left alone, and an empty display gets a single "0", so the display never starts with
     * "00". For example, "5" becomes "500".
     */
    public void appendDoubleZero() {
        try {
            if (!displayEditText.getText().toString().equals("0")) {
                if (displayEditText.getText().toString().trim().length() == 0) {
                    displayEditText.setText("0");
                    displayEditText.setSelection(displayEditText.getText().length());
                } else {
                    displayEditText.setText(displayEditText.getText().toString() + "00");
                    displayEditText.setSelection(displayEditText.getText().length());
                    // Evaluation errors are swallowed here, leaving the previous result shown.
                    try {
                        lastValue = calculator.evaluate(replaceOperators(displayEditText.getText().toString()));
                        resultString = decimalFormat.format(lastValue);
                        updateResultView(resultString);
                    } catch (NumberFormatException e) {

                    } catch (CalculationException e) {

                    }
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View view) {
        // Vibrates on every click, then routes by button id. Digits are appended directly and
        // operators only after a digit; dot, double zero, clear, reset and equals go to their
        // helpers.
        AppUtils.vibrateLong(activity);
        String value = "";
        switch (view.getId()) {
            case R.id.cButton0_id:
                value = "0";
                appendInput(value);
                break;
            case R.id.cButton1_id:
                value = "1";
                appendInput(value);
                break;
            case R.id.cButton2_id:
                value = "2";
                appendInput(value);
                break;
            case R.id.cButton3_id:
                value = "3";
                appendInput(value);
                break;
            case R.id.cButton4_id:
                value = "4";
                appendInput(value);
                break;
            case R.id.cButton5_id:
                value = "5";
                appendInput(value);
                break;
            case R.id.cButton6_id:
                value = "6";
                appendInput(value);
                break;
            case R.id.cButton7_id:
                value = "7";
                appendInput(value);
                break;
            case R.id.cButton8_id:
                value = "8";
                appendInput(value);
                break;
            case R.id.cButton9_id:
                value = "9";
                appendInput(value);
                break;

            case R.id.cButtonMinus_id:
                // Operators are accepted only after a digit, so an expression cannot start with
                // one and two operators never follow each other; for example, "7" accepts "-", but
                // "7+" and "7." do not.
                if (isLastCharDigit(minusSymbol)) {
                    // Minus and plus are appended as literal characters, unlike multiply and
                    // divide, which use the display symbols that replaceOperators maps back.
                    value = "-";
                    appendInput(value);
                }
                break;

            case R.id.cButtonPlus_id:
                if (isLastCharDigit(plusSymbol)) {
                    value = "+";
                    appendInput(value);
                }
                break;

            case R.id.cButtonMulti_id:
                if (isLastCharDigit(multiplySymbol)) {
                    value = multiplySymbol;
                    appendInput(value);
                }
                break;

            case R.id.cButtonDivision_id:
                if (isLastCharDigit(divideSymbol)) {
                    value = divideSymbol;
                    appendInput(value);
                }
                break;
            case R.id.cButtonPercentage_id:
                if (isLastCharDigit(percentSymbol)) {
                    value = "%";
                    appendInput(value);
                }
                break;
            case R.id.cButtonDot_id:
                appendDecimalPoint();
                break;
            case R.id.cButtonZeroZero_id:
                appendDoubleZero();
                break;
            case R.id.cButtonClear_id:
                deleteLastChar();

                break;
            case R.id.cButtonReset_id:
                // Reset clears both lines; lastValue and resultString keep their old values, but
                // equals does nothing while the result line is empty.
                displayEditText.setText("");
                resultView.setText("");
                break;
            case R.id.cButtonEquals_id:
                showResult();
                break;

        }
    }


}
