/*
 * Rx success handler that passes the mapper's FetchResult, changed or not, to the callback's
 * onSuccess; a null callback drops it.
 */
package ad.config.remote;

public final class AdConfigSuccessConsumer implements io.reactivex.functions.Consumer {
    public final RemoteConfigFetcher.FetchCallback callback;

    @Override
    public final void accept(Object obj) {
        RemoteConfigFetcher.FetchCallback callback = this.callback;
        // The cast holds because AdConfigMapper returns a FetchResult on every path that does not
        // throw.
        RemoteConfigFetcher.FetchResult result = (RemoteConfigFetcher.FetchResult) obj;

        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public AdConfigSuccessConsumer(RemoteConfigFetcher.FetchCallback callback) {
        this.callback = callback;
    }
}
