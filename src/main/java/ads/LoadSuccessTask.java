package ads;

import app.ads.helper.AdUtils;
import ads.core.LoadCallback;
import ads.model.error.AdError2;

public final class LoadSuccessTask implements Runnable {
    public final String message;
    public final LoadCallback callback;


    /**
     * Despite the class name, this always fails the callback: AdConfigErrorConsumer posts it when
     * the local config could not be read. It reports code 0 with the error message.
     */
    @Override
    public final void run() {
        final String message = this.message;
        final LoadCallback callback = this.callback;
        final int code = 0;
        final String error = message;
        AdUtils.reportInitError(code, error);
        callback.onFailed(AdError2.create(message));
    }

    public LoadSuccessTask(String message, LoadCallback callback) {
        this.message = message;
        this.callback = callback;
    }
}
