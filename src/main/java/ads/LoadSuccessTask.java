package ads;

import app.ads.helper.AdUtils;
import ads.core.LoadCallback;
import ads.model.error.AdError2;

public final class LoadSuccessTask implements Runnable {
    public final String placementId;
    public final LoadCallback callback;


    /**
     * Despite the class name, this always fails the callback. It reports code 0 with the placement
     * id as the message.
     */
    @Override
    public final void run() {
        final String placementId = this.placementId;
        final LoadCallback callback = this.callback;
        final int code = 0;
        final String error = placementId;
        AdUtils.reportInitError(code, error);
        callback.onFailed(AdError2.create(placementId));
    }

    public LoadSuccessTask(String placementId, LoadCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }
}
