package com.minovex.game.mobile.fun.userguide.fragment;

import android.os.SystemClock;

import app.common.MainHandler;
import app.common.Prefs;
import app.userguide.anim.GuideStepRunnable;
import newbie.guide.GuideCallback;

public class GuideCompleteCallback implements GuideCallback {

  public final NewUserGuideFragment fragment;

  public GuideCompleteCallback(NewUserGuideFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Called from the render thread when the guide moves on to the given step; the step's texts
   * are shown on the UI thread.
   */
  public void onStepComplete(int step) {
    fragment.runOnUiThread(new GuideStepRunnable(this, step));
  }

  @Override
  public void onGuideComplete(String guideName) {
    // The flag only ever moves from false to true here and is never reset.
    if (!Prefs.getBoolean("SP_KEY_COMPLETE_GUIDE", false)) {
      Prefs.putBoolean("SP_KEY_COMPLETE_GUIDE", true);
    }
    // The completion view appears 500 ms after the guide reports done, posted through MainHandler
    // under the fragment, which removes it when destroyed.
    MainHandler.handler.postAtTime(new GuideCompleteTask(this, guideName), fragment, SystemClock.uptimeMillis() + 500L);
  }
}
