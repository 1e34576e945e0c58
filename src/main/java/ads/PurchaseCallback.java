/*
 * Receives a purchase result from BillingManager as a success flag and a response code.
 */
package ads;

public interface PurchaseCallback {
void onResult(boolean success, int responseCode);
}
