package calc;

/**
 * Thrown for text that Calculator cannot evaluate.
 */
public class CalculationException extends Exception {
    public CalculationException(String message) {
        super(message);
    }
}
