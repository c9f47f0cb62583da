package com.minovex.purchase_v3.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.d.a.a.f_2;
import f.d.a.a.g_2;
import f.d.a.a.i_2;
import f.d.a.a.j_2;
import f.d.a.a.l_2;
import f.d.a.a.m_2;
import f.d.a.a.n_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps product details cached by SKU id, filled only by querySkuDetails, and wraps a single
 * Client created in init.
 */
public class PurchaseManager {
    /**
     * Static, so the last Builder built decides logging for every instance.
     */
    public static boolean showLog = false;
    public Client client;
    public Map<String, l_2> skuDetailsMap = new HashMap<>();

    private void init(final Builder builder) {
        // The SKU queries start before the caller's onSuccess, so the cache may still be empty
        // when that callback runs.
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
        // Only logs; the cache is filled inside querySkuDetails. One listener serves both SKU
        // types.
        n_2 onSkuDetailsResponseListener = new n_2() {
            @Override
            public void onSkuDetailsResponse(@NonNull g_2 billingResult, @Nullable List<l_2> list) {
                log("querySkuDetails onSkuDetailsResponse code:" + billingResult.a + "  " + billingResult.b);
                if (list == null) return;
                log("querySkuDetails onSkuDetailsResponse list :" + list);

            }
        };
        if (inAppSkuList != null && inAppSkuList.size() > 0) {
            querySkuDetails("inapp", inAppSkuList, onSkuDetailsResponseListener);
        }

        if (subsSkuList != null && subsSkuList.size() > 0) {
            querySkuDetails("subs", subsSkuList, onSkuDetailsResponseListener);
        }
    }

