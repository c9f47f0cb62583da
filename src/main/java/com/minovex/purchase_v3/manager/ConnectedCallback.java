/*
 * Success and failure hooks for the billing connection, forwarded by PurchaseManager's builder
 * callback.
 */
package com.minovex.purchase_v3.manager;

public interface ConnectedCallback {
    void onSuccess();
    void onFail();
}
