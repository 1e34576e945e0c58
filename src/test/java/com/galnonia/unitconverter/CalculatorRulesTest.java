/*
 * Tests Calculator.evaluate directly, without an activity, covering operator precedence, the
 * percent sign and the inputs it must reject with CalculationException.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import calc.CalculationException;
import calc.Calculator;

public class CalculatorRulesTest {
    private final Calculator calculator = new Calculator();

    @Test
    public void multiplicationAndDivisionComeBeforeAdditionAndSubtraction() throws CalculationException {
        assertEquals(14, calculator.evaluate("2+3*4"), 0);
        assertEquals(8, calculator.evaluate("10-4/2"), 0);
        assertEquals(-2, calculator.evaluate("-5+3"), 0);
        // Division by zero yields infinity rather than an exception.
        assertEquals(Double.POSITIVE_INFINITY, calculator.evaluate("1/0"), 0);
    }

    @Test
    public void percentDividesByAHundred() throws CalculationException {
        assertEquals(0.5, calculator.evaluate("50%"), 1e-12);
        // Percent binds to the number before it: 10%50 is 0.1 × 50 = 5, and 200+10% is 200 + 0.1 =
        // 200.1.
        assertEquals(5, calculator.evaluate("10%50"), 1e-12);
        assertEquals(200.1, calculator.evaluate("200+10%"), 1e-12);
    }

    @Test
    public void refusesWhatItCannotEvaluate() {
        // The × sign is refused here, so the expression text this method accepts uses plain
        // operators, not the symbols the screen shows.
        for (String text : new String[]{"", "12+", "2++3", "3×4", "1..2"}) {
            try {
                calculator.evaluate(text);
                fail(text);
            } catch (CalculationException expected) {
            }
        }
    }
}
