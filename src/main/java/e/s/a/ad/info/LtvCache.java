/*
 * Looks up a stored repeat-LTV value in the adsdk_ltv_repeat preferences, using the text of the
 * ltv field as the key.
 */
package e.s.a.ad.info;

import android.app.Application;

import ads.core.ActivityTracker;
import ads.core.PrefsCache;

public class LtvCache {
  public double ltv;

  public double getRepeatLtv() {
    double ltv = 0f;
    Application application = ActivityTracker.Holder.INSTANCE.application;
    // Double.toString form, e.g. an ltv of 1.5 gives the key "1.5".
    String key = String.valueOf(this.ltv);
    // Without a tracked application, a missing key ("0") or a parse failure, the result stays 0.
    if (application != null) {
      try {
        ltv = Double.parseDouble(
            PrefsCache.getOrCreate(application, "adsdk_ltv_repeat")
                .prefs.getString(key, "0"));
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return ltv;
  }
}
