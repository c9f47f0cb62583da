package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

import base.kit.game.core.screen.GameScreen;

/**
 * Leaves the complete screen: finishes the game or moves on, possibly through an interstitial ad
 */
public class InterstitialAfterCompleteRunnable implements Runnable {
    public final PuzzleFragment.GameCallback owner;
    public final GameScreen.CompleteAction completeAction;

    public InterstitialAfterCompleteRunnable(PuzzleFragment.GameCallback owner, GameScreen.CompleteAction completeAction) {
        this.owner = owner;
        this.completeAction = completeAction;
    }

    @Override
    public void run() {
        PuzzleFragment.clearCompleteState(owner.fragment);

        if (owner.fragment.gameType == 1 && owner.fragment.gameContainer != null) {
            owner.fragment.resetChallengeView();
        }
        // Only these sources finish without any interstitial; entryType 1 does the same. source
        // must be non-null here, since equals is called on it.
        if (1 == owner.fragment.entryType || owner.fragment.source.equals("push") || owner.fragment.source.equals("push_dc")) {
            owner.fragment.finishGame();
        } else {
            owner.fragment.releaseGameView();
            if (completeAction == GameScreen.CompleteAction.NEXT) {
                owner.fragment.gameCompleteView.showContent();
                owner.fragment.gameContainer.setVisibility(View.VISIBLE);
                // When showInterstitial returns false, the game finishes here so the NEXT path
                // does not stop on the complete view.
                if (!owner.fragment.showInterstitial("inter1", owner.fragment.source, true, false, false)) {
                    owner.fragment.finishGame();
                }
            } else {
                owner.fragment.showInterstitial("inter1", owner.fragment.source, false, false, false);
            }
        }

        // Cleared on every path, including the finish branches.
        owner.fragment.isProcessing = false;
    }
}
