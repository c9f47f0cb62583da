package com.minovex.purchase_v3.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zza;

import f.d.a.a.a;
import f.d.a.a.a0;
import f.d.a.a.b;
import f.d.a.a.c;
import f.d.a.a.d_2;
import f.d.a.a.e0;
import f.d.a.a.e_2;
import f.d.a.a.f_2;
import f.d.a.a.g0;
import f.d.a.a.g_2;
import f.d.a.a.h0;
import f.d.a.a.h_2;
import f.d.a.a.i0;
import f.d.a.a.i_2;
import f.d.a.a.j_2;
import f.d.a.a.k_2;
import f.d.a.a.l_2;
import f.d.a.a.m0;
import f.d.a.a.m_2;
import f.d.a.a.n_2;
import f.d.a.a.p_2;
import f.d.a.a.q_2;
import f.d.a.a.r0;
import f.d.a.a.s0;
import f.d.a.a.s_2;
import f.d.a.a.y;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one pending buy callback at a time, reconnects on its own after failures and exposes the
 * last setup result code.
 */
public class Client implements e_2 , k_2 {
    public BuyCallback buyCallback;
    public l_2 currentSkuDetails;
    /**
     * This is -1000 until the first setup result and -999 after a disconnect; otherwise it holds
     * the last setup code. Only 0 counts as connected.
     */
    public int billingConnectionCode = -1000;

    public ConnectedCallback connectedCallback;
    public static final int CONNECTION = 1;

    public long lastConnectionTime;

