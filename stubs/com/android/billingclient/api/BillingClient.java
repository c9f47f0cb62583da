// Stand-in for Google Play Billing (com.android.billingclient:billing, the BillingClient API that
// com.drarania.purchase and com.minovex.purchase_v3 call). Play billing needs Google Play on the
// device, so this client connects at once and answers "not purchased": queryPurchases finds none and
// every purchase flow ends with USER_CANCELED. Only a test may set paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /**
     * Set only by tests. When true, a purchase flow completes and every SKU this client was asked
     * about counts as owned.
     */
    public static boolean paid;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no listener and no pending-purchase opt-in, both of which Play Billing's
         * build rejects.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** SKU to type, for every SKU asked about in querySkuDetailsAsync. */
    private final Map<String, String> knownSkus = new HashMap<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails skuDetails = params.skuDetails;
        handler.post(() -> {
            if (paid) {
                knownSkus.put(skuDetails.getSku(), skuDetails.getType());
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(new Purchase(skuDetails.getSku(), false));
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (paid) {
            for (Map.Entry<String, String> entry : knownSkus.entrySet()) {
                if (entry.getValue().equals(skuType)) {
                    purchases.add(new Purchase(entry.getKey(), true));
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    /**
     * Every SKU asked about gets details and is recorded for queryPurchases. Play Billing answers
     * only for SKUs that exist for the app.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            knownSkus.put(sku, params.type);
            list.add(new SkuDetails(sku, params.type));
        }
        handler.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
    }

    /**
     * Consuming removes nothing here: while paid, queryPurchases still lists the SKU, where Play
     * Billing no longer returns a consumed purchase.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        handler.post(() -> consumeListener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener acknowledgeListener) {
        handler.post(() -> acknowledgeListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }
}
