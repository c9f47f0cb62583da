/*
 * Builds one-element iterators holding a newly constructed Android exception pre-handler or
 * dispatcher factory; each call creates a fresh instance and keeps no state.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

/* Fixed service providers, used in place of a ServiceLoader lookup. */
public final class CoroutineServiceLoader {
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new AndroidExceptionPreHandler()).iterator();
        } catch (Throwable error) {
            // Any constructor failure, errors included, is rethrown as ServiceConfigurationError
            // keeping the original cause.
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new AndroidDispatcherFactory()).iterator();
        } catch (Throwable error) {
            // Wraps failures the same way as the handler lookup.
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }
}
