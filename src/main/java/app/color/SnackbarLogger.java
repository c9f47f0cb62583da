package app.color;

import com.google.android.material.snackbar.Snackbar;

/**
 * Logs the same message on show and on dismiss, and ignores the dismiss event code.
 */
public class SnackbarLogger extends Snackbar.Callback {
    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        e.y.a.a.e(2, "permission", " ========> ");
    }

    @Override
    public void onShown(Snackbar snackbar) {
        e.y.a.a.e(2, "permission", " ========> ");
    }
}
