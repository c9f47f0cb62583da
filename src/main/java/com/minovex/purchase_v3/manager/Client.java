/*
 * Wraps a Play Billing client that connects as soon as it is built. Setup and disconnect callbacks
 * are re-posted to a main-thread handler. That handler records the connection code, notifies
 * connectedCallback and schedules reconnects through CONNECTION messages. buy keeps one pending
 * callback and SKU, which onPurchasesUpdated resolves and then clears. Queries and consumption are
 * passed straight to the client.
 */
package com.minovex.purchase_v3.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class Client implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Holds the pending callback and SKU for the one buy in progress. Both are cleared once an
     * outcome is delivered or the launch fails.
     */
    public BuyCallback buyCallback;
    public SkuDetails currentSkuDetails;
    /**
     * -1000 until setup reports, -999 after a disconnect, otherwise the last setup response code.
     * isConnectionSuccess is true only at 0.
     */
    public int billingConnectionCode = -1000;

    public ConnectedCallback connectedCallback;
    public static final int CONNECTION = 1;

    /**
     * Starts at 0, so the first successful setup is always reported.
     */
    public long lastConnectionTime;

    /**
     * Each CONNECTION message restarts the connection on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == CONNECTION){
                billingClient.startConnection(Client.this);
            }
        }
    };

    public boolean isConnectionSuccess(){
        return billingConnectionCode == 0;
    }

    public final BillingClient billingClient;

    public Client(Context context, ConnectedCallback callback) {
        connectedCallback = callback;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(this);
    }

    /**
     * Counts disconnects for the log; reset whenever setup finishes.
     */
    public int retryCount = 0;

    /**
     * skuDetails is remembered and later matched against updated purchases. A new buy replaces any
     * earlier callback still waiting.
     */
    public void buy(Activity activity, SkuDetails skuDetails, BillingFlowParams flowParams, BuyCallback buyCallback) {
        this.buyCallback = buyCallback;
        currentSkuDetails = skuDetails;
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        PurchaseManager.log("send buy code:" + billingResult.getResponseCode()+"  " + billingResult.getDebugMessage());
        // When the flow fails to launch, the callback fails at once and the pending state is
        // cleared, so a later purchase update will not reach it.
        if (billingResult.getResponseCode() != 0) {
            if (buyCallback != null) {
                this.buyCallback.onFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
            this.buyCallback = null;
            currentSkuDetails = null;
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return billingClient.queryPurchases(skuType);
    }


    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        billingClient.querySkuDetailsAsync(params, listener);
    }

    /**
     * A null token throws before any billing call.
     */
    public void consumeAsync(final String token, ConsumeResponseListener listener) {
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), listener);
    }

    public int getBillingConnectionCode(){
        return billingConnectionCode;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // On the main thread this reports failure, schedules a reconnect in 30 s and marks the
        // code -999.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PurchaseManager.log("onBillingServiceDisconnected try retry :" + retryCount++);
                connectedCallback.onFail();
                retryConnection();
                billingConnectionCode = -999;
            }
        };
        handler.post(r);
    }

    private void retryConnection(){
        retryConnection(30000);
    }

    private void retryConnection(int delay){
        // Removing queued messages first keeps at most one reconnect pending. A setup failure's
        // 120 s delay replaces an earlier 30 s one.
        handler.removeMessages(CONNECTION);
        handler.sendEmptyMessageDelayed(CONNECTION,delay);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        PurchaseManager.log("onPurchasesUpdated code: " + billingResult.getResponseCode()+"  " +  billingResult.getDebugMessage());
        int code = billingResult.getResponseCode();
        // Code 0 succeeds only for the first purchase that lists the remembered SKU,
        // and that purchase is acknowledged right after onSuccess. With no match, the callback is
        // cleared without any call.
        if (code == 0) {
            if (buyCallback !=null && currentSkuDetails!=null && purchases != null) {
                for (Purchase item : purchases) {
                    if (item.getSkus().contains(currentSkuDetails.getSku())) {
                        buyCallback.onSuccess(item);
                        acknowledgePurchase(item.getPurchaseToken());
                        break;
                    }
                }
                buyCallback = null;
                currentSkuDetails = null;
            }
        } else if (code == 1) {
            if (buyCallback !=null ) {
                // A response code of 1 is reported with a fixed message instead of the library's
                // debug text.
                buyCallback.onFail(code, "userCanceled");
            }
        } else {
            if (buyCallback !=null ) {
                buyCallback.onFail(code, billingResult.getDebugMessage());
            }
        }
        // Cleared in every branch, including code 0 with a null list or no matching purchase.
        buyCallback = null;
        currentSkuDetails = null;
    }

    public void acknowledgePurchase(final String token){
        // Acknowledgement results are only logged and never reach the buyer's callback. A null
        // token throws.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
        AcknowledgePurchaseResponseListener acknowlegePurchaseResponseListener = billingResult -> PurchaseManager.log("onAcknowledgePurchaseResponse code: " + billingResult.getResponseCode()+"  " +  billingResult.getDebugMessage());
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowlegePurchaseResponseListener);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The count resets even when setup fails.
                retryCount = 0;
                PurchaseManager.log("connect to google play success onBillingSetupFinished:" + billingResult.getResponseCode());
                billingConnectionCode = billingResult.getResponseCode();
                if(billingResult.getResponseCode() == 0){
                    long t = System.currentTimeMillis();
                    long d = t-lastConnectionTime;
                    //20s 内避免多次回调导致多次连接成功的回调
                    if(d>20000){
                        connectedCallback.onSuccess();
                        lastConnectionTime = t;
                    }

                }else{
                    connectedCallback.onFail();
                    // Every failure code except 3 retries after 120 s; code 3 only reports
                    // failure.
                    if(billingResult.getResponseCode() != 3){
                        retryConnection(120000);
                    }
                }
            }
        };
        handler.post(r);

    }
}
