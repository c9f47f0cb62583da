package com.drarania.purchase;

import com.android.billingclient.api.Purchase;

/**
 * Told when a purchase that was pending at buy time has gone through; skuId is the first of the
 * configured SKUs that the purchase lists.
 */
public interface PendingPurchaseFinishCallback {
    void onPendingPurchaseFinished(Purchase purchase, String skuId);
}
