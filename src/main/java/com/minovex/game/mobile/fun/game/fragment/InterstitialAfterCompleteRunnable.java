/*
 * Clears completeHandled first and skipInterAd last, and between them chooses whether to return to
 * the game directly or to call showInterstitial.
 */
package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

import app.game.control.GameScreen;

/**
 * Leaves the complete screen: finishes the game or moves on, possibly through an interstitial ad
 */
public class InterstitialAfterCompleteRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final GameScreen.StartMode completeAction;

    public InterstitialAfterCompleteRunnable(PuzzleFragmentListener owner, GameScreen.StartMode completeAction) {
        this.owner = owner;
        this.completeAction = completeAction;
    }

    @Override
    public void run() {
        owner.fragment.completeHandled = false;

        if (owner.fragment.mode == 1 && owner.fragment.gameContainer != null) {
            PuzzleFragment.showHearts(owner.fragment, false);
        }
        // Entrance type 1, or a launch from push or push_dc, returns to the game at once with no
        // interstitial.
        if (1 == owner.fragment.entranceType || "push".equals(owner.fragment.from) || "push_dc".equals(owner.fragment.from)) {
            owner.fragment.backToGame();
        } else {
            owner.fragment.stopHintTimer();
            if (completeAction == GameScreen.StartMode.NEXT) {
                owner.fragment.gameCompleteView.hide();
                owner.fragment.gameContainer.setVisibility(View.VISIBLE);
                // Here, if showInterstitial returns false, backToGame runs instead; in the other
                // branch the result is ignored.
                if (!owner.fragment.showInterstitial("HappyPixeld_Android_Inter", owner.fragment.from, true, false, false)) {
                    owner.fragment.backToGame();
                }
            } else {
                owner.fragment.showInterstitial("HappyPixeld_Android_Inter", owner.fragment.from, false, false, false);
            }
        }

        // Reset on every path, after the branch above has finished.
        owner.fragment.skipInterAd = false;
    }
}
