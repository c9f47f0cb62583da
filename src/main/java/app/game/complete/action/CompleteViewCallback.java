/*
 * Implements ShareHelper.CompleteCallback with no methods of its own and only keeps the completion
 * view it was created for.
 */
package app.game.complete.action;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.ShareHelper;

// Callback handed to ShareHelper.showShareButtons.
public final class CompleteViewCallback implements ShareHelper.CompleteCallback {
    public final GameCompleteView view;

    public CompleteViewCallback(GameCompleteView gameCompleteView) {
        this.view = gameCompleteView;
    }
}
