/*
 * Receives the outcome of one purchase request: it completed, it failed with an Error, or it was
 * paid but is still pending.
 */
package com.drarania.purchase;

import com.android.billingclient.api.Purchase;

public interface BuyCallback {
    /**
     * 支付成功。
     */
    void onSuccess(Purchase purchase);

    /**
     * 支付失败。
     */
    void onFail(Error error);

    /**
     * 已支付，但是处于pending状态。
     */
    void onPending(Purchase purchase);
}
