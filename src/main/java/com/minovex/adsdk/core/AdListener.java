package com.minovex.adsdk.core;

import androidx.annotation.Keep;

import ads.sdk.internal.common.error.AdError;

@Keep
public interface AdListener {
  void onAdUnitLoaded(String adUnitId);

  void onAdUnitError(String adUnitId, AdError error);

  void onAdClose(String adUnitId);

  void onRewardedVideoCompleted(String adUnitId);

  void onAdClicked(String adUnitId);

  void onImpression(String adUnitId);
}
