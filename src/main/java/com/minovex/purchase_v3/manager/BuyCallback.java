/*
 * Gets one buy's result: the matched purchase, or an error code and message.
 */
package com.minovex.purchase_v3.manager;

import com.android.billingclient.api.Purchase;

public interface BuyCallback {
    void onSuccess(Purchase purchase);
    void onFail(int errorCode, String debugMessage);
}
