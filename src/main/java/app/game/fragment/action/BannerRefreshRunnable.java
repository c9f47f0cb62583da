/*
 * Runs as a posted task. It shows the fragment's banner only when the ad helper reports the banner
 * placement ready, and logs each refresh through the libGDX application logger.
 */
package app.game.fragment.action;

import app.color.AdsUtil;
import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class BannerRefreshRunnable implements Runnable {
    public final PuzzleFragment fragment;

    @Override
    public final void run() {
        PuzzleFragment fragment = this.fragment;
        // When the placement is not ready nothing happens, and no retry is scheduled here.
        if (AdsUtil.isPlacementReady("HappyPixeld_Android_Banner", "HappyPixeld_Android_Banner")) {
            fragment.showBanner();
            Gdx.app.log("bannner", "refresh");
        }
    }

    public BannerRefreshRunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }
}
