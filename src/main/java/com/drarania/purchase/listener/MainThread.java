package com.drarania.purchase.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs billing callbacks on the main thread: at once when already there, otherwise posted.
 */
final class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
