/*
 * Collection tip listener that keeps both the completion view and its dialog.
 * PositionAnimationListener creates it right after the dialog and assigns it before showing.
 */
package app.game.complete.action;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.dialog2.EventCollectionTipDialog;

public class DialogCallback implements EventCollectionTipDialog.CollectionTipListener {
    public final GameCompleteView view;
    public final EventCollectionTipDialog dialog;

    public DialogCallback(GameCompleteView view, EventCollectionTipDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }
}
