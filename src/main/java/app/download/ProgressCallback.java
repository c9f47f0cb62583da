package app.download;

import i.f_2;
import i.s.c.l_2;

@f_2
public final class ProgressCallback extends l_2 implements i.s.b.l_2 {
    /**
     * Shared no-op for the one-argument callback slot; startPreEvent ignores progress.
     */
    public static final ProgressCallback INSTANCE = new ProgressCallback();

    @Override
    public Object invoke(Object o) {
        return i.l_2.a;
    }

    public ProgressCallback() {
        super(1);
    }
}
