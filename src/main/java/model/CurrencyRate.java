package model;

/**
 * One currency and its rate against the US dollar, as the rate feed gives it.
 */
public class CurrencyRate {
    private String currencyCode;
    private String currencyRate;

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }
}
