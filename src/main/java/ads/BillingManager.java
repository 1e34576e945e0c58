/*
 * Runs a purchase of the one-time product "ad_remove" through the Play Billing library, keeping
 * all of its state in static fields. initBillingClient must run first: it stores the activity,
 * dialog and callback that the listener and handlePurchase use. It then connects, queries the
 * product and, when the product is found, dismisses the dialog and opens the purchase screen. The
 * library reports purchases to purchasesUpdatedListener, which sends each one to handlePurchase to
 * be acknowledged. Results reach the stored PurchaseCallback as a success flag and a response
 * code; failures raised here pass 99 or 98 rather than a library code.
 */
package ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

public abstract class BillingManager {
    /**
     * Created once in the static initializer and given to each new BillingClient, which delivers
     * the results of launched purchase flows to it.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Replaced on each initBillingClient call, so only the most recent caller receives results.
     */
    private static PurchaseCallback purchaseCallback;
    private static BillingClient billingClient;
    /**
     * Used to launch the purchase flow and to show the confirmation toast.
     */
    private static Activity billingActivity;
    /**
     * May be null; each use checks it before dismissing.
     */
    private static ProgressDialog progressDialog;

    /**
     * Holds the product found by the last successful query and is used to build the purchase flow.
     */
    private static ProductDetails productDetails;

    static {


        // With an OK code and a non-null list, each purchase goes to handlePurchase, which reports
        // through the callback itself. Any other result, such as the user cancelling, reports
        // false with the library's code. This branch also runs for an OK code with a null list,
        // and in that case it reports true.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult dResult, List purchases) {
                AppUtils.logDebug("onPurchasesUpdated +++++");
                try {
                    if (dResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        AppUtils.logDebug("onPurchasesUpdated BillingClient.BillingResponseCode.OK");
                        for (Purchase purchase : (List < Purchase >) purchases) {
                            handlePurchase(purchase);
                        }
                    } else {
                        int responseCode = dResult.getResponseCode();
                        AppUtils.logDebug("onPurchasesUpdated NOT OK WITH responseCode: " + responseCode);
                        purchaseCallback.onResult(responseCode == BillingClient.BillingResponseCode.OK, responseCode);
                    }
                } catch (Exception ex) {
                    reportError();
                    AppUtils.logError(ex);
                }
            }
        };
    }

    /**
     * Used for failures found later, inside callbacks: a failed product query or an exception in
     * the purchases listener.
     */
    static void reportError() {
        dismissAndFail();
    }

    /**
     * Hides the progress dialog if there is one and reports failure with code 99. purchaseCallback
     * must already have been set by initBillingClient.
     */
    private static void dismissAndFail() {
        if (progressDialog != null) progressDialog.dismiss();

        purchaseCallback.onResult(false, 99);
    }

    /**
     * Acknowledges a completed purchase that has not been acknowledged yet and reports the
     * acknowledgement's result through the callback. A pending purchase reports false with code
     * 98. A purchase that is already acknowledged, or in any other state, reports nothing.
     */
    private static void handlePurchase(Purchase purchase) {
        AppUtils.logDebug("handlePurchase");
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult dResult) {
                            int responseCode = dResult.getResponseCode();
                            AppUtils.logDebug(dResult.getResponseCode() == BillingClient.BillingResponseCode.OK ?
                                    "onAcknowledgePurchaseResponse ok++++" :
                                    "onAcknowledgePurchaseResponse Handling acknowledges: error during acknowledgment attempt: " + dResult.getDebugMessage());
                            purchaseCallback.onResult(responseCode == BillingClient.BillingResponseCode.OK, responseCode);
                        }
                    });


                    // The toast appears as soon as the acknowledgement request is sent, before the
                    // library answers it.
                    AppUtils.showCustomToast(billingActivity, "PURCHASED", Toast.LENGTH_LONG);
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                AppUtils.logDebug("handlePurchase Handling acknowledges: purchase can not be acknowledged because the state is PENDING. A purchase can be acknowledged only when the state is PURCHASED");
                purchaseCallback.onResult(false, 98);
            }
        } catch (Exception ex) {
            dismissAndFail();
            AppUtils.logError(ex);
        }
    }

    /**
     * Stores the caller's activity, dialog and callback, builds a client with pending purchases
     * enabled and starts connecting. It returns the client at once, before setup finishes. If
     * setup is not OK, or the service disconnects, the code only logs: the dialog stays up and the
     * callback is not called on those paths.
     */
    public static BillingClient initBillingClient(Activity activity, ProgressDialog progressDialogParam, PurchaseCallback purchaseCallbackParam) {
        AppUtils.logDebug("initBillingClient++++");
        billingActivity = activity;
        purchaseCallback = purchaseCallbackParam;
        progressDialog = progressDialogParam;

        try {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult dResult) {
                    if (dResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready.
                        AppUtils.logDebug("onBillingSetupFinished AAA");

                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(Collections.singletonList(
                                                QueryProductDetailsParams.Product.newBuilder()
                                                        .setProductId("ad_remove")
                                                        .setProductType(BillingClient.ProductType.INAPP)
                                                        .build()
                                        ))
                                        .build();

                        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, productDetailsList) -> {
                            AppUtils.logDebug("queryProductDetailsAsync onProductDetailsResponse productDetails size: " + productDetailsList.size());
                            // Only the first product in the list is used; an empty list or a
                            // non-OK result goes to reportError.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList.size() > 0) {

                                productDetails = (ProductDetails) productDetailsList.get(0);
                                AppUtils.logDebug("queryProductDetailsAsync onProductDetailsResponse productDetails: " + productDetails.getProductId());

                                List productDetailsParamsList =
                                        Collections.singletonList(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        // fetched productDetails object
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                AppUtils.logDebug("onBillingSetupFinished CCCC");
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                // The dialog is dismissed just before the purchase screen opens.
                                // launchBillingFlow's response is only logged; the purchase
                                // outcome arrives later through purchasesUpdatedListener.
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                BillingResult responseDDDD = billingClient.launchBillingFlow(billingActivity, billingFlowParams);
                                AppUtils.logDebug("onBillingSetupFinished DDDD: " + responseDDDD.getResponseCode());

                            } else {
                                reportError();
                            }
                        });
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    AppUtils.logDebug("onBillingServiceDisconnected");
                }
            });

        } catch (Exception ex) {
            dismissAndFail();
            AppUtils.logError(ex);
        }
        return billingClient;
    }
}
