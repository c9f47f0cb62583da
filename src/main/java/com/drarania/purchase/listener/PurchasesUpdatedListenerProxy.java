/*
 * Wraps the purchase-update listener so that each update, with its result and its purchase list,
 * is delivered on the main thread.
 */
package com.drarania.purchase.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Hands purchase updates to the wrapped listener on the main thread.
 */
public class PurchasesUpdatedListenerProxy implements PurchasesUpdatedListener {
    private final PurchasesUpdatedListener listener;

    public PurchasesUpdatedListenerProxy(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A null purchase list is passed on as null, so the wrapped listener must handle it. The
        // wrapped listener itself must not be null, because it is called without a check.
        MainThread.run(() -> listener.onPurchasesUpdated(billingResult, purchases));
    }
}
