package com.drarania.purchase.listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Hands consume results to the wrapped listener on the main thread; a null listener drops them.
 */
public class ConsumeResponseListenerProxy implements ConsumeResponseListener {
    private final ConsumeResponseListener listener;

    public ConsumeResponseListenerProxy(ConsumeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        if (listener != null) {
            MainThread.run(() -> listener.onConsumeResponse(billingResult, purchaseToken));
        }
    }
}
