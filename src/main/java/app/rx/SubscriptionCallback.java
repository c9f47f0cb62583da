package app.rx;

import f.b.v.c_2;

/**
 * Receives the object handed to CallbackSubscriber.b so the caller can keep hold of it.
 */
public interface SubscriptionCallback {
    void onSubscription(c_2 d);
}
