package app.rx;

import f.b.p_2;
import f.b.v.c_2;

/**
 * Base p_2 that forwards the argument of b to an optional callback; onComplete does nothing, and
 * subclasses supply the other methods.
 */
public abstract class CallbackSubscriber<T> implements p_2<T> {

    public SubscriptionCallback callback;

    public CallbackSubscriber(SubscriptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void b(c_2 d) {
        // With no callback the argument is simply dropped.
        if (callback != null) {
            callback.onSubscription(d);
        }
    }

    @Override
    public void onComplete() {

    }
}
