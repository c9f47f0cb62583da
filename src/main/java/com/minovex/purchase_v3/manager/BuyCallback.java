package com.minovex.purchase_v3.manager;

import f.d.a.a.j_2;

/**
 * Receives the result of Client.buy: either the matching purchase, or an error code with a
 * message.
 */
public interface BuyCallback {
    void onSuccess(j_2 purchase);
    void onFail(int errorCode, String debugMessage);
}
