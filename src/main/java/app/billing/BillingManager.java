/*
 * Tracks whether the remove-ads product is owned and starts its purchase through PurchaseManager.
 * init publishes the cached flag from Prefs and then sets up the purchase library, whose connected
 * callback calls refreshPurchases. refreshPurchases queries the owned purchases and writes the
 * result to both Prefs and removeAdsState. launchPurchase looks for an owned remove-ads purchase
 * to pass as the old SKU, and a successful buy reports to the caller and refreshes again. Callers
 * read the state through isRemoveAdsBought or by observing removeAdsState, and reach a single
 * instance through getInstance.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.drarania.purchase.BuyCallback;
import com.drarania.purchase.ConnectedCallback;
import com.drarania.purchase.InitParameter;
import com.drarania.purchase.PurchaseDispatcher;
import com.drarania.purchase.PurchaseManager;
import com.minovex.game.mobile.MyApplication;

import java.util.ArrayList;
import java.util.List;

import app.common.Prefs;
import app.log.Logger;

public class BillingManager {
    /**
     * Ownership flag for the remove-ads SKU. It stays null until the first postValue is delivered,
     * and each write in this file uses postValue, so writers may run off the main thread.
     */
    public MutableLiveData<Boolean> removeAdsState;

    /**
     * Holder idiom: the instance is created when Holder is first loaded.
     */
    public static BillingManager getInstance() {
        return Holder.INSTANCE;
    }

    public BillingManager() {
        removeAdsState = new MutableLiveData<>();
    }

    public void launchPurchase(Activity activity, String sku, PurchaseCallback callback) {
        List<String> inAppSkuList = new ArrayList<>();
        inAppSkuList.add("banana_happy_pixel_remove_ads");
        // Queried before buying. A null result skips the search, and the buy then goes ahead
        // without an old SKU.
        List<Purchase> allPurchases = PurchaseManager.queryAllPurchases();

        String oldSku = null;
        Purchase oldPurchase = null;
        if (allPurchases != null) {
            for (Purchase purchase : allPurchases) {
                List<String> inAppSkusList = purchase.getSkus();
                for (String inAppSku : inAppSkusList) {
                    if (inAppSkuList.contains(inAppSku)) {
                        oldPurchase = purchase;
                        oldSku = inAppSku;
                        break;
                    }
                }
            }
        }


        PurchaseDispatcher.BuyParams buyParams = new PurchaseDispatcher.BuyParams(activity, sku)
                .setBuyCallback(new BuyCallback() {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        if (callback != null) {
                            callback.onPurchased(purchase);
                        }
                        // Refreshing after a success writes the new ownership to Prefs and
                        // removeAdsState, so observers see it without waiting for a reconnect.
                        refreshPurchases();
                    }

                    // The caller's callback hears only about success; failed and pending buys
                    // leave all state here untouched.
                    @Override
                    public void onFail(com.drarania.purchase.Error error) {
                    }

                    @Override
                    public void onPending(Purchase purchase) {
                    }
                });
        // When an owned purchase contains the remove-ads SKU, its SKU, token and order id are
        // handed to the buy as the old SKU; otherwise the buy is plain.
        if (oldPurchase != null) {
            buyParams.setOldSku(oldSku, oldPurchase.getPurchaseToken(), oldPurchase.getOrderId());
        }

        PurchaseManager.buy(buyParams);

    }

    public void init(MyApplication application) {
        // Publishes the cached flag first, so isRemoveAdsBought has a value before the store
        // answers. postValue is delivered on the main thread later, so a read straight after init
        // can still see null.
        removeAdsState.postValue(Prefs.getBoolean("IS_REMOVE_ADS", false));
        ArrayList<String> inAppSkuList = new ArrayList<>();
        inAppSkuList.add("banana_happy_pixel_remove_ads");
        InitParameter initParameter = new InitParameter.Builder(application)
                .setProductionId("YOUR_PRODUCTION_ID")
                .setShowLog(false)
                .setInAppSkuList(inAppSkuList)
                .setConnectedCallback(new ConnectedCallback() {
                    @Override
                    public void onSuccess() {
                        // Once the library is connected, the live purchase list replaces the
                        // cached flag.
                        refreshPurchases();
                    }

                    @Override
                    public void onFail(com.drarania.purchase.Error error) {
                    }
                })
                .build();
        PurchaseManager.init(initParameter);
    }

    public boolean isRemoveAdsBought() {
        // Null means no value has been delivered yet, which counts as not bought.
        if (removeAdsState.getValue() == null) {
            return false;
        } else {
            return removeAdsState.getValue();
        }
    }


    /**
     * Returns false when the query gives null or an empty list, and true otherwise. An empty list
     * clears the flag, and a list holding the remove-ads SKU sets it. A non-empty list without
     * that SKU returns true and leaves the flag and Prefs as they were.
     */
    public boolean refreshPurchases() {
        long ts = System.currentTimeMillis();
        List<Purchase> purchases = PurchaseManager.queryAllPurchases();
        Bundle bundle = new Bundle();
        // Logs the elapsed query time in milliseconds as a string.
        bundle.putString("time", "" + (System.currentTimeMillis() - ts));
        Logger.e(2, "query_purchases", bundle);
        if (purchases == null) {
            return false;
        }

        if (purchases.size() == 0) {
            Prefs.putBoolean("IS_REMOVE_ADS", false);
            removeAdsState.postValue(false);
            return false;
        }

        for (Purchase purchase : purchases) {
            for (String sku : purchase.getSkus())
                if (sku.equals("banana_happy_pixel_remove_ads")) {
                    Prefs.putBoolean("IS_REMOVE_ADS", true);
                    removeAdsState.postValue(true);
                    return true;
                }
        }
        return true;
    }


    public static class Holder {
        public static BillingManager INSTANCE = new BillingManager();
    }
}
