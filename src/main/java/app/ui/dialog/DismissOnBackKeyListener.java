/*
 * Dismisses the given dialog fragment on the back key and reports the key as handled only in that
 * case.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

/**
 * 监听返回键，关闭对话框.
 */
public final class DismissOnBackKeyListener implements DialogInterface.OnKeyListener
{
    public final BaseDialogFragment dialog;

    public DismissOnBackKeyListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
    {
        DialogFragment dialog = this.dialog;

        boolean handled = false;

        // Only ACTION_DOWN counts, so one press dismisses once and the matching ACTION_UP is
        // passed on unhandled.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            handled = true;
        }
        return handled;
    }
}
