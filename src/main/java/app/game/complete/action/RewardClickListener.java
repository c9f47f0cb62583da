/*
 * Debounced click handler that sets RenderConfig.initialValue to 9 and shows a rewarded ad for the
 * completion placement.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.AdsUtil;
import app.render.RenderConfig;
import app.widget.DebouncedClickListener;

import java.util.Objects;

/**
 * 视频广告 奖励
 */
public class RewardClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public RewardClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        // A missing puzzle fragment throws here, before any state changes or any ad request.
        Objects.requireNonNull(view.puzzleFragment);
        RenderConfig.initialValue = 9;
        AdsUtil.showAd("HappyPixeld_Android_Reward", "complete");
    }
}
