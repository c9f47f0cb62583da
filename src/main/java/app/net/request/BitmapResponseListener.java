/*
 * Handles a successful bitmap download for a DismissCallback. The bitmap goes to an MraidImageTask
 * that runs on the main thread. Then the controller's pending asset requests are released: its
 * MediaCache has its tagged requests cancelled and both cache and asset-request references are
 * cleared.
 */
package app.net.request;

import android.graphics.Bitmap;

import core.util.ThreadUtils;
import mraid.command.DismissCallback;
import mraid.command.MraidController;
import mraid.command.MraidImageTask;

public class BitmapResponseListener implements com.android.volley.Response.Listener {
    public final MediaCache.BitmapCallback listener;

    public BitmapResponseListener(MediaCache.BitmapCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object o) {
        Bitmap response = (Bitmap) o;
        MediaCache.BitmapCallback listener = this.listener;
        if (listener != null) {
            // The listener must be a DismissCallback; any other BitmapCallback implementation
            // throws ClassCastException here.
            DismissCallback callback = (DismissCallback) listener;
            ThreadUtils.runOnMainThread(new MraidImageTask(callback, response));
            // release the controller's pending asset requests
            MraidController controller = callback.controller;
            MediaCache mediaCache = controller.mediaCache;
            if (mediaCache != null) {
                mediaCache.cancelRequests("POBMraidController");
                controller.mediaCache = null;
            }
            // assetRequest is cleared even when the controller had no MediaCache.
            controller.assetRequest = null;
        }
    }
}
