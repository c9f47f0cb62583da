/*
 * Reports an init error with code 1 and the throwable's message, then fails the callback with an
 * AdError2 built from the same message.
 */
package ads;

import app.ads.helper.AdUtils;
import ads.core.LoadCallback;
import ads.model.error.AdError2;

// 封装错误分支的 Runnable
public final class LoadFailureTask implements Runnable {
    public final Throwable throwable;
    public final LoadCallback callback;


    @Override
    public final void run() {
        final Throwable t = this.throwable;
        final LoadCallback callback = this.callback;
        final int code = 1;
        // A throwable with no message gives null here, and that null is passed to both calls.
        final String message = t.getMessage();
        AdUtils.reportInitError(code, message);
        callback.onFailed(AdError2.create(message));
    }

    public LoadFailureTask(Throwable throwable, LoadCallback callback) {
        this.throwable = throwable;
        this.callback = callback;
    }
}
