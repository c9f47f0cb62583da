/*
 * Dialog confirming removal of the home screen's continue-practice entry. OK, when the listener
 * field is set, hides the fragment's continuePracticeBtnContainer and stores false under
 * SP_KEY_SHOW_PRACTISE, then dismisses. Cancel only dismisses. Outside touches are ignored, and
 * the buttons are looked up only in onCreate.
 */
package app.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.Prefs;
import app.dialog.BaseDialog;
import app.home.listener.HomeRemoveWarningListener;
import app.widget.DebouncedClickListener;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class RemoveWarningDialog extends BaseDialog {
    public FrameLayout okButton;

    public TextView cancelButton;

    public RemoveWarningListener listener;

    public RemoveWarningDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    /**
     * Declares no methods; it serves only as the field type, and OK casts the value to a concrete
     * class.
     */
    public interface RemoveWarningListener {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_warning);
        setCanceledOnTouchOutside(false);
        okButton = findViewById(R.id.okBtn);
        cancelButton = findViewById(R.id.cancelBtn);
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    // The listener must be a HomeRemoveWarningListener, because its fragment field
                    // gives access to the view to hide; any other implementation makes this cast
                    // throw ClassCastException.
                    HomeRemoveWarningListener listener1 = (HomeRemoveWarningListener) listener;
                    listener1.fragment.continuePracticeBtnContainer.setVisibility(View.GONE);
                    // The button is hidden at once and the preference records the choice.
                    Prefs.putBoolean("SP_KEY_SHOW_PRACTISE", false);
                }

                RemoveWarningDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RemoveWarningDialog.this.dismiss();
            }
        });
    }
}
