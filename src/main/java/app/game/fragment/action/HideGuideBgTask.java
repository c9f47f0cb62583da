package app.game.fragment.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class HideGuideBgTask implements Runnable {

    public final PuzzleFragment.GameCallback gameCallback;

    public HideGuideBgTask(PuzzleFragment.GameCallback gameCallback) {
        this.gameCallback = gameCallback;
    }

    @Override
    public final void run() {
        // flGuideBg is not null-checked, so it must exist when this runs.
        gameCallback.fragment.flGuideBg.setVisibility(View.GONE);
    }
}
