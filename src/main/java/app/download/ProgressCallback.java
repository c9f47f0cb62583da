/*
 * A shared one-argument callback that ignores its argument and returns Unit; startPreEvent passes
 * it as the progress handler.
 */
package app.download;

import kotlin.jvm.internal.Lambda;

public final class ProgressCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final ProgressCallback INSTANCE = new ProgressCallback();

    @Override
    public Object invoke(Object o) {
        return kotlin.Unit.INSTANCE;
    }

    public ProgressCallback() {
        super(1);
    }
}
