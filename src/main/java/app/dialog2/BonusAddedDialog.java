/*
 * Shows a confirmation popup once a bonus has been granted, choosing its icon and text from
 * bonusType; the popup closes on the button tap or on a touch outside.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.BaseDialog;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class BonusAddedDialog extends BaseDialog {

    public FrameLayout enjoyButton;
    /**
     * This is read only in onCreate, which runs on the first show(), so it must be set before
     * then; 0 selects the check icon and text, and any other value selects the hint ones.
     */
    public int bonusType = 0;

    public BonusAddedDialog(Context context){
        super(context, R.style.AppDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complete_bonus_added);
        setCanceledOnTouchOutside(true);
        enjoyButton = findViewById(R.id.fl_enjoy_it);
        // The debounced listener lets rapid repeated taps reach dismiss() only once per debounce
        // window.
        enjoyButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        ImageView bonusIcon = findViewById(R.id.bonus_icon);
        TextView bonusTips = findViewById(R.id.bonus_tips);

        if (bonusType == 0) {
            bonusIcon.setImageResource(R.drawable.ic_check_blue);
            bonusTips.setText(R.string.Double_Bonus);
        } else {
            bonusIcon.setImageResource(R.drawable.ic_hint_blue);
            bonusTips.setText(R.string.Double_bonus_hint);
        }
    }
}
