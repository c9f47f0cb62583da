/*
 * Wraps a billing connection listener so that both the setup result and a disconnect reach it on
 * the main thread.
 */
package com.drarania.purchase.listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Hands connection results to the wrapped listener on the main thread.
 */
public class BillingClientStateListenerProxy implements BillingClientStateListener {
    private final BillingClientStateListener listener;

    public BillingClientStateListenerProxy(BillingClientStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        MainThread.run(() -> listener.onBillingSetupFinished(billingResult));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Calls posted from other threads run in the order they were posted, so a disconnect
        // posted after a setup result arrives after it. The listener must not be null.
        MainThread.run(listener::onBillingServiceDisconnected);
    }
}
