/*
 * Rx success handler for the UAC fetch that forwards the FetchResult to onSuccess, or drops it
 * when the callback is null.
 */
package ad.config.remote;

public final class UacSuccessConsumer implements io.reactivex.functions.Consumer {
    public final RemoteConfigFetcher.FetchCallback callback;

    @Override
    public final void accept(Object obj) {
        RemoteConfigFetcher.FetchCallback callback = this.callback;
        // The cast holds because UacMapper returns a FetchResult on every path that does not
        // throw.
        RemoteConfigFetcher.FetchResult result = (RemoteConfigFetcher.FetchResult) obj;

        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public UacSuccessConsumer(RemoteConfigFetcher.FetchCallback callback) {
        this.callback = callback;
    }
}
