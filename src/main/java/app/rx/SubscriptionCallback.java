/*
 * Receives the Disposable when a CallbackSubscriber is subscribed.
 */
package app.rx;

import io.reactivex.disposables.Disposable;

public interface SubscriptionCallback {
    void onSubscription(Disposable d);
}
