/*
 * Wraps a Client for the billing library and keeps an in-memory cache of SkuDetails keyed by sku
 * id, which buy, the price getters and querySkuDetails all read. init sets up logging,
 * EventManager and PendingPurchaseManager, then builds the Client. On its first successful
 * connection, it requests details for the configured ids and processes stored pending purchases.
 * Each buy outcome is passed to the caller's callback and recorded as an event, and a pending
 * result also stores the purchase token for later completion. Purchase queries acknowledge
 * purchased items that are not yet acknowledged, as a side effect.
 */
package com.drarania.purchase;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drarania.purchase.event.EventBuilder;
import com.drarania.purchase.event.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseDispatcher {
    /**
     * Filled only by querySkuDetails responses; entries are replaced by sku id and never removed
     * here.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Set by init; the methods that check it report an error or null until then.
     */
    private Client client;

    public static PurchaseDispatcher get() {
        return PurchaseDispatcher.Holder.singleton;
    }

    public static class Holder {
        private final static PurchaseDispatcher singleton = new PurchaseDispatcher();

        private Holder() {
        }
    }

    private PurchaseDispatcher() {
    }

    /**
     * Only ids whose details are already cached can be bought; otherwise the caller gets
     * SERVICE_UNAVAILABLE and a failed event is sent without starting a flow.
     */
    public void buy(BuyParams buyParams) {
        final EventBuilder eventBuilder = new EventBuilder()
                .setSkuId(buyParams.sku);

        SkuDetails skuDetails = skuDetailsMap.get(buyParams.sku);
        if (skuDetails == null) {
            if (buyParams.buyCallback != null) {
                buyParams.buyCallback.onFail(Error.SERVICE_UNAVAILABLE);
            }
            eventBuilder.setSuccess(false).setReason(Error.SERVICE_UNAVAILABLE.getMsg());
            EventManager.get().sendEvent(eventBuilder);
            return;
        }
        // The price in currency units as text: 1990000 micros gives 1.99.
        eventBuilder.setDisplayCurrency(skuDetails.getPriceCurrencyCode())
                .setDisplayPrice(skuDetails.getPriceAmountMicros() / 1000000.0f + "");

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails);
        // A subscription replacement is requested only when both the old id and its token are
        // non-empty, and the old plan is replaced immediately without proration.
        if (!TextUtils.isEmpty(buyParams.oldSku) && !TextUtils.isEmpty(buyParams.oldSkuPurchaseToken)) {

            BillingFlowParams.SubscriptionUpdateParams.Builder updateParamsbuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
            updateParamsbuilder
                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                    .setOldSkuPurchaseToken(buyParams.oldSkuPurchaseToken);
            builder.setSubscriptionUpdateParams(updateParamsbuilder.build());

        }

        // The same eventBuilder is completed by whichever outcome arrives, so each outcome sends
        // one event carrying the id and price set above.
        client.buy(buyParams.activity, skuDetails, builder.build(), new BuyCallback() {
            @Override
            public void onFail(Error error) {
                if (buyParams.buyCallback != null) {
                    buyParams.buyCallback.onFail(error);
                }

                eventBuilder.setSuccess(false).setReason(error.getMsg());
                EventManager.get().sendEvent(eventBuilder);
            }

            @Override
            public void onPending(Purchase purchase) {
                if (buyParams.buyCallback != null) {
                    buyParams.buyCallback.onPending(purchase);
                }

                // Recorded so that a later dealPendingPurchases call can report this purchase once
                // it is no longer pending; a pending result is still logged as a successful event.
                PendingPurchaseManager.get().addPendingPurchaseToken(purchase);
                eventBuilder.setSuccess(true)
                        .setPurchaseTime(purchase.getPurchaseTime())
                        .setOrderId(purchase.getOrderId())
                        .setToken(purchase.getPurchaseToken());
                EventManager.get().sendEvent(eventBuilder);
            }

            @Override
            public void onSuccess(Purchase purchase) {
                if (buyParams.buyCallback != null) {
                    buyParams.buyCallback.onSuccess(purchase);
                }

                eventBuilder.setSuccess(true)
                        .setPurchaseTime(purchase.getPurchaseTime())
                        .setOrderId(purchase.getOrderId())
                        .setToken(purchase.getPurchaseToken());
                EventManager.get().sendEvent(eventBuilder);
            }
        });
    }

    /**
     * Without a client, the listener receives a DEVELOPER_ERROR result and an empty token instead
     * of a call to the store.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        if (client == null) {
            BillingResult result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                    .setDebugMessage("client is null")
                    .build();
            if (listener != null) {
                listener.onConsumeResponse(result, "");
            }
            return;
        }
        client.consumeAsync(purchaseToken, listener);
    }

    public long getPriceAmountMicrosBySkuId(@NonNull String skuId) {
        SkuDetails skuDetails = skuDetailsMap.get(skuId);
        if (skuDetails == null) {
            // Zero also results when details for the id are not cached yet.
            return 0;
        }
        return skuDetails.getPriceAmountMicros();
    }

    public String getPriceBySkuId(@NonNull String skuId) {
        SkuDetails skuDetails = skuDetailsMap.get(skuId);
        if (skuDetails == null) {
            // Null until details for the id are cached, as in the currency getter below.
            return null;
        }
        return skuDetails.getPrice();
    }

    public String getPriceCurrencyCodeBySkuId(@NonNull String skuId) {
        SkuDetails skuDetails = skuDetailsMap.get(skuId);
        if (skuDetails == null) {
            return null;
        }
        return skuDetails.getPriceCurrencyCode();
    }

    public SkuDetails getSkuDetailsBySkuId(@NonNull String skuId) {
        return skuDetailsMap.get(skuId);
    }

    /**
     * Returns the live cache, so changes made by the caller affect buy and the price getters.
     */
    public Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    public boolean icConnectionSuccess() {
        // False before init, and false while the client reports no successful connection.
        return client != null && client.isConnectionSuccess();
    }

    /**
     * PendingPurchaseManager is initialized before the client is built, because the connection
     * callback calls dealPendingPurchases, which does nothing until that init has run.
     */
    public void init(InitParameter initParameter) {
        PurchaseLogUtil.setShowLog(initParameter.isShowLog());

        EventManager.get().init(initParameter);
        PendingPurchaseManager.get().init(initParameter);

        client = new Client(initParameter.getContext(), new ConnectedCallback() {
            // Each flag stops repeat notifications of its own kind, so the caller sees at most one
            // success and one failure per client; a failure after a success is still passed on.
            boolean isCallbackSuccess;
            boolean isCallbackFail;

            @Override
            public void onFail(Error error) {
                if (isCallbackFail) {
                    return;
                }

                if (initParameter.getConnectedCallback() != null) {
                    initParameter.getConnectedCallback().onFail(error);
                }
                isCallbackFail = true;
            }

            @Override
            public void onSuccess() {
                if (isCallbackSuccess) {
                    return;
                }
                // Starts detail queries for the configured ids, then handles stored pending
                // purchases, and only after that tells the caller.
                innerUpdateSkuDetails(initParameter.getInAppSkuList(), initParameter.getSubsSkuList());

                PendingPurchaseManager.get().dealPendingPurchases();

                if (initParameter.getConnectedCallback() != null) {
                    initParameter.getConnectedCallback().onSuccess();
                }
                isCallbackSuccess = true;
            }
        });
    }

    public void innerUpdateSkuDetails(@Nullable List<String> inAppSkuList, @Nullable List<String> subsSkuList) {
        PurchaseLogUtil.log("innerUpdateSkuDetails ");
        // Only logs; the cache is filled inside querySkuDetails, not here.
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> list) {
                PurchaseLogUtil.log("querySkuDetails onSkuDetailsResponse code:" + result.getResponseCode() + "  " + result.getDebugMessage());

                if (list == null) {
                    return;
                }
                PurchaseLogUtil.log("querySkuDetails onSkuDetailsResponse list :" + list);
            }
        };
        if (inAppSkuList != null && inAppSkuList.size() > 0) {
            querySkuDetails(BillingClient.SkuType.INAPP, inAppSkuList, listener);
        }
        if (subsSkuList != null && subsSkuList.size() > 0) {
            querySkuDetails(BillingClient.SkuType.SUBS, subsSkuList, listener);
        }
    }

    @Nullable
    public List<Purchase> queryAllPurchases() {
        // Null when disconnected, and also when either query fails, so a partial result is never
        // returned.
        if (client == null || !client.isConnectionSuccess()) {
            return null;
        }

        Purchase.PurchasesResult inApp = client.queryPurchases(BillingClient.SkuType.INAPP);
        Purchase.PurchasesResult subsPurchase = client.queryPurchases(BillingClient.SkuType.SUBS);

        if (inApp.getResponseCode() == BillingClient.BillingResponseCode.OK
                && subsPurchase.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            ArrayList<Purchase> purchaseList = new ArrayList<>();
            List<Purchase> inAppPurchaseList = inApp.getPurchasesList();
            if (inAppPurchaseList != null) {
                purchaseList.addAll(inAppPurchaseList);
            }

            List<Purchase> subsPurchaseList = subsPurchase.getPurchasesList();
            if (subsPurchaseList != null) {
                purchaseList.addAll(subsPurchaseList);
            }

            // Purchased items not yet acknowledged are acknowledged here; pending ones are skipped
            // and stay unacknowledged until a later query finds them purchased.
            for (Purchase purchase : purchaseList) {
                if (purchase.isAcknowledged()) {
                    continue;
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    client.acknowledgePurchase(purchase.getPurchaseToken());
                }
            }

            PurchaseLogUtil.log("queryAllPurchases success purchase size:" + purchaseList.size());
            return purchaseList;
        } else {
            PurchaseLogUtil.log("queryAllPurchases fail inApp code :" + inApp.getResponseCode() + " " + inApp.getBillingResult().getDebugMessage() +
                    " subs code:" + subsPurchase.getResponseCode() + " " + subsPurchase.getBillingResult().getDebugMessage());
            return null;
        }

    }

    @Nullable
    public List<Purchase> queryPurchases(String skuType) {
        if (client == null || !client.isConnectionSuccess()) {
            return null;
        }

        Purchase.PurchasesResult result = client.queryPurchases(skuType);

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchaseList = result.getPurchasesList();
            // An OK result with no list is returned as an empty list, so callers can tell a failed
            // query (null) from no purchases.
            if (purchaseList == null) {
                purchaseList = new ArrayList<>();
            }
            for (Purchase purchase : purchaseList) {
                if (purchase.isAcknowledged()) {
                    continue;
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    client.acknowledgePurchase(purchase.getPurchaseToken());
                }
            }
            PurchaseLogUtil.log("query " + skuType + " purchases  success purchase size:" + purchaseList.size());
            return purchaseList;
        } else {
            PurchaseLogUtil.log("queryAllPurchases fail " + skuType + " code :" + result.getResponseCode() + " " + result.getBillingResult().getDebugMessage());
            return null;
        }

    }

    /**
     * Answers from the cache when every requested id is cached; otherwise it queries the store for
     * the whole list.
     */
    public void querySkuDetails(String skuType, final List<String> skuList, final SkuDetailsResponseListener listener) {

        ArrayList<SkuDetails> cacheList = new ArrayList<>();
        for (Map.Entry<String, SkuDetails> entry : skuDetailsMap.entrySet()) {
            String key = entry.getKey();
            // Counts cache hits per requested id. With ids [a, b] and only a cached, there is one
            // hit against a size of two, so the store is queried; a cached id listed twice counts
            // twice.
            for (String sku : skuList) {
                if (key.equals(sku)) {
                    cacheList.add(entry.getValue());
                }
            }
        }
        if (cacheList.size() == skuList.size()) {
            PurchaseLogUtil.log("querySkuDetails use memory cache");

            BillingResult result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK)
                    .build();
            if (listener != null) {
                listener.onSkuDetailsResponse(result, cacheList);
            }
            return;
        }

        // The listener gets DEVELOPER_ERROR together with whatever cached entries matched.
        if (client == null) {
            BillingResult result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                    .setDebugMessage("client is null")
                    .build();
            if (listener != null) {
                listener.onSkuDetailsResponse(result, cacheList);
            }
            return;
        }

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skuList)
                .build();

        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> list) {
                PurchaseLogUtil.log("querySkuDetails onSkuDetailsResponse: " + result.getResponseCode() + "  " + result.getDebugMessage() + " thread: " + Thread.currentThread().getName());
                // The caller's listener runs before the results are cached, so reading the cache
                // from inside it misses this batch.
                if (listener != null) {
                    listener.onSkuDetailsResponse(result, list);
                }
                if (list == null) {
                    return;
                }
                for (SkuDetails skuDetails : list) {
                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }
            }
        });

    }


    /**
     * activity and sku are fixed at construction; the old id and token feed the subscription
     * replacement in buy.
     */
    public static class BuyParams {
        private final Activity activity;
        private final String sku;

        private String oldSku;
        private String oldSkuPurchaseToken;
        private String oldOrderId;
        private BuyCallback buyCallback;

        public BuyParams(@NonNull Activity activity, @NonNull String sku) {
            this.activity = activity;
            this.sku = sku;
        }

        public BuyParams setBuyCallback(BuyCallback buyCallback) {
            this.buyCallback = buyCallback;
            return this;
        }

        public BuyParams setOldSku(String oldSku, String oldSkuPurchaseToken, String oldOrderId) {
            this.oldSku = oldSku;
            this.oldSkuPurchaseToken = oldSkuPurchaseToken;
            this.oldOrderId = oldOrderId;
            return this;
        }
    }
}
