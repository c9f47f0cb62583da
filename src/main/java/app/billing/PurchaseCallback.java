/*
 * Lets a caller of launchPurchase receive the purchase after a successful buy.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
    void onPurchased(Purchase purchase);
}
