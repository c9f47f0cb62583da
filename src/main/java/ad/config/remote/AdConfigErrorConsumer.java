/*
 * Rx error handler for an ad config fetch: the throwable is mapped through the fetcher's
 * toErrorResult and handed to the callback's onError.
 */
package ad.config.remote;

import java.util.Objects;

public final class AdConfigErrorConsumer implements io.reactivex.functions.Consumer {
    public final AdConfigFetcher fetcher;

    public final RemoteConfigFetcher.FetchCallback callback;

    @Override
    public final void accept(Object obj) {
        RemoteConfigFetcher fetcher = this.fetcher;
        RemoteConfigFetcher.FetchCallback callback = this.callback;
        Throwable throwable = (Throwable) obj;

        Objects.requireNonNull(fetcher);
        // A null callback drops the error, and the mapping runs only when there is someone to
        // receive it.
        if (callback != null) {
            callback.onError(fetcher.toErrorResult(throwable));
        }
    }

    public AdConfigErrorConsumer(AdConfigFetcher fetcher, RemoteConfigFetcher.FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }
}
