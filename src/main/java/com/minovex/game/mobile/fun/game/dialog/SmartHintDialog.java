package com.minovex.game.mobile.fun.game.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Asks whether the smart (idle) hint should be turned off. OK calls listener.onConfirm, Cancel
 * calls listener.onCancel; the listener may be set after show().
 */
public class SmartHintDialog extends AlertDialog {

    public Listener listener;

    public SmartHintDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.smart_hint_turn_off));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public interface Listener {
        void onConfirm();

        void onCancel();
    }
}
