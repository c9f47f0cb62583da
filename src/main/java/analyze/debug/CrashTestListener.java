/*
 * Click handler, shared through one static instance, that throws an ArithmeticException on each
 * click so the installed crash handler runs.
 */
package analyze.debug;

import android.view.View;

import com.drarania.analyze.inner.debug.InnerEventDebugActivity;

public final class CrashTestListener implements View.OnClickListener {
    public static final CrashTestListener INSTANCE;

    @Override
    public final void onClick(View it) {
        int b = InnerEventDebugActivity.ZERO;
        // deliberately crashes to test the crash handler
        int ret = 1 / 0;
    }

    static {
        INSTANCE = new CrashTestListener();
    }
}
