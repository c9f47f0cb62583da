/*
 * Lets a product-details query be started with or without a listener of its own. The billing
 * library always gets this non-null proxy, which forwards to the wrapped listener on the main
 * thread only when there is one.
 */
package com.drarania.purchase.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Hands product details to the wrapped listener on the main thread; a null listener drops them.
 */
public class SkuDetailsResponseListenerProxy implements SkuDetailsResponseListener {
    private final SkuDetailsResponseListener listener;

    public SkuDetailsResponseListenerProxy(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
        // The check is made on the calling thread before anything is posted, so with no listener
        // nothing is queued on the main thread at all.
        if (listener != null) {
            // A null list is forwarded unchanged, so the wrapped listener must allow for it.
            MainThread.run(() -> listener.onSkuDetailsResponse(billingResult, list));
        }
    }
}