    /**
     * Runs on the main thread, so retries and the billing callbacks posted here never touch these
     * fields concurrently. A CONNECTION message repeats the call the constructor makes.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == CONNECTION){
                billingClient.a(Client.this);
            }
        }
    };

    public boolean isConnectionSuccess(){
        return billingConnectionCode == 0;
    }

    public final c billingClient;

    public Client(Context context, ConnectedCallback callback) {
        connectedCallback = callback;
        // A null context throws IllegalArgumentException after the callback has already been
        // stored.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new d_2(true, context, this);
        billingClient.a(this);
    }

    public int retryCount = 0;

    /**
     * Only the first SKU in flowParams.g is remembered and later matched against updated
     * purchases; an empty list throws before anything is sent. A new buy replaces any earlier
     * callback still waiting.
     */
    public void buy(Activity activity, f_2 flowParams, BuyCallback buyCallback) {
        this.buyCallback = buyCallback;
        currentSkuDetails = flowParams.g.get(0);
        d_2 client = (d_2) billingClient;
        g_2 billingResult;
        // Every exit from this labeled block leaves billingResult set. The code after it fails the
        // callback unless that result code is 0.
        launch:
        {
            if (!client.a()) {
                billingResult = y.m;
                client.a(billingResult);
            } else {
                ArrayList<l_2> skuList = flowParams.b();
                l_2 skuDetails = skuList.get(0);
                String skuType = skuDetails.b();
                if (skuType.equals("subs") && !client.i) {
                    zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
                    billingResult = y.o;
                    client.a(billingResult);
                } else {
                    boolean isUpdate = flowParams.c != null;
                    if (isUpdate && !client.j) {
                        zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                        billingResult = y.p;
                        client.a(billingResult);
                    } else if ((flowParams.h || flowParams.b != null || flowParams.e != null || flowParams.f != 0 || flowParams.a)
                            && !client.l) {
                        zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingResult = y.h;
                        client.a(billingResult);
                    } else if (skuList.size() > 1 && !client.r) {
                        zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
                        billingResult = y.q;
                        client.a(billingResult);
                    } else {
                        String skuNames = "";
                        for (int i = 0; i < skuList.size(); i++) {
                            skuNames = skuNames + skuList.get(i);
                            if (i < skuList.size() - 1) {
                                skuNames = skuNames + ", ";
                            }
                        }
                        zza.zza("BillingClient", "Constructing buy intent for " + skuNames + ", item type: " + skuType);
                        Future future;
                        if (client.l) {
                            Bundle extraParams = zza.zza(flowParams, client.n, client.s, client.b);
                            if (!skuDetails.d().isEmpty()) {
                                extraParams.putString("skuDetailsToken", skuDetails.d());
                            }
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            int size = skuList.size();
                            boolean hasOfferIdToken = false;
                            // Each SKU gets one offer token entry, empty when missing, so this
                            // list stays index-aligned with the SKU list.
                            for (int i = 0; i < size; i++) {
                                l_2 details = skuList.get(i);
                                if (!details.d().isEmpty()) {
                                    skuDetailsTokens.add(details.d());
                                }
                                String offerIdToken = "";
                                try {
                                    offerIdToken = new JSONObject(details.a).optString("offer_id_token");
                                } catch (JSONException e) {
                                    // a missing or malformed token is sent as an empty string
                                }
                                offerIdTokens.add(offerIdToken);
                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            // The token list is sent only when at least one token is non-empty,
                            // and then it needs client.r; otherwise the flow stops here.
                            if (hasOfferIdToken) {
                                if (!client.r) {
                                    billingResult = y.i;
                                    client.a(billingResult);
                                    break launch;
                                }
                                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            }
                            if (!TextUtils.isEmpty(skuDetails.c())) {
                                extraParams.putString("skuPackageName", skuDetails.c());
                            }
                            if (!TextUtils.isEmpty(client.u)) {
                                extraParams.putString("accountName", client.u);
                            }
                            // The first SKU is the primary item and the rest go in additionalSkus,
                            // so three SKUs give two entries.
                            if (skuList.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                for (int i = 1; i < skuList.size(); i++) {
                                    additionalSkus.add(skuList.get(i).a());
                                }
                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            }
                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                extraParams.putString("proxyPackage", proxyPackage);
                                try {
                                    extraParams.putString("proxyPackageVersion",
                                            client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // Falls back to this text when the proxy package is not
                                    // installed.
                                    extraParams.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            int apiVersion = client.n ? 9 : flowParams.a() ? 7 : 6;
                            future = client.a(new s0(client, apiVersion, skuDetails, skuType, flowParams, extraParams), 5000L, null);
                        } else if (isUpdate) {
                            future = client.a(new r0(client, flowParams, skuDetails), 5000L, null);
                        } else {
                            future = client.a(new q_2(client, skuDetails, skuType), 5000L, null);
                        }
                        try {
                            // Blocks the caller for up to 5000 ms. A timeout or cancellation gives
                            // one result and any other exception another; both end the flow.
                            Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = zza.zza(response, "BillingClient");
                            String debugMessage = zza.zzb(response, "BillingClient");
                            // A non-zero response code leaves the block without opening the
                            // purchase screen.
                            if (responseCode != 0) {
                                zza.zzb("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                g_2.a builder = g_2.a();
                                builder.a = responseCode;
                                builder.b = debugMessage;
                                billingResult = builder.a();
                                client.d.b.a.onPurchasesUpdated(billingResult, null);
                                break launch;
                            }
                            // Opens the purchase screen. The outcome arrives later through
                            // onPurchasesUpdated, so the callback is kept.
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);
                        } catch (TimeoutException | CancellationException e) {
                            zza.zzb("BillingClient", "Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                            billingResult = y.n;
                            client.a(billingResult);
                            break launch;
                        } catch (Exception e) {
                            zza.zzb("BillingClient", "Exception while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                            billingResult = y.m;
                            client.a(billingResult);
                            break launch;
                        }
                        billingResult = y.l;
                    }
                }
            }
        }
        PurchaseManager.log("send buy code:" + billingResult.a+"  " + billingResult.b);
        // On code 0 the callback stays set for onPurchasesUpdated. Any other code fails it at once
        // and clears both fields.
        if (billingResult.a != 0) {
            if (buyCallback != null) {
                this.buyCallback.onFail(billingResult.a, billingResult.b);
            }
            this.buyCallback = null;
            currentSkuDetails = null;
        }
    }

    /**
     * Blocks for up to 5000 ms. An empty SKU type is rejected before anything is scheduled, and
     * timeout and other exceptions map to separate results.
     */
    public j_2.a queryPurchases(String skuType) {
        d_2 client = (d_2) billingClient;
        j_2.a result;
        if (!client.a()) {
            result = new j_2.a(y.m, null);
        } else if (TextUtils.isEmpty(skuType)) {
            zza.zzb("BillingClient", "Please provide a valid SKU type.");
            result = new j_2.a(y.g, null);
        } else {
            Future future = client.a(new p_2(client, skuType), 5000L, null);
            try {
                result = (j_2.a) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                result = new j_2.a(y.n, null);
            } catch (Exception e) {
                result = new j_2.a(y.k, null);
            }
        }
        return result;
    }


    /**
     * A null SKU list or an empty SKU type answers the listener with an error. A single empty SKU
     * in the list instead throws IllegalArgumentException.
     */
    public void querySkuDetailsAsync(m_2 params, n_2 listener) {
        d_2 client = (d_2) billingClient;
        if (!client.a()) {
            listener.onSkuDetailsResponse(y.m, null);
        } else {
            String skuType = params.a;
            List<String> skus = params.b;
            if (TextUtils.isEmpty(skuType)) {
                zza.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
                listener.onSkuDetailsResponse(y.g, null);
            } else if (skus == null) {
                zza.zzb("BillingClient",
                        "Please fix the input params. The list of SKUs can't be empty - set SKU list or SkuWithOffer list.");
                listener.onSkuDetailsResponse(y.f_3, null);
            } else {
                List<a0> skuEntries = new ArrayList<>();
                for (String sku : skus) {
                    if (TextUtils.isEmpty(sku)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skuEntries.add(new a0(sku, null));
                }
                // On a null return the listener is answered here with client.b(), so it still gets
                // a response.
                if (client.a(new s_2(client, skuType, skuEntries, null, listener), 30000L, new e0(listener)) == null) {
                    listener.onSkuDetailsResponse(client.b(), null);
                }
            }
        }
    }

    public void consumeAsync(final String token, i_2 listener) {
        // A null token throws, while an empty one is passed on without a check here.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        h_2 consumeParams = new h_2(null);
        consumeParams.a = token;
        d_2 client = (d_2) billingClient;
        if (!client.a()) {
            listener.a(y.m, consumeParams.a);
        } else if (client.a(new h0(client, consumeParams, listener), 30000L, new g0(listener, consumeParams)) == null) {
            listener.a(client.b(), consumeParams.a);
        }
    }

    public int getBillingConnectionCode(){
        return billingConnectionCode;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reports failure, queues one reconnect in 30 s and marks the code -999 so
        // isConnectionSuccess turns false. retryCount grows with each disconnect until a setup
        // result resets it.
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
        // Removing pending CONNECTION messages first keeps at most one reconnect queued; a newer
        // delay replaces an older one.
        handler.removeMessages(CONNECTION);
        handler.sendEmptyMessageDelayed(CONNECTION,delay);
    }

    @Override
    public void onPurchasesUpdated(@NonNull g_2 billingResult, @Nullable List<j_2> purchases) {
        PurchaseManager.log("onPurchasesUpdated code: " + billingResult.a+"  " +  billingResult.b);
        int code = billingResult.a;
        // Code 0 succeeds only for the first purchase whose b() equals the remembered SKU's a(),
        // and that purchase is acknowledged right after onSuccess. With no match, the callback is
        // cleared without any call.
        if (code == 0) {
            if (buyCallback !=null && currentSkuDetails!=null && purchases != null) {
                for (j_2 item : purchases) {
                    if (item.b().equals(currentSkuDetails.a())) {
                        buyCallback.onSuccess(item);
                        acknowledgePurchase(item.a());
                        break;
                    }
                }
                buyCallback = null;
                currentSkuDetails = null;
            }
        } else if (code == 1) {
            if (buyCallback !=null ) {
                buyCallback.onFail(code, "userCanceled");
            }
        } else {
            if (buyCallback !=null ) {
                buyCallback.onFail(code, billingResult.b);
            }
        }
        // Cleared after every update, so this method answers a callback at most once.
        buyCallback = null;
        currentSkuDetails = null;
    }

    public void acknowledgePurchase(final String token){
        // Acknowledgement results are only logged and never reach the buyer's callback. A null
        // token throws, and the empty or unsupported cases are answered at once without
        // scheduling.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        a acknowledgePurchaseParams = new a(null);
        acknowledgePurchaseParams.a = token;
        b acknowlegePurchaseResponseListener = billingResult -> PurchaseManager.log("onAcknowledgePurchaseResponse code: " + billingResult.a+"  " +  billingResult.b);
        d_2 client = (d_2) billingClient;
        if (!client.a()) {
            acknowlegePurchaseResponseListener.onAcknowledgePurchaseResponse(y.m);
        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a())) {
            zza.zzb("BillingClient", "Please provide a valid purchase token.");
            acknowlegePurchaseResponseListener.onAcknowledgePurchaseResponse(y.j);
        } else if (!client.n) {
            acknowlegePurchaseResponseListener.onAcknowledgePurchaseResponse(y.b);
        } else if (client.a(new i0(client, acknowledgePurchaseParams, acknowlegePurchaseResponseListener), 30000L,
                new m0(acknowlegePurchaseResponseListener)) == null) {
            acknowlegePurchaseResponseListener.onAcknowledgePurchaseResponse(client.b());
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull g_2 billingResult) {
        // Any setup result resets retryCount. Code 3 is the one failure that is not retried; other
        // failures retry after 120 s.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                retryCount = 0;
                PurchaseManager.log("connect to google play success onBillingSetupFinished:" + billingResult.a);
                billingConnectionCode = billingResult.a;
                if(billingResult.a == 0){
                    // lastConnectionTime starts at 0, so the first success always notifies. A
                    // second success 15 s later is silent but still sets the code to 0.
                    long t = System.currentTimeMillis();
                    long d = t-lastConnectionTime;
                    //20s 内避免多次回调导致多次连接成功的回调
                    if(d>20000){
                        connectedCallback.onSuccess();
                        lastConnectionTime = t;
                    }

                }else{
                    connectedCallback.onFail();
                    if(billingResult.a != 3){
                        retryConnection(120000);
                    }
                }
            }
        };
        handler.post(r);

    }
}
