/*
 * Snackbar callback that writes the same marker line to Logger, under the tag "permission", when a
 * snackbar is shown and when it is dismissed.
 */
package app.color;

import app.log.Logger;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarLogger extends Snackbar.Callback {
    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        Logger.e(2, "permission", " ========> ");
    }

    @Override
    public void onShown(Snackbar snackbar) {
        Logger.e(2, "permission", " ========> ");
    }
}
