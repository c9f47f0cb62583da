/*
 * Dialog showing the mode-change tip text with a single OK button that dismisses it through a
 * debounced listener. Unlike the home removal dialogs, touching outside also closes it. The
 * description view's text is set in onCreate, after setContentView, from a string resource.
 */
package app.setting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.color.VersionUtil;
import app.dialog.BaseDialog;
import app.widget.DebouncedClickListener;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ModeChangeTipsDialog extends BaseDialog {
    public FrameLayout okButton;

    public ModeChangeTipsDialog(Context context) {
        super(context, R.style.AppDialog);
    }


    @Override
    public void dismiss() {
        // Only delegates to BaseDialog's dismiss.
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mode_change_tips);
        setCanceledOnTouchOutside(true);
        // Looked up after setContentView, so the field is null until onCreate runs.
        okButton = findViewById(R.id.fl_ok);
        TextView textView = findViewById(R.id.tv_desc);
        textView.setText(VersionUtil.isUpgradeFromOld() ? getContext().getResources().getString(R.string.MODE_CHANGE_TIPS) : getContext().getResources().getString(R.string.MODE_CHANGE_TIPS));
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ModeChangeTipsDialog.this.dismiss();
            }
        });
    }
}
