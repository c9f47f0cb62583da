/*
 * Acknowledge callback that, when the result arrives, passes the stored purchase to the success
 * callback of the stored buy params.
 */
package purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drarania.purchase.Client;

public final class PurchaseAcknowledgeCallback implements Client.AcknowledgeCallback {
    public final Client.InnerBuyParams params;
    public final Purchase purchase;
    @Override
    public final void onResult(BillingResult billingResult) {
        params.callbackSuccess(purchase);
    }

    public PurchaseAcknowledgeCallback(Client.InnerBuyParams params, Purchase purchase) {
        this.params = params;
        this.purchase = purchase;
    }
}
