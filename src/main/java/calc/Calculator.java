package calc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates the expressions that the calculators build: numbers, "+" and "-" below "*" and "/",
 * a leading minus, and "%" after a number, which divides it by 100, so a trailing "50%" gives 0.5
 * and a number written right after the sign takes that share of it ("10%50" gives 5). Division
 * follows double arithmetic, so x/0 gives infinity.
 */
public class Calculator {
    private static final Pattern NUMBER = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)(E[+-]?\\d+)?");

    private String text;
    private int position;

    public double evaluate(String expression) throws CalculationException {
        if (expression == null) {
            throw new CalculationException("No expression");
        }
        text = expression.replace(" ", "");
        position = 0;
        double value = sum();
        if (position != text.length()) {
            throw new CalculationException("Cannot evaluate \"" + expression + "\"");
        }
        return value;
    }

    private boolean next(char symbol) {
        if (position < text.length() && text.charAt(position) == symbol) {
            position++;
            return true;
        }
        return false;
    }

    private double sum() throws CalculationException {
        double value = product();
        while (true) {
            if (next('+')) value += product();
            else if (next('-')) value -= product();
            else return value;
        }
    }

    private double product() throws CalculationException {
        double value = factor();
        while (true) {
            if (next('*')) value *= factor();
            else if (next('/')) value /= factor();
            else return value;
        }
    }

    private double factor() throws CalculationException {
        if (next('-')) {
            return -factor();
        }
        Matcher matcher = NUMBER.matcher(text).region(position, text.length());
        if (!matcher.lookingAt()) {
            throw new CalculationException("Number expected at " + position + " in \"" + text + "\"");
        }
        position = matcher.end();
        double value = Double.parseDouble(matcher.group());
        while (next('%')) {
            value /= 100;
            if (position < text.length() && (Character.isDigit(text.charAt(position)) || text.charAt(position) == '.')) {
                value *= factor();
            }
        }
        return value;
    }
}
