/*
 * Drives the calculator screen, reached from the navigation drawer, one key at a time. It checks
 * both the expression field and the live result line, which shows " = value" while the expression
 * can be evaluated and is empty otherwise.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class CalculatorScreenTest extends AppTestBase {

    private void openCalculator() {
        launch();
        navigate(R.id.nav_drawer_calculator);
        assertEquals("Calculator", activity.getTitle().toString());
    }

    @Test
    public void computesTheTypedExpressionAndEquals() {
        openCalculator();
        // The screen shows × as it is typed, and 12+3×4 gives 24, so precedence holds on screen
        // too.
        tap(R.id.cButton1_id, R.id.cButton2_id, R.id.cButtonPlus_id, R.id.cButton3_id, R.id.cButtonMulti_id, R.id.cButton4_id);
        assertEquals("12+3×4", text(R.id.cEditText_id));
        assertEquals(" = 24", text(R.id.cResult_id));
        click(R.id.cButtonEquals_id);
        assertEquals("24", text(R.id.cEditText_id));
        assertEquals("", text(R.id.cResult_id));
    }

    @Test
    public void deleteResetDoubleZeroDotAndPercent() {
        openCalculator();
        // A repeated ÷ leaves a single operator, and double zero adds two digits, so the
        // expression is 9÷300 = 0.03.
        tap(R.id.cButton9_id, R.id.cButtonDivision_id, R.id.cButtonDivision_id, R.id.cButton3_id, R.id.cButtonZeroZero_id);
        assertEquals("9÷300", text(R.id.cEditText_id));
        assertEquals(" = 0.03", text(R.id.cResult_id));
        // Each delete removes one character, so two deletes turn 9÷300 into 9÷3.
        tap(R.id.cButtonClear_id, R.id.cButtonClear_id);
        assertEquals("9÷3", text(R.id.cEditText_id));
        assertEquals(" = 3", text(R.id.cResult_id));
        // A second dot in the same number is ignored.
        tap(R.id.cButtonDot_id, R.id.cButton5_id, R.id.cButtonDot_id);
        assertEquals("9÷3.5", text(R.id.cEditText_id));
        // Percent turns 3.5 into 0.035, and 9 ÷ 0.035 is shown rounded to nine decimals,
        // 257.142857143.
        tap(R.id.cButtonPercentage_id);
        assertEquals(" = 257.142857143", text(R.id.cResult_id));
        click(R.id.cButtonReset_id);
        assertEquals("", text(R.id.cEditText_id));
        assertEquals("", text(R.id.cResult_id));
    }

    @Test
    public void resultsKeepAPointAndADeletedOperandLeavesNoStaleResult() {
        // Under a German default locale the result must still use a point as its decimal
        // separator.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            openCalculator();
            tap(R.id.cButton5_id, R.id.cButtonZeroZero_id);
            assertEquals(" = 500", text(R.id.cResult_id));
            tap(R.id.cButtonDivision_id, R.id.cButton8_id);
            assertEquals(" = 62.5", text(R.id.cResult_id));
            // Deleting the 8 leaves 500÷, which cannot be evaluated, so equals keeps the text and
            // the result line stays empty.
            tap(R.id.cButtonClear_id, R.id.cButtonEquals_id);
            assertEquals("500÷", text(R.id.cEditText_id));
            assertEquals("", text(R.id.cResult_id));
            // Equals on 500÷8 replaces the text with 62.5, and the expression then continues from
            // that value.
            tap(R.id.cButton8_id, R.id.cButtonEquals_id, R.id.cButtonMulti_id, R.id.cButton2_id);
            assertEquals("62.5×2", text(R.id.cEditText_id));
            assertEquals(" = 125", text(R.id.cResult_id));
        } finally {
            // Restores the locale so that later tests are not affected.
            Locale.setDefault(locale);
        }
    }
}
