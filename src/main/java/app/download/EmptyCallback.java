package app.download;

import i.f_2;
import i.s.c.l_2;

@f_2
public final class EmptyCallback extends l_2 implements i.s.b.a {
    /**
     * Shared no-op for the zero-argument callback slot; startPreEvent ignores completion.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public Object invoke() {
        return i.l_2.a;
    }

    public EmptyCallback() {
        super(0);
    }
}
