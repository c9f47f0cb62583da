package app.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minovex.game.mobile.fun.game.fragment.PuzzleHintCallback;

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
     * Declares no methods; the OK handler casts it to PuzzleHintCallback.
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
        // Outside taps do not close it, so only OK or cancel dismiss it.
        setCanceledOnTouchOutside(false);
        okButton = findViewById(R.id.okBtn);
        cancelButton = findViewById(R.id.cancelBtn);
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    // A listener that is not a PuzzleHintCallback throws ClassCastException here.
                    SmartHintListener listener1 = (PuzzleHintCallback) listener;
                    // Stored only when a listener is set; without one, OK only dismisses.
                    Prefs.putBoolean("SHOULD_SHOW_SMART_HINT", false);
                }

                RemoveSmartHintDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RemoveSmartHintDialog.this.dismiss();
            }
        });
    }
}
