/*
 * Turns any Volley error into an ApiError with code 1007 and reports it through the callback's
 * onFailure. The VolleyError's own details are not passed on.
 */
package app.net.request;

import com.android.volley.VolleyError;

import vendor.adsdk.core.common.ApiError;
import mraid.command.DismissCallback;

public class ErrorResponseListener implements com.android.volley.Response.ErrorListener {
    public final MediaCache.BitmapCallback listener;

    public ErrorResponseListener(MediaCache.BitmapCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.listener != null) {
            ApiError wrpError = new ApiError(1007, "not able to fetch response");
            // Requires a DismissCallback; other BitmapCallback types throw ClassCastException.
            DismissCallback callback = (DismissCallback) listener;
            callback.onFailure(wrpError);
        }
    }
}
