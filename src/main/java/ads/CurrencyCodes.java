package ads;

/**
 * ISO 4217 codes of the currencies the currency converter offers. The rate feed is USD based, so
 * USD comes first and gets the rate 1.
 */
public abstract class CurrencyCodes {
    public static final String[] codes = {"USD", "EUR", "GBP", "JPY", "CAD", "AUD", "CHF", "CNY", "INR", "NZD",
            "SEK", "NOK", "DKK", "SGD", "HKD", "KRW", "MXN", "BRL", "ZAR", "RUB", "TRY", "PLN", "THB", "IDR",
            "MYR", "PHP", "AED", "SAR", "ILS", "CZK", "HUF", "EGP", "PKR", "NGN", "ARS", "CLP", "COP", "VND",
            "TWD", "KWD"};
}
