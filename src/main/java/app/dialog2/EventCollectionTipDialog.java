/*
 * Non-cancelable tip on the level completion screen with two actions. "View in collection" logs a
 * timing event, dismisses the dialog held by the callback and finishes the completion view with a
 * true result. "Close" logs a different event and dismisses this dialog. Both handlers cast the
 * listener to DialogCallback, so any other CollectionTipListener implementation throws
 * ClassCastException.
 */
package app.dialog2;

import app.ads.helper.AdUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.dialog.BaseDialog;
import app.game.complete.action.DialogCallback;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventCollectionTipDialog extends BaseDialog {

    public FrameLayout viewInCollectionLayout;

    public ImageView closeImg;

    public CollectionTipListener listener;

    public EventCollectionTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_event_collection_tip);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The back key cannot close it, so only the two handled taps end the dialog.
        setCancelable(false);

        viewInCollectionLayout = findViewById(R.id.fl_view_in_collection);
        viewInCollectionLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    DialogCallback callback = (DialogCallback) listener;
                    // Tracking is wrapped so that a failure reading the game board or puzzle id
                    // only prints a trace and does not block the navigation below.
                    try {
                        GameCompleteView completeView = callback.view;
                        AdUtils.trackLevelTime("click_pop_view_in_collection", completeView.elapsedMillis, completeView.levelInfo,
                                completeView.picId, completeView.gameController.getGameBoard().puzzle.getId());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Unlike close, this path dismisses through the callback's dialog reference
                    // and then finishes the completion view with true.
                    callback.dialog.dismiss();
                    GameCompleteView.finishWithResult(callback.view, true);
                }
            }
        });

        closeImg = findViewById(R.id.img_close);
        closeImg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    DialogCallback callback = (DialogCallback) listener;
                    try {
                        GameCompleteView completeView = callback.view;
                        AdUtils.trackLevelTime("click_pop_view_in_collection_close", completeView.elapsedMillis, completeView.levelInfo,
                                completeView.picId, completeView.gameController.getGameBoard().puzzle.getId());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // This runs even with no listener, so close always dismisses; only the tracking
                // depends on the listener.
                dismiss();
            }
        });
    }

    public interface CollectionTipListener {
    }
}
