/*
 * Handles a failed string request much like FallbackErrorListener, but tries the follow-up fetch
 * even when there is no success callback. It first optionally records the failed response's
 * headers and network time. MediaCache.fallbackOptions then picks a next request, which is sent
 * through the four-argument fetch with both trailing arguments null. Failures are reported only
 * when a success callback is present.
 */
package app.net.request;

import com.android.volley.VolleyError;

import java.util.HashMap;

import vendor.adsdk.core.common.ApiError;
import app.net.response.ResponseRecorder;

public class RetryErrorListener implements com.android.volley.Response.ErrorListener {
    public final MediaCache client;
    public final MediaCache.ResponseHolder responseHolder;
    public final RequestOptions options;
    public final MediaCache.ErrorCallback errorCallback;
    public final MediaCache.StringCallback successCallback;

    public RetryErrorListener(MediaCache client,
                              MediaCache.ResponseHolder holder,
                              RequestOptions options,
                              MediaCache.ErrorCallback errorCallback,
                              MediaCache.StringCallback successCallback) {
        this.client = client;
        this.responseHolder = holder;
        this.options = options;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Requires a ResponseRecorder holder; the recorded headers fall back to an empty map when
        // the response carried none.
        if (responseHolder != null) {
            // keep the failed response's headers and timing
            com.android.volley.NetworkResponse networkResponse = MediaCache.toNetworkResponse(client, error, options);
            ((ResponseRecorder) responseHolder).cachedResponse = new CachedResponse(networkResponse.headers != null ? networkResponse.headers : new HashMap<>(), networkResponse.networkTimeMs);
        }

        try {
            // This is computed regardless of successCallback; with a null callback the follow-up
            // fetch still goes out, and any failure is dropped.
            RequestOptions fallbackOptions = MediaCache.fallbackOptions(client, error, options, errorCallback);
            if (fallbackOptions != null) {
                client.fetch(fallbackOptions, successCallback, null, null);
            } else if (successCallback != null) {
                ApiError apiError = MediaCache.toApiError(this.client, error);
                successCallback.onFailure(apiError);
            }
        } catch (VolleyError VolleyError) {
            if (successCallback != null) {
                successCallback.onFailure(MediaCache.toApiError(this.client, VolleyError));
            }
        }
    }
}
