/*
 * A shared no-argument callback that does nothing and returns Unit; startPreEvent uses it as its
 * completion handler.
 */
package app.download;

import kotlin.jvm.internal.Lambda;

public final class EmptyCallback extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public EmptyCallback() {
        super(0);
    }
}
