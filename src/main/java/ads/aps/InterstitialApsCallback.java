/*
 * Passes APS interstitial bid results on to an optional ApsAdCallback delegate. When debug logging
 * is on, it first logs each failure with its code and message, and each success. A null delegate
 * is allowed, and the result is then only logged.
 */
package ads.aps;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

import app.ads.helper.AdUtils;

public final class InterstitialApsCallback implements DTBAdCallback {

  public final ApsAdCallback delegate;

  public InterstitialApsCallback(ApsAdCallback delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onFailure(@NonNull AdError adError) {
    if(AdUtils.debugEnabled){
      AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Inter DTBAdCallback onFailure："+adError.getCode()+" "+adError.getMessage());
    }
    if (delegate != null) delegate.onFailure(adError);
  }

  @Override public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
    if(AdUtils.debugEnabled){
      AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Inter DTBAdCallback onSuccess");
    }
    if (delegate != null) delegate.onSuccess(dtbAdResponse);
  }
}
