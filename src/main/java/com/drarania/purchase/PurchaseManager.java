/*
 * Static entry point that passes every call to the PurchaseDispatcher, PendingPurchaseManager or
 * EventManager singleton, so callers need no instances. init must be called first: it builds the
 * billing client and starts the connection whose success loads details and finishes pending
 * purchases.
 */
package com.drarania.purchase;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drarania.purchase.event.EventManager;

import java.util.List;
import java.util.Map;

public class PurchaseManager {

    /**
     * Repeated calls build a new client in the dispatcher and rebuild the pending id list.
     */
    public static void init(InitParameter initParameter) {
        PurchaseDispatcher.get().init(initParameter);
    }

    /**
     * Fails with SERVICE_UNAVAILABLE when the sku's details have not been loaded yet.
     */
    public static void buy(PurchaseDispatcher.BuyParams buyParams) {
        PurchaseDispatcher.get().buy(buyParams);
    }

    public static void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        PurchaseDispatcher.get().consumeAsync(purchaseToken,listener);
    }

    public static long getPriceAmountMicrosBySkuId(@NonNull String skuId){
        return PurchaseDispatcher.get().getPriceAmountMicrosBySkuId(skuId);
    }
    public static String getPriceBySkuId(@NonNull String skuId){
        return PurchaseDispatcher.get().getPriceBySkuId(skuId);
    }

    public static String getPriceCurrencyCodeBySkuId(@NonNull String skuId){
        return PurchaseDispatcher.get().getPriceCurrencyCodeBySkuId(skuId);
    }

    public static Map<String, SkuDetails> getSkuDetailsMap(){
        return PurchaseDispatcher.get().getSkuDetailsMap();
    }

    public static boolean icConnectionSuccess (){
        return PurchaseDispatcher.get().icConnectionSuccess();
    }

    /**
     * Besides returning purchases, this acknowledges purchased items that are not yet
     * acknowledged.
     */
    public static List<Purchase> queryAllPurchases(){
        return PurchaseDispatcher.get().queryAllPurchases();
    }

    public static void querySkuDetails(String skuType, List<String> skuList ,SkuDetailsResponseListener listener){
        PurchaseDispatcher.get().querySkuDetails(skuType,skuList,listener);
    }

    public static List<Purchase> queryPurchases(String skuType){
      return   PurchaseDispatcher.get().queryPurchases(skuType);
    }


    /**
     * Can be called again at any time after init; purchases still pending keep their tokens for
     * the next call.
     */
    public static void dealPendingPurchases() {
        PendingPurchaseManager.get().dealPendingPurchases();
    }

    public static void setLearningsId(String learningsId){
        EventManager.get().setLearningsId(learningsId);
    }
}
