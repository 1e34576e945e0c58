/*
 * Pops up an on-screen calculator as a dialog and hands its result back to the fragment that
 * opened it. onCreateDialog reads the category arguments, inflates the keypad and wires every key
 * to onClick, which routes each press to an edit helper. Most edits rewrite the read-only display,
 * re-evaluate the whole expression with Calculator and refresh the fields lastValue, resultValid
 * and resultText, then the result label and the OK button. OK passes resultText to the target
 * fragment's onActivityResult under the EDITTEXTVALUE key and closes the dialog.
 */
package app.converter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galnonia.unitconverter.R;

import ads.AppUtils;

import calc.CalculationException;
import calc.Calculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CalculatorDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * True after the last evaluation succeeded; it gates both the OK button and confirmResult.
	 */
	private boolean resultValid;
	private TextView resultView;
	NumberFormat numberFormat = null;
	
	/**
	 * Numeric value of the last successful evaluation, checked by updateOkButton for being above
	 * zero and finite.
	 */
	private double lastValue;
	private EditText display;
	/**
	 * mainCategory picks the OK rule in updateOkButton, subCategory is shown as the title, and
	 * resultText is the formatted value returned on OK.
	 */
	private String mainCategory = null, resultText = null , subCategory = null;
	
	private Button digit0Button,digit1Button,digit2Button,digit3Button,digit4Button,
				   digit5Button,digit6Button,digit7Button,digit8Button,digit9Button,
				   percentageButton, zeroZeroButton,dotButton, plusButton, 
				   minusButton,multiplyButton, divideButton,okButton,
				   clearButton, resetButton;
	
	/**
	 * Display strings read from resources; multiply and divide are written into the display as
	 * they are and mapped to * and / by replaceOperators before evaluation.
	 */
	private String plusSymbol,minusSymbol,multiplySymbol,divideSymbol, percentSymbol;
	private Resources resources;
	private Calculator calculator = null;
	private TextView categoryView;      
      
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_internal_calculator, null);
		// readArguments must run before bindViews, which needs the resources, the Calculator and
		// the subCategory it sets.
		readArguments();
		bindViews(view);
		 	  		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
		builder.setView(view);
		
		return builder.create();
	}
	
	@Override
	public void onClick(View v) {
		
		// Every key press vibrates first, then one case per button id edits the display.
		AppUtils.vibrateLong(getActivity());
		switch (v.getId()) {
		case R.id.cButton0_id:
			appendInput("0");
			break;
			
		case R.id.cButton1_id:
			appendInput("1");
			break;
			
		case R.id.cButton2_id:
			appendInput("2");
			break;
			
		case R.id.cButton3_id:
			appendInput("3");
			break;
			
		case R.id.cButton4_id:
			appendInput("4");
			break;
			
		case R.id.cButton5_id:
			appendInput("5");
			break;
			
		case R.id.cButton6_id:
			appendInput("6");
			break;
			
		case R.id.cButton7_id:
			appendInput("7");
			break;
		case R.id.cButton8_id:
			appendInput("8");
			break;
			
		case R.id.cButton9_id:
			appendInput("9");
			break;
			
		case R.id.cButtonPlus_id:
			// Operators and percent are accepted only right after a digit, so an expression can't
			// start with one or hold two in a row: pressing 5, then +, then the multiply key
			// leaves "5+".
			if(lastCharIsDigit(plusSymbol)){
				appendInput("+");
				
			}
			break;
			
		case R.id.cButtonMinus_id:
			if(lastCharIsDigit(minusSymbol)){
				appendInput("-");
				
			}
			break;
			
		case R.id.cButtonMulti_id:
			if(lastCharIsDigit(multiplySymbol)){
				appendInput(multiplySymbol);
				
			}
			break;
			
		case R.id.cButtonDivision_id:
			if(lastCharIsDigit(divideSymbol)){
				appendInput(divideSymbol);
				
			}
			break;	
		case R.id.cButtonZeroZero_id:
			appendDoubleZero();
			
			break;
			
		case R.id.cButtonPercentage_id:
			if(lastCharIsDigit(percentSymbol)){
				appendInput("%");
				
			}
			break;
			
		case R.id.cButtonDot_id:
			appendInput(".");
			break;
			
		case R.id.cButtonOk_id:
			confirmResult();
			break;
			
		case R.id.cButtonClear_id:
			deleteLastChar();
			break;
	
		case R.id.cButtonReset_id:
			// Reset clears the text and the label and disables OK, but leaves lastValue,
			// resultValid and resultText as they were.
			display.setText("");
        	resultView.setText("");
        	okButton.setEnabled(false);
			break;
		}
		
	}//end of onClick()...
	
	/**
	 * Appends "00" and re-evaluates; on an empty display it writes a single "0", and on a display
	 * of exactly "0" it does nothing, so a lone zero doesn't grow into "000". Unlike appendInput
	 * it doesn't refresh the OK button, and any other failure is swallowed by the outer catch.
	 */
	public void appendDoubleZero() {
		try {
			if (!display.getText().toString().equals("0")) {
				if (display.getText().toString().trim().length() == 0) {
					display.setText("0");
					display.setSelection(display.getText().length());
				} else {
					display.setText(display.getText() + "00");
					display.setSelection(display.getText().length());
					// A failed evaluation only clears resultValid; the label keeps the previous
					// result.
					try {
						double value = calculator.evaluate(replaceOperators(display.getText().toString()));
						lastValue = value;
						resultValid = true;
						
						resultText = numberFormat.format(lastValue);
						
						updateResultLabel(resultText);
					} catch (CalculationException e) {
						resultValid = false;
					} catch (NumberFormatException e) {
						resultValid = false;
					}
				}

			}
		} catch (Exception e) {}
	}

	/**
	 * True only when the display is non-empty and ends in a digit: "" and "12." give false, "3+4"
	 * gives true.
	 */
	private boolean lastCharIsDigit(String tokenSymbol){
		String prvDisplay=display.getText().toString();
		
		int last = prvDisplay.length() ;
		
		if(last == 0) return false;
		
		char ch = prvDisplay.charAt(last -1);
		
		if(Character.isDigit(ch)){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Removes the last character and recomputes the result from what remains. A plain number such
	 * as "12." (from "12.5") parses as a double and goes through appendInput(""), the shared
	 * evaluate-and-refresh path, without adding text; an expression such as "3+4" fails
	 * Double.parseDouble and is evaluated here directly.
	 */
	private void deleteLastChar(){
        
        try{
		if(display.getText().length() > 0){
			String current = display.getText().toString();
			current = current.substring(0, current.length() -1);
			display.setText(current);
			display.setSelection(display.getText().length());
			
			// Nothing is left to confirm, so the label is cleared and OK disabled.
			if(display.getText().toString().length() == 0){
	        	resultView.setText("");
	        	okButton.setEnabled(false);
			}else{
				try{
					// A lone minus sign returns before updateOkButton, so the OK state stays as it
					// was.
					if(current.equals("-")) return;
					double value = Double.parseDouble(display.getText().toString());
					lastValue = value;
					
				
					appendInput("");
										
				}catch(NumberFormatException e){
					try {
						double value = calculator.evaluate(replaceOperators(display.getText().toString()));
						lastValue = value;
						resultValid = true;
						
						resultText = numberFormat.format(lastValue);
						
						updateResultLabel(resultText);
					} catch (CalculationException e1) {
						resultValid = false;
						e1.printStackTrace();
					}
					
				}
				
				updateOkButton();
			}
		}
    }catch(Exception ex){
    }
	}
	
	/**
	 * Shared path for most keys: appends token, moves the cursor to the end and, unless token
	 * equals an operator symbol, evaluates the whole display. An operator token returns before
	 * updateOkButton, so "7+" keeps the OK state of "7". On CalculationException resultValid is
	 * cleared and the label keeps its last value; a NumberFormatException leaves resultValid alone
	 * and sets resultText to the plain Double string of lastValue.
	 */
	private void appendInput(String token) {
		display.setText(display.getText().toString() + token);
		display.setSelection(display.getText().toString().length());
		try {
			if (token.equals(plusSymbol) || token.equals(minusSymbol) || token.equals(multiplySymbol) || token.equals(divideSymbol)) {
				// an operator alone is not evaluated
				return;
			} else {
				double value = calculator.evaluate(replaceOperators(display.getText().toString()));
				
				lastValue = value;
				resultValid = true;
				
				// At most nine fraction digits and no trailing zeros, always with a point, as the
				// converter's input reads it: 4.0 gives "4", 1/3 gives "0.333333333".
				resultText = numberFormat.format(lastValue);
				
				updateResultLabel(resultText);
				
			}
			
		} catch (CalculationException e) {
			resultValid = false;
			e.printStackTrace();
		} catch (NumberFormatException e) {
			resultText = Double.toString(lastValue);
		}
		
		updateOkButton();
	}
	
	/**
	 * Maps the display's multiply and divide symbols to * and / before the text goes to
	 * Calculator.evaluate; plus and minus are already typed as + and -.
	 */
	private String replaceOperators(String newString) {
		return newString.replace(multiplySymbol, "*").replace(divideSymbol, "/");
	}
	
	/**
	 * OK is enabled for a valid result with a non-empty label that is above zero and finite, so
	 * 2-5 = -3 leaves it disabled; for the Temperature category any valid result qualifies, so -3
	 * is allowed. A null mainCategory with a valid non-positive result throws inside the try and
	 * leaves the button as it was.
	 */
	private void updateOkButton(){
    	
    	try{
    	String resultText = resultView.getText().toString();
    	if((resultValid && resultText.length() > 0 &&
    			!(lastValue <= 0) && !Double.isInfinite(lastValue))){
    		
    		okButton.setEnabled(true);
			
		}else if(resultValid && mainCategory.equalsIgnoreCase("Temperature")){
			okButton.setEnabled(true);
		}else{
			okButton.setEnabled(false);
		}
		
    	}catch(Exception e){}
	}
	
	/**
	 * Shows " = " plus the value only while the display holds text; otherwise the label is
	 * emptied.
	 */
	private void updateResultLabel(String resultText){
		try{
		if(display.getText().toString().length() > 0)
			resultView.setText(" = " + resultText);
		else{
			resultView.setText("");
		}
		}catch(Exception e){}
	}
	
	/**
	 * Requires a valid result, trims a final ".0", sends it with RESULT_OK and the target request
	 * code, then dismisses. With no target fragment the call throws, the exception is swallowed,
	 * and the dialog stays open.
	 */
	private void confirmResult(){
		try{
		if(resultValid && resultText != null){
			resultText = trimTrailingZero(resultText);
			Intent i = new Intent();
			
			i.putExtra("EDITTEXTVALUE", resultText);
			
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
			dismiss();
		}
		}catch(Exception e){}
	}
			
		/**
		 * Creates the Calculator and reads the MAINCATEGORY and SUBCATEGORY1 arguments;
		 * getArguments must be non-null or this throws.
		 */
		private void readArguments(){
			calculator = new Calculator();
			resources = getResources();
			Bundle args = getArguments();
			mainCategory = args.getString("MAINCATEGORY");
			subCategory = args.getString("SUBCATEGORY1");	
		}
		
		private void bindViews(View view){
			digit0Button = (Button)view.findViewById(R.id.cButton0_id);
			digit1Button = (Button)view.findViewById(R.id.cButton1_id);
			digit2Button = (Button)view.findViewById(R.id.cButton2_id);
			digit3Button = (Button)view.findViewById(R.id.cButton3_id);
			digit4Button = (Button)view.findViewById(R.id.cButton4_id);
			digit5Button = (Button)view.findViewById(R.id.cButton5_id);
			digit6Button = (Button)view.findViewById(R.id.cButton6_id);
			digit7Button = (Button)view.findViewById(R.id.cButton7_id);
			digit8Button = (Button)view.findViewById(R.id.cButton8_id);
			digit9Button = (Button)view.findViewById(R.id.cButton9_id);
			dotButton = (Button)view.findViewById(R.id.cButtonDot_id);
			plusButton = (Button)view.findViewById(R.id.cButtonPlus_id);
			minusButton = (Button)view.findViewById(R.id.cButtonMinus_id);
			multiplyButton = (Button)view.findViewById(R.id.cButtonMulti_id);
			divideButton = (Button)view.findViewById(R.id.cButtonDivision_id);
			clearButton  = (Button)view.findViewById(R.id.cButtonClear_id);
			resetButton = (Button)view.findViewById(R.id.cButtonReset_id);
			okButton = (Button)view.findViewById(R.id.cButtonOk_id);
			zeroZeroButton = (Button)view.findViewById(R.id.cButtonZeroZero_id);
			percentageButton = (Button)view.findViewById(R.id.cButtonPercentage_id);
			
			resultView = (TextView)view.findViewById(R.id.cResult_id);
			categoryView = (TextView)view.findViewById(R.id.cCategoryName_id);
			display = (EditText)view.findViewById(R.id.cEditText_id);
			// TYPE_NULL keeps the soft keyboard away, so the display changes only through the
			// keypad buttons.
			display.setInputType(InputType.TYPE_NULL);
			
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
			dotButton.setOnClickListener(this);
			plusButton.setOnClickListener(this);
			minusButton.setOnClickListener(this);
			multiplyButton.setOnClickListener(this);
			divideButton.setOnClickListener(this);
			clearButton.setOnClickListener(this);
			resetButton.setOnClickListener(this);
			okButton.setOnClickListener(this);
			zeroZeroButton.setOnClickListener(this);
			percentageButton.setOnClickListener(this);
			
			// OK starts disabled until an evaluation passes updateOkButton.
			okButton.setEnabled(false);	
			
			plusSymbol = resources.getString(R.string.plus);
			minusSymbol = resources.getString(R.string.minus);
			multiplySymbol = resources.getString(R.string.multiply);
			divideSymbol = resources.getString(R.string.divide);
			percentSymbol  = resources.getString(R.string.percentage);
			
			if (subCategory != null){
				categoryView.setText(subCategory);
			}
			// Locale.US fixes the decimal separator to a point, and the pattern has no grouping,
			// so 1234.5 prints as "1234.5".
			numberFormat = new DecimalFormat("0.#########", DecimalFormatSymbols.getInstance(Locale.US));
		}//end of bindViews()...
		
	/**
	 * Drops a final ".0" only from strings longer than three characters: "12.0" gives "12", while
	 * "1.0" is returned unchanged.
	 */
	private String trimTrailingZero(String value){
		
		if(value.length() > 3){
			if(value.substring(value.length()-2,value.length()).equals(".0")){
				return	value.substring(0, value.length()-2);
			}else{
				return value;
			}
		}else{
			return value;
		}
	}

}
