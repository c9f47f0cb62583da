/*
 * Tracks purchase tokens whose buy ended pending, and completes them once the store reports them
 * in another state. Tokens are kept as a string set through a SharedProxy under one key.
 * PurchaseDispatcher adds a token when a buy ends pending; dealPendingPurchases later matches
 * stored tokens against the current purchase list, reports each match through the finish callback
 * and drops its token. init must run before dealPendingPurchases, which otherwise logs and
 * returns.
 */
package com.drarania.purchase;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PendingPurchaseManager {
    private static final String TAG = "PendingPurchaseManager";
    public static final String PENDING_PURCHASE_KEY ="pending_purchases";

    private SharedProxy mSharedProxy;
    private PendingPurchaseFinishCallback mPendingPurchaseFinishCallback;
    /**
     * In-app ids followed by subscription ids, rebuilt on each init call; only purchases
     * containing one of these ids are reported.
     */
    private List<String> allSkuIdList;

    /**
     * Holder's static field is created on the first get call, so the single instance is built
     * lazily by class initialization.
     */
    public static PendingPurchaseManager get(){
        return Holder.singleton;
    }

    public static class Holder{
        private final static PendingPurchaseManager singleton = new PendingPurchaseManager();

        private Holder(){
        }
    }
    private PendingPurchaseManager(){

    }


    private Set<String> getPendingPurchaseTokens(){
        return mSharedProxy.getStringSet(PENDING_PURCHASE_KEY);
    }

    private void removePendingPurchaseToken(Purchase purchase){
        // Edits a copy and writes the whole set back; removing a token that is not stored still
        // rewrites the same set.
        Set<String> stringSet = new HashSet<>(getPendingPurchaseTokens());
        stringSet.remove(purchase.getPurchaseToken());
        mSharedProxy.setStringSet(PENDING_PURCHASE_KEY,stringSet);
        PurchaseLogUtil.log(TAG,"removePendingPurchaseToken："+purchase.getPurchaseToken());
    }

    public void addPendingPurchaseToken(Purchase purchase){
        // Adding a token that is already stored leaves the set unchanged, so a purchase reported
        // pending twice is still finished once.
        Set<String> stringSet = new HashSet<>(getPendingPurchaseTokens());
        stringSet.add(purchase.getPurchaseToken());
        mSharedProxy.setStringSet(PENDING_PURCHASE_KEY,stringSet);
        PurchaseLogUtil.log(TAG,"addPendingPurchaseToken："+purchase.getPurchaseToken());

    }

    public void dealPendingPurchases(){
        if (mSharedProxy == null){
            PurchaseLogUtil.log(TAG,"not init");
            return;
        }
        // Null when the client is not connected or either query fails; the query also acknowledges
        // purchased, unacknowledged items.
        List<Purchase> all = PurchaseDispatcher.get().queryAllPurchases();
        if (all == null || all.isEmpty()){
            PurchaseLogUtil.log(TAG,"all purchase is empty");
            return;
        }
        PurchaseLogUtil.log(TAG,"all purchase list size："+all.size());
        PurchaseLogUtil.log(TAG,"all purchase list："+all);

        for (Purchase purchase : all) {
            // purchases that are still pending are handled on a later call
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
                PurchaseLogUtil.log(TAG,"dealPendingPurchases purchase is PENDING，just skip，skuId: "+purchase.getSkus());

                continue;
            }
            dealPendingPurchases(purchase);
        }
    }

    /**
     * Ignores purchases whose token was not recorded. Otherwise it walks allSkuIdList in order and
     * reports the purchase with the first id it contains: with a list of [a, b] and purchase skus
     * [b, c], it reports b. The token is removed only after a match, so a purchase that matches no
     * id keeps its token and is checked again on every later call.
     */
    private void dealPendingPurchases(Purchase purchase){
        if (!getPendingPurchaseTokens().contains(purchase.getPurchaseToken())){
            return;
        }
        for (String skuId : allSkuIdList) {
            if (purchase.getSkus().contains(skuId)) {
                if (mPendingPurchaseFinishCallback != null){
                    mPendingPurchaseFinishCallback.onPendingPurchaseFinished(purchase,skuId);
                }
                PurchaseLogUtil.log(TAG,"dealPendingPurchases success："+purchase);
                removePendingPurchaseToken(purchase);
                break;
            }
        }
    }

    /**
     * The callback may be null; reporting then skips it but still clears tokens. Null or empty sku
     * lists add nothing.
     */
    public void init(InitParameter initParameter) {
        mPendingPurchaseFinishCallback = initParameter.getPendingPurchaseFinishCallback();
        mSharedProxy = SharedProxy.getDefaultSharedProxy(initParameter.getContext());

        allSkuIdList = new ArrayList<>();
        List<String> inAppList = initParameter.getInAppSkuList();
        if (inAppList != null && !inAppList.isEmpty()) {
            allSkuIdList.addAll(inAppList);
        }
        List<String> SubsList = initParameter.getSubsSkuList();
        if (SubsList != null && !SubsList.isEmpty()) {
            allSkuIdList.addAll(SubsList);
        }
    }
}
