/*
 * Wraps a Google Play BillingClient, keeps it connected and turns billing results into callbacks
 * for each purchase. The constructor builds the client with pending purchases enabled and starts
 * the first connection. Setup and disconnect results go to the ConnectedCallback, and failures
 * schedule a delayed reconnect through a main-looper Handler. Each buy pushes its SKU and callback
 * onto a stack, and onPurchasesUpdated or a failed launch pops the top entry to report the
 * outcome. Acknowledgements are tracked by purchase token, so the same token is not sent twice
 * while one request is still in flight.
 */
package com.drarania.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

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
import com.drarania.purchase.listener.AcknowledgePurchaseResponseListenerProxy;
import com.drarania.purchase.listener.BillingClientStateListenerProxy;
import com.drarania.purchase.listener.ConsumeResponseListenerProxy;
import com.drarania.purchase.listener.PurchasesUpdatedListenerProxy;
import com.drarania.purchase.listener.SkuDetailsResponseListenerProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class Client implements BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * The only message "what" the handler acts on; each such message starts a new connection
     * attempt.
     */
    private static final int CONNECTION = 1;

    private ConnectedCallback connectedCallback;

    /**
     * Buy requests waiting for a result, newest on top. Results are applied only to the top entry,
     * so if two buy calls overlap, the first result that arrives is applied to the later request.
     */
    private final Stack<InnerBuyParams> innerBuyParamsStack;
    /**
     * Purchase tokens whose acknowledgement is in flight. Each token is added before the request
     * and removed in its response, and is used to skip duplicate requests.
     */
    private final Set<String> acknowledgePurchaseTokenSet;
    /**
     * Maps billing response codes to the shared Error constants; codes not present become
     * Error.createUnknown, whose msg is "unknown".
     */
    private final SparseArray<Error> errorCodeSparseArray;
    /**
     * Last setup result code. It is -1000 before any setup result and -999 after a disconnect;
     * neither equals BillingResponseCode.OK, so isConnectionSuccess returns false in both states.
     */
    private int billingConnectionCode = -1000;

    private final BillingClient billingClient;

    //上次连接成功回调的时间，避免短时间内重复回调
    private long lastConnectionTime;

    /**
     * Bound to the main looper, so delayed reconnects call startConnection on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONNECTION) {
                // Retries register this Client directly as the state listener, while the
                // constructor wraps it in BillingClientStateListenerProxy.
                billingClient.startConnection(Client.this);
            }
        }
    };

    /**
     * Counts consecutive disconnects and is only used in the log line; every setup result resets
     * it to 0.
     */
    private int retryCount = 0;

    public Client(Context context, ConnectedCallback connectedCallback) {
        this.connectedCallback = connectedCallback;

        innerBuyParamsStack = new Stack<>();
        acknowledgePurchaseTokenSet = new HashSet<>();
        errorCodeSparseArray = new SparseArray<>();
        // Registers each predefined Error under its own code, so a billing response code can be
        // turned back into the matching constant.
        errorCodeSparseArray.put(Error.SERVICE_TIMEOUT.getCode(), Error.SERVICE_TIMEOUT);
        errorCodeSparseArray.put(Error.FEATURE_NOT_SUPPORTED.getCode(), Error.FEATURE_NOT_SUPPORTED);
        errorCodeSparseArray.put(Error.SERVICE_DISCONNECTED.getCode(), Error.SERVICE_DISCONNECTED);
        errorCodeSparseArray.put(Error.USER_CANCELED.getCode(), Error.USER_CANCELED);
        errorCodeSparseArray.put(Error.SERVICE_UNAVAILABLE.getCode(), Error.SERVICE_UNAVAILABLE);
        errorCodeSparseArray.put(Error.BILLING_UNAVAILABLE.getCode(), Error.BILLING_UNAVAILABLE);
        errorCodeSparseArray.put(Error.ITEM_UNAVAILABLE.getCode(), Error.ITEM_UNAVAILABLE);
        errorCodeSparseArray.put(Error.DEVELOPER_ERROR.getCode(), Error.DEVELOPER_ERROR);
        errorCodeSparseArray.put(Error.ERROR.getCode(), Error.ERROR);
        errorCodeSparseArray.put(Error.ITEM_ALREADY_OWNED.getCode(), Error.ITEM_ALREADY_OWNED);
        errorCodeSparseArray.put(Error.ITEM_NOT_OWNED.getCode(), Error.ITEM_NOT_OWNED);
        //初始化billingClient.开启链接地步
        billingClient = BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListenerProxy(this))
                .build();

        //连接到play服务
        billingClient.startConnection(new BillingClientStateListenerProxy(this));
    }

    /**
     * 购买失败，回调栈顶的购买请求
     *
     * @param code 出错的code
     */

    private void callbackFail(int code) {
        // Example: code 1 maps to USER_CANCELED, while an unmapped code such as 12 yields a new
        // unknown Error carrying 12.
        Error error = errorCodeSparseArray.get(code);
        if (error == null) {
            error = Error.createUnknown(code);
        }
        // With no pending request the error is dropped; otherwise only the newest request is
        // popped and notified.
        if (!innerBuyParamsStack.isEmpty()) {
            InnerBuyParams buyParams = innerBuyParamsStack.pop();
            buyParams.callbackFail(error);
        }
    }

    /**
     * 默认重连策略
     */

    private void retryConnection() {
        // A 30 second delay, used after the service disconnects.
        retryConnection(30 * 1000);
    }

    public void acknowledgePurchase(final String purchaseToken) {
        // Acknowledges with no result callback; the subscription path uses it and reports success
        // without waiting.
        acknowledgePurchase(purchaseToken, null);
    }


    /**
     * 启动支付流程
     *
     * @param activity          启动的Activity
     * @param skuDetails        需要购买的商品详情
     * @param billingFlowParams 购买参数
     * @param callback          购买结果回调
     */

    public void buy(Activity activity, final SkuDetails skuDetails,
                    BillingFlowParams billingFlowParams, final BuyCallback callback) {
        InnerBuyParams innerBuyParams = new InnerBuyParams(skuDetails, callback);
        // Pushed before launching so that onPurchasesUpdated, which pops the stack, can find this
        // request.
        innerBuyParamsStack.push(innerBuyParams);
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        PurchaseLogUtil.log("send buy code:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
        // A launch that fails at once is reported immediately; callbackFail pops the entry pushed
        // just above.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (!innerBuyParamsStack.isEmpty()) {
                callbackFail(billingResult.getResponseCode());
            }
        }
    }


    //消耗接口，针对只购买的消耗
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // The listener is wrapped in ConsumeResponseListenerProxy; this class does not track
        // consumed tokens.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListenerProxy(listener));
    }

    //普通购买模式，是否链接成功
    public boolean isConnectionSuccess() {
        return billingConnectionCode == BillingClient.BillingResponseCode.OK;
    }


    /**
     * 应用内Billing服务，与 Google Play 已断开连接。重新链接
     */
    @Override
    public void onBillingServiceDisconnected() {
        PurchaseLogUtil.log("onBillingServiceDisconnected try retry :" + (retryCount++));
        // Reports the code from before the disconnect, because it is reset to -999 only
        // afterwards, with msg "disconnected".
        connectedCallback.onFail(Error.create(billingConnectionCode, "disconnected"));
        // Schedules a reconnect in 30 seconds and replaces any retry already queued.
        retryConnection();
        billingConnectionCode = -999;
    }

    /**
     * 异步 Billing 客户端连接的回调。
     *
     * @param billingResult 返回代码的
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        retryCount = 0;
        PurchaseLogUtil.log("connect to google play success onBillingSetupFinished:" + billingResult.getResponseCode());
        billingConnectionCode = billingResult.getResponseCode();
        if (billingConnectionCode == BillingClient.BillingResponseCode.OK) {
            long now = System.currentTimeMillis();
            long delay = now - lastConnectionTime;
            // Success is reported at most once per 10 seconds. With successes at t=0s and t=4s,
            // the second is suppressed and lastConnectionTime stays at t=0, so a success at t=12s
            // fires again. lastConnectionTime starts at 0, so the first success with a real clock
            // fires.
            if (delay > 10 * 1000) {
                //10秒内重复连接成功不再回调
                connectedCallback.onSuccess();
                lastConnectionTime = now;
            }
        } else {
            Error error = errorCodeSparseArray.get(billingConnectionCode);
            if (error == null) {
                error = Error.createUnknown(billingConnectionCode);
            }
            connectedCallback.onFail(error);
            // BILLING_UNAVAILABLE gets no retry; every other failed setup code retries after 120
            // seconds.
            if (billingConnectionCode != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                retryConnection(120 * 1000);
        }
    }


    /**
     * 由 Billing 客户端通知购买过程开始后.主要跟的是購買的Purchase信息
     *
     * @param billingResult 结果
     * @param purchases     从用户那获得购买更新。
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        PurchaseLogUtil.log(
           "onPurchasesUpdated code: " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage() + "" +
                    "thread: " + Thread.currentThread().getName());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK result with a null or empty list leaves the stack untouched and calls nothing.
            if (purchases != null && purchases.size() != 0) {
                // Purchase updates that arrive with no buy request in progress are ignored.
                if (innerBuyParamsStack.isEmpty()) {
                    return;
                }

                // The request is popped before matching, so if no purchase contains its SKU it is
                // removed and no callback runs.
                InnerBuyParams innerBuyParams = innerBuyParamsStack.pop();
                SkuDetails skuDetails = innerBuyParams.skuDetails;
                for (Purchase purchase : purchases) {
                    // Only the first purchase that lists the requested SKU is handled, because
                    // every branch below returns.
                    if (purchase.getSkus().contains(skuDetails.getSku())) {
                        //判断是否为等待状态
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            // Pending purchases are not acknowledged here; the caller only gets
                            // onPending.
                            innerBuyParams.callbackPending(purchase);
                            return;
                        }
                        //非订阅类type:inapp，原则上需要回调给consumeAsync or acknowledgePurchase;
                        if (BillingClient.SkuType.INAPP.equals(skuDetails.getType())) {
                            // For an unacknowledged in-app purchase, success is reported from the
                            // acknowledge response, whatever its code. If the same token is
                            // already being acknowledged, acknowledgePurchase skips it and this
                            // callback never runs.
                            if (!purchase.isAcknowledged()) {
                                //确认完成后再回调购买成功
                                AcknowledgeCallback callback
                                        = result -> innerBuyParams.callbackSuccess(purchase);
                                acknowledgePurchase(purchase.getPurchaseToken(), callback);
                                return;
                            }
                        } else {
                            //订阅类确认
                            if (!purchase.isAcknowledged()) {
                                // Subscriptions are acknowledged without waiting for the response,
                                // and success is reported right away below.
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                        innerBuyParams.callbackSuccess(purchase);
                        return;
                    }
                }
            }
        } else {
            // Any non-OK update, such as USER_CANCELED, fails the newest pending request.
            callbackFail(billingResult.getResponseCode());
        }
    }

    /**
     * 查看需要处理的集合
     *
     * @param skuType {@link BillingClient.SkuType}
     * @return 结果的Obj
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Synchronous query of the purchases of the given SKU type.
        return billingClient.queryPurchases(skuType);
    }


    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListenerProxy(listener));
    }


    /**
     * Pairs the requested SKU with its callback; each callback method ignores a null callback.
     */
    public static final class InnerBuyParams {
        public BuyCallback buyCallback;
        public SkuDetails skuDetails;

        public InnerBuyParams(SkuDetails skuDetails, BuyCallback buyCallback) {
            this.skuDetails = skuDetails;
            this.buyCallback = buyCallback;
        }

        public void callbackFail(Error error) {
            if (buyCallback != null)
                buyCallback.onFail(error);
        }

        public void callbackPending(Purchase purchase) {
            if (buyCallback != null)
                buyCallback.onPending(purchase);
        }

        public void callbackSuccess(Purchase purchase) {
            if (buyCallback != null)
                buyCallback.onSuccess(purchase);
        }
    }

    /**
     * 重试链接。
     *
     * @param delay 延迟一定时间去重试
     */
    private void retryConnection(int delay) {
        // Removing queued messages first keeps at most one retry pending, so the latest delay
        // wins.
        handler.removeMessages(CONNECTION);
        handler.sendEmptyMessageDelayed(CONNECTION, delay);
    }


    public void acknowledgePurchase(final String purchaseToken, @Nullable final AcknowledgeCallback callback) {
        // A token that is already in flight is skipped, and the callback passed with it is not
        // invoked.
        if (acknowledgePurchaseTokenSet.contains(purchaseToken)) {
            PurchaseLogUtil.log("this purchase is acknowledging, just skip");
            return;
        }
        acknowledgePurchaseTokenSet.add(purchaseToken);
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListenerProxy(new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                // The token is freed on every response, success or failure, so it can be
                // acknowledged again later.
                acknowledgePurchaseTokenSet.remove(purchaseToken);
                PurchaseLogUtil.log("onAcknowledgePurchaseResponse code: " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage() + " thread: " + Thread.currentThread().getName());
                if (callback != null) {
                    callback.onResult(billingResult);
                }
            }
        }));
    }

    /**
     * Receives the raw acknowledge BillingResult; callers decide what a non-OK code means.
     */
    public interface AcknowledgeCallback {
        void onResult(BillingResult billingResult);
    }

}
