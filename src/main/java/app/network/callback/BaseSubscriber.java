/*
 * Default RxJava subscriber: onNext casts each item to CommonResponse and logs an error, calling
 * non-null items a data error and null ones empty; onError logs the throwable.
 */
package app.network.callback;

import app.log.Logger;
import app.network.model.CommonResponse;
import rx.Subscriber;

public abstract class BaseSubscriber extends Subscriber {
    @Override
    public void onNext(Object obj) {
        if (((CommonResponse) obj) != null) {
            Logger.error(new Throwable("Get data error !"));
        } else {
            Logger.error(new Throwable("Response from server is empty !"));
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable);
    }
}
