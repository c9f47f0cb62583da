package app.network.callback;

import app.log.Logger;
import app.network.model.CommonResponse;
import q.k_2;

public abstract class BaseSubscriber extends k_2 {
    @Override
    public void a(Object obj) {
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
