/*
 * Reacts to reward ad events for one stage and shares a one-element boolean array as a flag with
 * its creator. An impression sets the flag. A later click records the reward and interstitial show
 * times and, if the flag is set, plays the stage. The failure, hidden and closed callbacks are
 * empty.
 */
package app.event.achieve;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;

import ads.core.AdEventListener;
import ads.model.error.AdError2;
import app.color.ScreenUtils;
import app.progress.GamePrefs;
import app.common.Prefs;

public class RewardAdCallback extends AdEventListener {

  public final EventActivity.EventStateHolder callback;
  /**
   * A one-element array, so the flag set in onAdImpression is visible to onAdClicked and to any
   * other holder of the array.
   */
  public final boolean[] flags;
  public final StageEntity entity;

  public RewardAdCallback(EventActivity.EventStateHolder callback, boolean[] flags, StageEntity entity) {
    this.callback = callback;
    this.flags = flags;
    this.entity = entity;
  }

  @Override
  public void onAdFailed(String scene, AdError2 error) {}

  @Override
  public void onAdHidden(String scene) {}

  @Override
  public void onAdShown(String scene) {
    ScreenUtils.isEmpty(scene);
  }

  @Override
  public void onAdClicked(String scene) {
    // Both timestamps are written before the flag check, so they are recorded even when no
    // impression was seen.
    Prefs.putLong("SP_LAST_REWARD_ADS_SHOW_TIME", System.currentTimeMillis());
    GamePrefs.saveLastInterAdsShowTime();
    if (flags[0]) {
      callback.activity.playStage(entity);
    }
  }

  @Override
  public void onAdImpression(String scene) {
    flags[0] = true;
  }

  @Override
  public void onAdClosed(String scene) {}
}
