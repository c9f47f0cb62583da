package com.minovex.game.mobile.fun.game.fragment;

import android.util.Log;

import com.minovex.game.mobile.MyApplication;

import base.kit.ads.listener.RewardedAdListener;
import base.kit.ads.listener.model.AdError;
import base.kit.game.core.state.RewardType;
import base.kit.game.core.util.Analytics;
import base.kit.game.core.util.DisplayUtil;
import base.kit.util.storage.Prefs;

/**
 * Rewarded-ad callbacks for the puzzle fragment. Ad state is cleared after both close and reward.
 */
public class RewardedAdCallback extends RewardedAdListener {
    public final PuzzleFragment fragment;

    public RewardedAdCallback(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(String pageSource){
    }

    @Override
    public void onAdClosed(String pageSource) {
        // Errors in this block are only printed, so the adLoaded check below still runs.
        try {
            if (fragment != null && fragment.gameEngine != null && fragment.gameEngine.getInput() != null) {
                int wrongCount = fragment.countErrors(fragment.gameEngine.getInput().selected);
                // When countErrors gives 0 for the current selection, showErrorDialog(0) is
                // called.
                if (wrongCount == 0) {
                    fragment.showErrorDialog(0);
                }
            }
            PuzzleFragment.clearAdState(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!MyApplication.instance.adLoaded){
            Log.e("onBack", "adsFragment");
            Analytics.logEvent("adsdk","back_ad_load","-1");
        }
    }

    @Override
    public void onAdShown(String pageSource) {
        String showFrom = "default";
        // Types 4 and 7 share one label; any unlisted type is logged as "default".
        int type = RewardType.current;
        if(type == 1){
            showFrom = "hint_0";
        }else if(type == 3){
            showFrom = "live_0";
        }else if(type == 2){
            showFrom = "check_0";
        }else if(type == 7 || type == 4){
            showFrom = "double_bonus";
        }else if(type == 5){
            showFrom = "check_clear";
        }else if(type == 8){
            showFrom = "extra_life";
        }
        Analytics.logEventParams("rewarded_ad_show", new String[]{"show_from", showFrom});
    }


    @Override
    public void onAdLoadFailed(String pageSource, AdError error) {

    }

    @Override
    public void onAdClicked(String pageSource) {
        Analytics.logEvent("ad_rewarded_video", "click_from", DisplayUtil.isEmpty(pageSource) ? "-1" : pageSource);
    }


    @Override
    public void onRewarded(String pageSource) {
        // The reward time is kept both in prefs and on the fragment.
        Prefs.putLong("SP_LAST_REWARD_ADS_SHOW_TIME", System.currentTimeMillis());
        fragment.lastAdShowTime = System.currentTimeMillis();
        if (fragment.rewardDialog != null) {
            fragment.rewardDialog.dismiss();
        }
        // If the screen is not ready, there is one retry after 200 ms. If it is still not ready,
        // only a failure event is logged and no popup is shown.
        if (fragment.gameEngine != null && fragment.gameEngine.screen != null) {
            fragment.showRewardPopup(fragment.rewardType, true);
        } else {
            // retry shortly in case the game screen is not ready yet
            fragment.uiHandler.postDelayed(() -> {
                if (fragment.gameEngine != null && fragment.gameEngine.screen != null) {
                    fragment.showRewardPopup(fragment.rewardType, true);
                } else {
                    Analytics.logEvent("ad_app_back", "game_screen_fail", "-1");
                }
            }, 200L);
        }
        // Runs at once, before any retry fires.
        PuzzleFragment.clearAdState(fragment);
    }

    @Override
    public void onAdShowFailed(String pageSource) {
        // A show failure asks again for the same reward type.
        fragment.showRewardAd(fragment.rewardType , true);
    }
}
