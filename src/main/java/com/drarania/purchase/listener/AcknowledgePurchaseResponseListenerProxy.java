/*
 * Wraps a billing acknowledgement listener so that its callback reaches the main thread, whichever
 * thread the billing library answers on.
 */
package com.drarania.purchase.listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Hands acknowledgement results to the wrapped listener on the main thread.
 */
public class AcknowledgePurchaseResponseListenerProxy implements AcknowledgePurchaseResponseListener {
    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgePurchaseResponseListenerProxy(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        // The wrapped listener must not be null, because it is called without a check. When this
        // arrives off the main thread, the call runs only after this method has returned.
        MainThread.run(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }
}
