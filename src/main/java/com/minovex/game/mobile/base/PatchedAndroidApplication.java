/*
 * In immersive mode, onPause queues one extra frame draw, delayed by 100 ms, on a private
 * single-thread executor, which onDestroy shuts down.
 */
package com.minovex.game.mobile.base;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PatchedAndroidApplication extends AndroidApplication {
    public static final int initialFrame=0;
    /**
     * A single worker keeps successive pause draws in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Runnable frameDrawer = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException whatever) {
            }
            graphics.onDrawFrame(null);
        }
    };

    @Override
    public void onPause() {
        if (useImmersiveMode) {
            executor.submit(frameDrawer);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdown lets an already-queued draw finish but refuses new ones.
        executor.shutdown();
        super.onDestroy();
    }
}
