/*
 * Callback interface, kept through code shrinking by @Keep, that reports load, error, close,
 * reward completion, click and impression events for each ad unit id.
 */
package com.minovex.adsdk.core;

import androidx.annotation.Keep;

import ads.model.error.AdError2;

@Keep
public interface AdListener {
  void onAdUnitLoaded(String adUnitId);

  void onAdUnitError(String adUnitId, AdError2 error);

  void onAdClose(String adUnitId);

  void onRewardedVideoCompleted(String adUnitId);

  void onAdClicked(String adUnitId);

  void onImpression(String adUnitId);
}
