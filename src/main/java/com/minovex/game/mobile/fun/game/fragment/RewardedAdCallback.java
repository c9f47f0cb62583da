package com.minovex.game.mobile.fun.game.fragment;

import android.util.Log;

import com.minovex.game.mobile.MyApplication;

import ads.core.AdEventListener;
import ads.model.error.AdError2;
import com.minovex.common.analyze.Analyze;
import app.color.ScreenUtils;
import app.common.Prefs;
import app.render.RenderConfig;

/**
 * Rewarded-ad callbacks for the puzzle fragment. The reward goes to fragment.onRewarded and the
 * close to fragment.onRewardClosed, both for the fragment's rewardType.
 */
public class RewardedAdCallback extends AdEventListener {
    public final PuzzleFragment fragment;

    public RewardedAdCallback(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reported when the ad is loaded (filled).
     */
    @Override
    public void onAdClosed(String pageSource) {
        if (!MyApplication.instance.pendingFlag) {
            Log.e("onBack", "adsFragment");
            Analyze.trackUI("adsdk", "back_ad_load", "-1");
        }
    }

    @Override
    public void onAdHidden(String pageSource) {
        String showFrom = "default";
        // Types 4 and 7 share one label; any unlisted type is logged as "default".
        int type = RenderConfig.initialValue;
        if (type == 1) {
            showFrom = "hint_0";
        } else if (type == 3) {
            showFrom = "live_0";
        } else if (type == 2) {
            showFrom = "check_0";
        } else if (type == 7 || type == 4) {
            showFrom = "double_bonus";
        } else if (type == 5) {
            showFrom = "check_clear";
        } else if (type == 8) {
            showFrom = "extra_life";
        }
        Analyze.trackUI("rewarded_ad_show", "show_from", showFrom);
    }

    @Override
    public void onAdFailed(String pageSource, AdError2 error) {
    }

    @Override
    public void onAdShown(String pageSource) {
        Analyze.trackUI("ad_rewarded_video", "click_from", ScreenUtils.isEmpty(pageSource) ? "-1" : pageSource);
    }

    /**
     * The reward is granted. If the game screen is not ready, there is one retry after 200 ms; if it
     * is still not ready, only a failure event is logged.
     */
    @Override
    public void onAdImpression(String pageSource) {
        // The reward time is kept in prefs. A reward dialog still up (its countdown showed the ad)
        // is closed.
        Prefs.putLong("SP_LAST_REWARD_ADS_SHOW_TIME", System.currentTimeMillis());
        if (fragment.hintRewardDialog != null) {
            fragment.hintRewardDialog.dismiss();
        }
        if (fragment.gameController != null && fragment.gameController.screen != null) {
            fragment.onRewarded(fragment.puzzle, true);
        } else {
            // retry shortly in case the game screen is not ready yet
            fragment.handler.postDelayed(() -> {
                if (fragment.gameController != null && fragment.gameController.screen != null) {
                    fragment.onRewarded(fragment.puzzle, true);
                } else {
                    Analyze.trackUI("ad_app_back", "game_screen_fail", "-1");
                }
            }, 200L);
        }
    }

    /**
     * The ad was closed: what the reward granted is shown, or the early close is logged.
     */
    @Override
    public void onAdClicked(String pageSource) {
        fragment.onRewardClosed(fragment.puzzle, true);
    }
}
