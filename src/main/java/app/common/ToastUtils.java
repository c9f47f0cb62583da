/*
 * Shows toasts with the application context from ScreenUtils, so callers need no Context; the
 * literals 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
 */
package app.common;

import android.widget.Toast;

import androidx.annotation.StringRes;

import app.color.ScreenUtils;

public class ToastUtils {
    public static void showLongToast(CharSequence charSequence) {
        Toast.makeText(ScreenUtils.getAppContext(), charSequence, 1).show();
    }

    public static void showShortResToast(@StringRes int i) {
        Toast.makeText(ScreenUtils.getAppContext(), i, 0).show();
    }

    public static void showShortToast(CharSequence charSequence) {
        Toast.makeText(ScreenUtils.getAppContext(), charSequence, 0).show();
    }
}
