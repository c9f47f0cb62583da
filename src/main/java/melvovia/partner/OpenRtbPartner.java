/*
 * Sends an OpenRTB 2.5 bid request as an HTTP POST and exposes its outcome as a bidder result. The
 * constructor fills a request builder with user, request and device info and wires it into a
 * response handler along with listener holders and a media cache. load then picks the endpoint,
 * assembles the JSON body from the builder and sends it through that cache with the handler as
 * callback. getResults and getAdResponse read the pendingRequest that load creates, and destroy
 * cancels the request by the same tag that load sets.
 */
package melvovia.partner;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.ads.core.AdSdk;
import ad.bidder.AbstractBidder;
import ad.bidder.BidResponseHandler;
import ad.bidder.BidderResult;
import e.u.a.a.info.AdResponse;
import app.sdk.ads.core.info.RequestInfo;
import app.net.request.MediaCache;
import app.net.request.RequestOptions;
import ad.display.cache.CacheListenerHolder;
import ad.display.cache.PendingListenerHolder;
import app.util.AnimationUtils2;

public class OpenRtbPartner extends AbstractBidder<AdSlot> {

    @NonNull
    public final BidResponseHandler<AdSlot> requester;

    @Nullable
    public BidderResult<AdSlot> pendingRequest;

    public OpenRtbPartner(@NonNull BidRequestConfig config, @NonNull Context context) {

        // Fails with NullPointerException before any builder work if the SDK instance is absent.
        Objects.requireNonNull(AdSdk.getInstance());

        // Build Open RTB Request Builder
        OpenRtbRequestBuilder requestBuilder = new OpenRtbRequestBuilder(config, "https://ow.pubmatic.com/openrtb/2.5", context);
        requestBuilder.userInfo = AdSdk.createUserInfo(context.getApplicationContext());
        requestBuilder.requestInfo = AdSdk.createRequestInfo(context.getApplicationContext());
        requestBuilder.deviceInfo = AdSdk.createDeviceInfo(context.getApplicationContext());


        PendingListenerHolder pendingListenerHolder = new PendingListenerHolder();
        CacheListenerHolder cacheListenerHolder = new CacheListenerHolder();
        MediaCache mediaCache = AdSdk.createMediaCache(context.getApplicationContext());

        // The handler keeps the builder and the cache; load and destroy both reach them through
        // this field.
        requester = new BidResponseHandler<>(requestBuilder, pendingListenerHolder, cacheListenerHolder, mediaCache);
        requester.responseListener = new RequestCallback();
    }

    @Override
    public void load() {
        // Each call replaces the previous result, so a result from an earlier load is dropped.
        pendingRequest = new BidderResult<>();
        BidResponseHandler<AdSlot> requester = this.requester;
        OpenRtbRequestBuilder requestBuilder = (OpenRtbRequestBuilder) requester.requestBuilder;
        BidRequestConfig config = requestBuilder.config;
        // A configured endpoint replaces the builder's default one
        String url = config.customUrl;
        if (url == null) {
            url = requestBuilder.baseUrl;
        }
        // Appends debug=1 as a query parameter, keeping any query the URL already has.
        if (config.debug) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("debug", "1");
            url = builder.build().toString();
        }
        RequestInfo requestInfo = requestBuilder.requestInfo;
        // Refreshed before every request so the body reflects current request info.
        if (requestInfo != null) {
            requestInfo.refresh();
        }
        // Assemble the OpenRTB request body
        JSONObject body = new JSONObject();
        // If any put throws, the error is only logged, and the body is still sent with whatever
        // fields were added before the failure.
        try {
            body.put("id", UUID.randomUUID().toString());
            body.put("at", 1);
            JSONArray currencies = new JSONArray();
            currencies.put("USD");
            body.put("cur", currencies);
            body.put("imp", requestBuilder.buildImpressions());
            body.put("app", requestBuilder.buildApp(requestBuilder.config.publisherId));
            body.put("device", requestBuilder.buildDevice());
            if (AdSdk.getInstance().getSourceInfo() != null) {
                // Added only when the SDK reports source info.
                body.put("source", requestBuilder.buildSource());
            }
            JSONObject user = requestBuilder.buildUser();
            // Omitted when the builder returns an empty user object.
            if (user.length() > 0) {
                body.put("user", user);
            }
            Boolean testMode = requestBuilder.config.testMode;
            if (testMode != null && testMode) {
                body.put("test", 1);
            }
            JSONObject regs = requestBuilder.buildRegs();
            // Omitted when the builder returns null or an empty object.
            if (regs != null && regs.length() > 0) {
                body.put("regs", regs);
            }
            body.put("ext", requestBuilder.buildExtension());
        } catch (JSONException e) {
            POBLog.error("POBRequestBuilder", AnimationUtils2.appendAll(AnimationUtils2.startBuilder("Exception occurred in getBody() : "), e.getMessage()));
        }
        String content = body.toString();
        HashMap headers = AnimationUtils2.hashMapOf("Content-Type", "application/json", "x-openrtb-version", "2.5");
        RequestOptions request = new RequestOptions();
        request.method = RequestOptions.Method.POST;
        request.body = content;
        request.url = url;
        // The config holds seconds and the request takes milliseconds, so a setting of 5 becomes
        // 5000.
        request.timeout = requestBuilder.config.networkTimeout * 1000;
        // destroy cancels by this same string, the builder's hashCode, so the two must stay in
        // step.
        request.requestTag = String.valueOf(requestBuilder.hashCode());
        request.headers = headers;
        POBLog.debug("POBCommunicator", "Sending an Ad request - : %s", request.toString());
        // The handler is passed in two roles, so both response callbacks go to it.
        requester.mediaCache.sendRequest(request, requester, null, requester);
    }

    @Override
    public @NonNull Map<String, BidderResult<AdSlot>> getResults() {
        // Returns an empty map before the first load; afterwards there is a single entry keyed by
        // bidId.
        Map<String, BidderResult<AdSlot>> results = new HashMap<>();
        if (pendingRequest != null) {
            // Copies the handler's network result as it stands at call time, so a call made before
            // the response arrives sees whatever the handler holds then.
            pendingRequest.networkResult = requester.networkResult;
            results.put(bidId, pendingRequest);
        }
        return results;
    }

    @Nullable
    @Override
    public AdResponse<AdSlot> getAdResponse() {
        return pendingRequest != null ? pendingRequest.adResponse : null;
    }

    @Override
    public void destroy() {
        // Clears the listener first, then cancels the in-flight request by its tag.
        listener = null;
        requester.mediaCache.cancel(String.valueOf(requester.requestBuilder.hashCode()));
    }

    /**
     * Declares no members of its own and is attached to the handler in the constructor.
     */
    public class RequestCallback implements BidResponseHandler.ResponseListener<AdSlot> {
    }
}
