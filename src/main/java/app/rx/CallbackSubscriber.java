/*
 * Base MaybeObserver that hands the subscription's Disposable to an optional SubscriptionCallback.
 * onSuccess and onError are left to subclasses, and completion without a value does nothing.
 */
package app.rx;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public abstract class CallbackSubscriber<T> implements MaybeObserver<T> {

    public SubscriptionCallback callback;

    public CallbackSubscriber(SubscriptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) {
            callback.onSubscription(d);
        }
    }

    @Override
    public void onComplete() {

    }
}
