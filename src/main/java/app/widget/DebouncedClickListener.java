package app.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within the interval of the last one it passed on.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public final long interval;
    public long lastClickTime;

    public DebouncedClickListener() {
        this(500);
    }

    public DebouncedClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(view);
    }

    public abstract void onDebouncedClick(View view);
}
