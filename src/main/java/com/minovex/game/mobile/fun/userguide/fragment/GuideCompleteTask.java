/*
 * Posted by GuideCompleteCallback to run 500 ms after the guide finishes: plays the completion
 * sound, then shows the fragment's completion view.
 */
package com.minovex.game.mobile.fun.userguide.fragment;

import app.sound.SoundManager;

public class GuideCompleteTask implements Runnable {

  public final GuideCompleteCallback callback;
  public final String guideName;

  public GuideCompleteTask(GuideCompleteCallback callback, String guideName) {
    this.callback = callback;
    this.guideName = guideName;
  }

  @Override
  public void run() {
    SoundManager.instance.playGameCompleteSound();
    callback.fragment.showCompleteView();
  }
}
