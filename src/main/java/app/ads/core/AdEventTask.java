package app.ads.core;

import app.ads.helper.AdUtils;

import android.os.Bundle;

import app.screen.EventDispatcher;

import java.util.Objects;

public final class AdEventTask implements Runnable {

    public final String eventName;
    public final Bundle params;

    public AdEventTask(String eventName, Bundle params) {
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void run() {
        // run throws NullPointerException if that field is null, or ClassCastException if it is
        // not a Handler.
        Objects.requireNonNull((EventDispatcher.Handler) AdUtils.eventTracker);
    }
}