    /**
     * 更新价格信息
     *
     * @param skuType                       sku 类型
     * @param sukList                       sku id 列表
     * @param skuDetailsResponseListener sku 请求回调
     */
    public void querySkuDetails(final String skuType, final List<String> sukList, final n_2 skuDetailsResponseListener) {

        //从内存获取
        final List<l_2> result = new ArrayList<>();
        // Adds one entry per occurrence, so a repeated SKU in the request still matches the count
        // check.
        for (Map.Entry<String, l_2> entry : skuDetailsMap.entrySet()) {
            for (String sku : sukList) {
                if (entry.getKey().equals(sku)) {
                    result.add(entry.getValue());
                }
            }
        }

        //如果内存有 不在获取
        if (result.size() == sukList.size()) {
            // An empty request list also lands here and gets an empty list with code 0.
            log("querySkuDetails use memory cache");
            g_2.a builder = g_2.a();
            builder.a = 0;

            g_2 result2 = builder.a();
            if (skuDetailsResponseListener != null) {
                skuDetailsResponseListener.onSkuDetailsResponse(result2, result);
            }
            return;
        }
        // The cache is checked first, so cached details are returned even without a client.
        if (client == null) {
            g_2.a builder = g_2.a();
            builder.a = 5;
            builder.b = "client is null";
            g_2 result2 = builder.a();

            if (skuDetailsResponseListener != null) {
                skuDetailsResponseListener.onSkuDetailsResponse(result2, result);
            }
            return;
        }

        ArrayList<String> skusList = new ArrayList<String>(sukList);

        // Checked only after a cache miss, so a null type with a full cache does not throw.
        if (skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        m_2 queryParams = new m_2();
        queryParams.a = skuType;
        queryParams.b = skusList;
        client.querySkuDetailsAsync(queryParams, new n_2() {
            @Override
            public void onSkuDetailsResponse(@NonNull g_2 billingResult, @Nullable List<l_2> list) {
                // The caller is told before the cache is updated, so reading the map inside the
                // callback misses this batch.
                if (skuDetailsResponseListener != null) {
                    skuDetailsResponseListener.onSkuDetailsResponse(billingResult, list);
                }
                if (list == null) return;
                for (l_2 skuDetails : list) {
                    skuDetailsMap.put(skuDetails.a(), skuDetails);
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
        l_2 skuDetails = skuDetailsMap.get(skuName);
        // Returns 0 for an unknown SKU. Micros are millionths, so 20.99 comes back as 20990000.
        if (skuDetails == null) return 0;
        return skuDetails.b.optLong("price_amount_micros");
    }

    /**
     * 获取当前今日价格
     *
     * @param skuName 购买的Sku Name
     * @return 20.99 返回 $20.99
     */
    public String getPriceBySkuName(String skuName) {
        l_2 skuDetails = skuDetailsMap.get(skuName);
        // Null only when the SKU was never cached.
        if (skuDetails == null) return null;
        return skuDetails.b.optString("price");
    }


    /**
     * 获取当前价格的货币代码
     *
     * @param skuName 购买的Sku Name
     * @return USD
     */
    public String getPriceCurrencyCodeBySkuName(String skuName) {
        l_2 skuDetails = skuDetailsMap.get(skuName);
        if (skuDetails == null) return null;
        return skuDetails.b.optString("price_currency_code");
    }


    public Map<String, l_2> getSkuDetailsMap() {
        // Returns the live cache, not a copy; changes affect lookups and buy.
        return skuDetailsMap;
    }


    public int getConnectionCode() {
        // Relies on client being set, which init always does.
        return client.getBillingConnectionCode();
    }

    public boolean icConnectionSuccess() {
        return client.isConnectionSuccess();
    }

    @Nullable
    public List<j_2> queryAllPurchases() {
        // Null means either not connected or a failed query; an empty list means no purchases.
        if (!client.isConnectionSuccess()) return null;

        j_2.a inApp = client.queryPurchases("inapp");
        j_2.a subs = client.queryPurchases("subs");

        // Both queries must succeed with code 0, otherwise nothing is returned.
        if (inApp.b.a != 0 || subs.b.a != 0) {
            log("queryAllPurchases fail inApp code :" + inApp.b.a + " " + inApp.b.b + " subs code:" + subs.b.a + " " + subs.b.b);
            return null;
        }
        ArrayList<j_2> result = new ArrayList<j_2>();

        if (inApp.a != null)
            result.addAll(inApp.a);
        if (subs.a != null)
            result.addAll(subs.a);

        // Side effect: unacknowledged purchases get acknowledged. A missing "acknowledged" field
        // counts as acknowledged.
        for (j_2 purchase : result) {
            if (!purchase.c.optBoolean("acknowledged", true)) {
                client.acknowledgePurchase(purchase.a());
            }
        }

        log("queryAllPurchases success purchase size:" + result.size());
        return result;
    }

    public List<j_2> queryPurchases(String type) {
        if (!client.isConnectionSuccess()) return null;

        j_2.a result = client.queryPurchases(type);
        if (result.b.a != 0) {
            log("queryAllPurchases fail " + type + " code :" + result.b.a + " " + result.b.b);
            return null;
        }
        List<j_2> list;
        // A null purchase list from a successful query becomes an empty list.
        if (result.a != null) {
            list = result.a;
        } else {
            list = new ArrayList<>();
        }

        for (j_2 purchase : list) {
            if (!purchase.c.optBoolean("acknowledged", true)) {
                client.acknowledgePurchase(purchase.a());
            }
        }
        log("query " + type + " purchases  success purchase size:" + list.size());
        return list;
    }

    public void buy(BuyParams buyParams) {

        // Only cached SKUs can be bought; call querySkuDetails first or buy fails with -9999.
        l_2 skuDetails = skuDetailsMap.get(buyParams.sku);

        if (skuDetails == null) {
            if (buyParams.buyCallback != null) {
                buyParams.buyCallback.onFail(-9999, "skuDetails is null");
            }
            return;
        }

        ArrayList<l_2> skuDetailsParamsList = new ArrayList<>();
        skuDetailsParamsList.add(skuDetails);

        //0: 未指定升降级策略, 3: 立即生效并按时间折算
        int prorationMode = 0;
        String oldSku = null;
        String oldSkuPurchaseToken = null;

        // Upgrade settings apply only when both old SKU and old token are non-empty; otherwise a
        // plain purchase.
        if (!TextUtils.isEmpty(buyParams.oldSku) && !TextUtils.isEmpty(buyParams.oldSkuPurchaseToken)) {
            prorationMode = 3;
            oldSku = buyParams.oldSku;
            oldSkuPurchaseToken = buyParams.oldSkuPurchaseToken;
        }

        //校验sku列表
        if (skuDetailsParamsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (l_2 details : skuDetailsParamsList) {
            if (details == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuDetailsParamsList.size() > 1) {
            l_2 first = skuDetailsParamsList.get(0);
            String skuType = first.b();
            for (l_2 details : skuDetailsParamsList) {
                if (!skuType.equals(details.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = first.c();
            for (l_2 details : skuDetailsParamsList) {
                if (!packageName.equals(details.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        //构建购买参数
        f_2 flowParams = new f_2(null);
        flowParams.a = !skuDetailsParamsList.get(0).c().isEmpty();
        flowParams.b = null;
        flowParams.e = null;
        flowParams.c = oldSku;
        flowParams.d = oldSkuPurchaseToken;
        flowParams.f = prorationMode;
        flowParams.g = skuDetailsParamsList;
        flowParams.h = false;

        client.buy(buyParams.activity, flowParams, buyParams.buyCallback);
    }


    public void consumeAsync(String purchaseToken, i_2 listener) {
        client.consumeAsync(purchaseToken, listener);
    }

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
            // Sets the static flag, affecting logging for all instances.
            showLog = this.debug;
            PurchaseManager purchaseManager = new PurchaseManager();
            purchaseManager.init(this);
            return purchaseManager;
        }


    }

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
         * Both values must be non-empty for buy to treat this as an upgrade.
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

    public static void log(String msg) {
        if (showLog) {
            Log.d("PurchaseManager", msg);
        }
    }

    /**
     * Instances come only from Builder.build, which calls init.
     */
    private PurchaseManager() {
    }


}
