/*
 * Rx error handler for the UAC fetch: toErrorResult turns the throwable into an ErrorResult, which
 * is given to onError.
 */
package ad.config.remote;

import java.util.Objects;

public final class UacErrorConsumer implements io.reactivex.functions.Consumer {
    public final UacConfigFetcher fetcher;

    public final RemoteConfigFetcher.FetchCallback callback;

    @Override
    public final void accept(Object obj) {
        RemoteConfigFetcher fetcher = this.fetcher;
        RemoteConfigFetcher.FetchCallback callback = this.callback;
        Throwable throwable = (Throwable) obj;

        Objects.requireNonNull(fetcher);
        // With a null callback the error is dropped without being mapped.
        if (callback != null) {
            callback.onError(fetcher.toErrorResult(throwable));
        }
    }

    public UacErrorConsumer(UacConfigFetcher fetcher, RemoteConfigFetcher.FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }
}
