/*
 * Dialog confirming that ads were removed. Its only action is an OK button that dismisses it
 * through a debounced listener, and an outside touch closes it as well.
 */
package app.setting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.dialog.BaseDialog;
import app.widget.DebouncedClickListener;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class RemoveAdsSuccessDialog extends BaseDialog {
    public FrameLayout okButton;


    public RemoveAdsSuccessDialog(Context context) {
        super(context, R.style.AppDialog);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_ads_success);
        setCanceledOnTouchOutside(true);
        // The OK view exists only once setContentView has run, so the field is filled here.
        okButton = findViewById(R.id.fl_ok);
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RemoveAdsSuccessDialog.this.dismiss();
            }
        });
    }
}
