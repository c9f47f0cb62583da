/*
 * Adapts a Volley success response to MediaCache.StringCallback. The payload is cast to String and
 * passed to onSuccess, and it is dropped when no callback was given.
 */
package app.net.request;

public class StringResponseListener implements com.android.volley.Response.Listener {
    public final MediaCache.StringCallback listener;

    public StringResponseListener(MediaCache.StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        MediaCache.StringCallback listener = this.listener;
        if (listener != null) {
            listener.onSuccess(response);
        }
    }
}
