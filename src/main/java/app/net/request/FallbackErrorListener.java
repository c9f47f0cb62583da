/*
 * Handles a failed string request by optionally recording the failed response, then trying a
 * follow-up request. MediaCache.fallbackOptions decides whether another RequestOptions should be
 * fetched. When it returns one, the same success callback is reused for the new fetch; otherwise
 * the error is converted to an ApiError and reported through onFailure. Apart from recording,
 * nothing happens when no success callback was supplied.
 */
package app.net.request;

import com.android.volley.VolleyError;

import java.util.HashMap;

import vendor.adsdk.core.common.ApiError;
import app.net.response.ResponseRecorder;

public class FallbackErrorListener implements com.android.volley.Response.ErrorListener {
    public final MediaCache client;
    public final MediaCache.ResponseHolder responseHolder;
    public final RequestOptions options;
    public final MediaCache.StringCallback successCallback;
    public final MediaCache.ErrorCallback errorCallback;

    public FallbackErrorListener(MediaCache client,
                                 MediaCache.ResponseHolder holder,
                                 RequestOptions options,
                                 MediaCache.StringCallback successCallback,
                                 MediaCache.ErrorCallback errCallback) {
        this.client = client;
        this.responseHolder = holder;
        this.options = options;
        this.successCallback = successCallback;
        this.errorCallback = errCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The holder must be a ResponseRecorder; a missing header map is stored as an empty map,
        // so the recorded headers are not null.
        if (responseHolder != null) {
            // keep the failed response's headers and timing
            com.android.volley.NetworkResponse networkResponse = MediaCache.toNetworkResponse(client, error, options);
            ((ResponseRecorder) responseHolder).cachedResponse = new CachedResponse(networkResponse.headers != null ? networkResponse.headers : new HashMap<>(), networkResponse.networkTimeMs);
        }

        if (successCallback != null) {
            try {
                RequestOptions fallbackOptions = MediaCache.fallbackOptions(client, error, options, errorCallback);
                if (fallbackOptions != null) {
                    client.fetch(fallbackOptions, successCallback);
                } else {
                    ApiError apiError = MediaCache.toApiError(this.client, error);
                    successCallback.onFailure(apiError);
                }
            } catch (VolleyError VolleyError) {
                successCallback.onFailure(MediaCache.toApiError(this.client, VolleyError));
            }
        }
    }
}
