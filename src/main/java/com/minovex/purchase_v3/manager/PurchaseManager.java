/*
 * Wraps a billing Client built from a Builder's context and keeps an in-memory map from SKU id to
 * SkuDetails, which price lookups and purchases read. On connection success the Builder's in-app
 * and subscription SKU lists are queried, and each response from the billing service is stored in
 * the map. Later querySkuDetails calls answer from that map when every requested id is already
 * cached. buy needs the SKU's details in the map first, otherwise it fails through the callback.
 * Purchase queries return null when not connected or on a non-OK code, and they acknowledge any
 * purchase not yet acknowledged.
 */
package com.minovex.purchase_v3.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManager {
    /**
     * Process-wide flag read by log; each build sets it from its Builder's debug value, so the
     * most recent build decides logging for all instances.
     */
    public static boolean showLog = false;
    public Client client;
    /**
     * Cache keyed by SKU id, filled only from service responses in querySkuDetails; an id that
     * comes back again overwrites its entry, and nothing here removes entries.
     */
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * The connection callback starts the detail queries for the Builder's SKU lists before calling
     * the caller's onSuccess; the map is filled through querySkuDetails' own listener, so it may
     * still be empty when onSuccess runs. onFail is only forwarded.
     */
    private void init(final Builder builder) {
        client = new Client(builder.context, new ConnectedCallback() {
            @Override
            public void onSuccess() {
                innerUpdateSkuDetails(builder.inAppSkuList, builder.subsSkuList);
                if (builder.connectedCallback != null) {
                    builder.connectedCallback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                if (builder.connectedCallback != null) {
                    builder.connectedCallback.onFail();
                }
            }
        });
    }


    /**
     * 主动获取google play 商品价格等信息
     *
     * @param inAppSkuList 非订阅类型sku
     * @param subsSkuList  订阅类型sku
     */

    private void innerUpdateSkuDetails(List<String> inAppSkuList, List<String> subsSkuList) {
        log("innerUpdateSkuDetails ");
        // Only logs the response; caching is done inside querySkuDetails, so this listener needs
        // no further work.
        SkuDetailsResponseListener onSkuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                log("querySkuDetails onSkuDetailsResponse code:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                if (list == null) return;
                log("querySkuDetails onSkuDetailsResponse list :" + list);

            }
        };
        // Null or empty lists are skipped, so no query is made for a type with no SKUs.
        if (inAppSkuList != null && inAppSkuList.size() > 0) {
            querySkuDetails(BillingClient.SkuType.INAPP, inAppSkuList, onSkuDetailsResponseListener);
        }

        if (subsSkuList != null && subsSkuList.size() > 0) {
            querySkuDetails(BillingClient.SkuType.SUBS, subsSkuList, onSkuDetailsResponseListener);
        }
    }

    /**
     * 更新价格信息
     *
     * @param skuType                       sku 类型
     * @param sukList                       sku id 列表
     * @param skuDetailsResponseListener sku 请求回调
     */
    public void querySkuDetails(final String skuType, final List<String> sukList, final SkuDetailsResponseListener skuDetailsResponseListener) {

        //从内存获取
        final List<SkuDetails> result = new ArrayList<>();
        // Collects cached details for the requested ids; a duplicate id in the list adds the same
        // entry again, so it still counts toward the match below. Example: cache {a, b} and
        // request [a, c] give one match, 1 against 2, so both a and c go to the service.
        for (Map.Entry<String, SkuDetails> entry : skuDetailsMap.entrySet()) {
            for (String sku : sukList) {
                if (entry.getKey().equals(sku)) {
                    result.add(entry.getValue());
                }
            }
        }

        //如果内存有 不在获取
        if (result.size() == sukList.size()) {
            log("querySkuDetails use memory cache");
            BillingResult result2 = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK)
                    .build();
            if (skuDetailsResponseListener != null) {
                skuDetailsResponseListener.onSkuDetailsResponse(result2, result);
            }
            return;
        }
        // The caller receives DEVELOPER_ERROR together with the partial cache matches gathered
        // above.
        if (client == null) {
            BillingResult result2 = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                    .setDebugMessage("client is null")
                    .build();

            if (skuDetailsResponseListener != null) {
                skuDetailsResponseListener.onSkuDetailsResponse(result2, result);
            }
            return;
        }

        ArrayList<String> skusList = new ArrayList<String>(sukList);

        // Checked only after the cache and client paths, so a null type does not throw when all
        // ids are already cached.
        if (skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        SkuDetailsParams queryParams = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skusList)
                .build();
        client.querySkuDetailsAsync(queryParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                // The caller is notified before the map is updated, so price lookups made inside
                // its listener do not yet see these results.
                if (skuDetailsResponseListener != null) {
                    skuDetailsResponseListener.onSkuDetailsResponse(billingResult, list);
                }
                if (list == null) return;
                for (SkuDetails skuDetails : list) {
                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }
            }
        });

    }

    /**
     * 获取当前今日价格
     *
     * @param skuName 购买的Sku Name
     * @return 价格（微单位）
     */
    public long getPriceAmountMicrosBySkuName(String skuName) {
        // Returns 0 for an id not in the cache; the value is in micro-units, so a price of 20.99
        // comes back as 20990000.
        SkuDetails skuDetails = skuDetailsMap.get(skuName);
        if (skuDetails == null) return 0;
        return skuDetails.getPriceAmountMicros();
    }

    /**
     * 获取当前今日价格
     *
     * @param skuName 购买的Sku Name
     * @return 20.99 返回 $20.99
     */
    public String getPriceBySkuName(String skuName) {
        SkuDetails skuDetails = skuDetailsMap.get(skuName);
        // null means querySkuDetails has not cached this id.
        if (skuDetails == null) return null;
        return skuDetails.getPrice();
    }


    /**
     * 获取当前价格的货币代码
     *
     * @param skuName 购买的Sku Name
     * @return USD
     */
    public String getPriceCurrencyCodeBySkuName(String skuName) {
        SkuDetails skuDetails = skuDetailsMap.get(skuName);
        if (skuDetails == null) return null;
        return skuDetails.getPriceCurrencyCode();
    }


    /**
     * Returns the live cache, not a copy, so changes made by the caller alter what later lookups
     * and buy see.
     */
    public Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }


    public int getConnectionCode() {
        // Relies on client being set, which build guarantees by running init.
        return client.getBillingConnectionCode();
    }

    public boolean icConnectionSuccess() {
        return client.isConnectionSuccess();
    }

    @Nullable
    public List<Purchase> queryAllPurchases() {
        // Not connected yields null rather than an empty list, so callers can tell a failed query
        // from having no purchases.
        if (!client.isConnectionSuccess()) return null;

        Purchase.PurchasesResult inApp = client.queryPurchases(BillingClient.SkuType.INAPP);
        Purchase.PurchasesResult subs = client.queryPurchases(BillingClient.SkuType.SUBS);

        // 0 is the OK response code; a failure in either type discards both results.
        if (inApp.getResponseCode() != 0 || subs.getResponseCode() != 0) {
            log("queryAllPurchases fail inApp code :" + inApp.getResponseCode() + " " + inApp.getBillingResult().getDebugMessage() + " subs code:" + subs.getResponseCode() + " " + subs.getBillingResult().getDebugMessage());
            return null;
        }
        // In-app purchases come first, then subscriptions; a null list from either type adds
        // nothing.
        ArrayList<Purchase> result = new ArrayList<Purchase>();

        if (inApp.getPurchasesList() != null)
            result.addAll(inApp.getPurchasesList());
        if (subs.getPurchasesList() != null)
            result.addAll(subs.getPurchasesList());

        // Side effect: unacknowledged purchases get acknowledged.
        for (Purchase purchase : result) {
            if (!purchase.isAcknowledged()) {
                client.acknowledgePurchase(purchase.getPurchaseToken());
            }
        }

        log("queryAllPurchases success purchase size:" + result.size());
        return result;
    }

    public List<Purchase> queryPurchases(String type) {
        if (!client.isConnectionSuccess()) return null;

        Purchase.PurchasesResult result = client.queryPurchases(type);
        if (result.getResponseCode() != 0) {
            log("queryAllPurchases fail " + type + " code :" + result.getResponseCode() + " " + result.getBillingResult().getDebugMessage());
            return null;
        }
        List<Purchase> list;
        // Unlike queryAllPurchases, a null purchase list becomes an empty list, so null from this
        // method only marks a missing connection or failed query.
        if (result.getPurchasesList() != null) {
            list = result.getPurchasesList();
        } else {
            list = new ArrayList<>();
        }

        // Acknowledges each unacknowledged purchase of this type before returning, as
        // queryAllPurchases does for both types.
        for (Purchase purchase : list) {
            if (!purchase.isAcknowledged()) {
                client.acknowledgePurchase(purchase.getPurchaseToken());
            }
        }
        log("query " + type + " purchases  success purchase size:" + list.size());
        return list;
    }

    public void buy(BuyParams buyParams) {

        // Details must already be cached by querySkuDetails, for example through the Builder's SKU
        // lists at connection time.
        SkuDetails skuDetails = skuDetailsMap.get(buyParams.sku);

        if (skuDetails == null) {
            if (buyParams.buyCallback != null) {
                // This path reports -9999 and never reaches the client.
                buyParams.buyCallback.onFail(-9999, "skuDetails is null");
            }
            return;
        }

        //构建购买参数
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);

        // Upgrade settings apply only when both old SKU and old token are non-empty; otherwise a
        // plain purchase. The old purchase is replaced at once, without proration.
        if (!TextUtils.isEmpty(buyParams.oldSku) && !TextUtils.isEmpty(buyParams.oldSkuPurchaseToken)) {
            flowParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                    .setOldSkuPurchaseToken(buyParams.oldSkuPurchaseToken)
                    .build());
        }

        // From here, reporting the outcome is up to the client's buy, which is handed the caller's
        // callback.
        client.buy(buyParams.activity, skuDetails, flowParams.build(), buyParams.buyCallback);
    }


    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        client.consumeAsync(purchaseToken, listener);
    }

    /**
     * Collects settings for build; context comes from the constructor and the other fields are
     * optional, with null lists meaning nothing is queried at connection.
     */
    public static class Builder {
        public Context context;
        public ConnectedCallback connectedCallback;
        public List<String> inAppSkuList;
        public List<String> subsSkuList;
        public boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInAppSkuList(List<String> inAppSkuList) {
            this.inAppSkuList = inAppSkuList;
            return this;
        }

        public Builder setSubsSkuList(List<String> subsSkuList) {
            this.subsSkuList = subsSkuList;
            return this;
        }


        public Builder setConnectedCallback(ConnectedCallback connectedCallback) {
            this.connectedCallback = connectedCallback;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public PurchaseManager build() {
            // Set before init so that logging from the connection setup already follows this
            // Builder's debug flag; the flag is static and shared.
            showLog = this.debug;
            PurchaseManager purchaseManager = new PurchaseManager();
            purchaseManager.init(this);
            return purchaseManager;
        }


    }

    /**
     * Holds one purchase request; activity and sku are fixed at construction, while the
     * old-subscription pair and callback are optional.
     */
    public static class BuyParams {
        public Activity activity;
        public String sku;

        /**
         * 老的subscriptionId
         */
        public String oldSku;

        /**
         * 老的token
         */
        public String oldSkuPurchaseToken;
        public BuyCallback buyCallback;

        public BuyParams(Activity activity, String sku) {
            this.activity = activity;
            this.sku = sku;
        }

        /**
         * Sets the pair together because buy ignores either value when the other is empty.
         */
        public BuyParams setOldSku(String oldSku, String oldSkuPurchaseToken) {
            this.oldSku = oldSku;
            this.oldSkuPurchaseToken = oldSkuPurchaseToken;
            return this;
        }

        //购买回调
        public BuyParams setBuyCallback(BuyCallback buyCallback) {
            this.buyCallback = buyCallback;
            return this;
        }
    }

    /**
     * Writes at debug level under the tag PurchaseManager, and only while showLog is true.
     */
    public static void log(String msg) {
        if (showLog) {
            Log.d("PurchaseManager", msg);
        }
    }

    /**
     * Private so that instances come only from Builder.build, which also runs init to create the
     * client.
     */
    private PurchaseManager() {
    }


}
