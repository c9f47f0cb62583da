/*
 * Passes APS banner bid results on to an optional ApsAdCallback delegate. When debug logging is
 * on, it first logs each failure with its code and message, and each success. A null delegate is
 * allowed, and the result is then only logged.
 */
package ads.aps;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

import app.ads.helper.AdUtils;

public final class BannerApsCallback implements DTBAdCallback {

  public final ApsAdCallback delegate;

  public BannerApsCallback(ApsAdCallback delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onFailure(@NonNull AdError adError) {
    if(AdUtils.debugEnabled){
      AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Banner DTBAdCallback onFailure："+adError.getCode()+" "+adError.getMessage());
    }
    if (delegate != null) delegate.onFailure(adError);
  }

  @Override public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
    if(AdUtils.debugEnabled){
      AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Banner DTBAdCallback onSuccess");
    }
    if (delegate != null) delegate.onSuccess(dtbAdResponse);
  }
}
