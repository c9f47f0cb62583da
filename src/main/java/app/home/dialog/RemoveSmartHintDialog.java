/*
 * Dialog asking whether to turn off smart hints, with an OK button and a cancel button, both
 * wrapped in debounced click listeners. OK stores false under SHOULD_SHOW_SMART_HINT in Prefs, but
 * only when the public listener field has been set, then dismisses. Cancel only dismisses. The
 * button fields are filled in onCreate after setContentView, so they stay null until the dialog is
 * first created.
 */
package app.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.Prefs;
import app.dialog.BaseDialog;
import app.widget.DebouncedClickListener;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class RemoveSmartHintDialog extends BaseDialog {
    public FrameLayout okButton;

    public TextView cancelButton;

    public SmartHintListener listener;

    public RemoveSmartHintDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    /**
     * Declares no methods; the OK handler only checks that one is set.
     */
    public interface SmartHintListener {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_smarthint);
        // Touching outside does not close this dialog; only the two buttons dismiss it.
        setCanceledOnTouchOutside(false);
        okButton = findViewById(R.id.okBtn);
        cancelButton = findViewById(R.id.cancelBtn);
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener is never called, only tested for null, so the caller must assign it
                // before OK is pressed or the preference is left unchanged.
                if (listener != null) {
                    Prefs.putBoolean("SHOULD_SHOW_SMART_HINT", false);
                }

                RemoveSmartHintDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Cancel leaves the preference untouched.
                RemoveSmartHintDialog.this.dismiss();
            }
        });
    }
}
