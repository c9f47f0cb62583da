package ad.config.remote.api;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes the remote config traffic to the debug log.
 */
public final class HttpLogger implements HttpLoggingInterceptor.Logger {
    public static final HttpLogger INSTANCE = new HttpLogger();

    @Override
    public void log(String message) {
        Log.d("AbsRemoteConfig_Http", message);
    }
}
