/*
 * Starts AppLovin MAX initialization and reports it to a LoadCallback. The sdk field must be
 * assigned before initialize runs, since it is dereferenced without a check. This class never sets
 * sdk or settings itself. initialize sets the mediation provider to "max" and then calls
 * initializeSdk, whose listener logs the elapsed time and calls callback.onSuccess.
 */
package ads.aps;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import ads.core.LoadCallback;

import java.util.Map;

public class MaxSdkInitializer {

  public final Application application;
  public final Map<String, Object> extras;

  public AppLovinSdk sdk;
  public AppLovinSdkSettings settings;

  public MaxSdkInitializer(Application application, Map<String, Object> extras) {
    this.application = application;
    this.extras = extras;
  }

  public final void initialize(LoadCallback callback) {
    if(app.ads.helper.AdUtils.debugEnabled){
      app.ads.helper.AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Max");
      app.ads.helper.AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Max AppLovinSdkSetting: " + sdk.getSettings().toString());
      app.ads.helper.AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Max UserIdentifier: " + sdk.getUserIdentifier());
    }
    // Captured here so the listener can log elapsed milliseconds since initialization began.
    long currentTime = System.currentTimeMillis();
    sdk.setMediationProvider("max");
    sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
      @Override public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        if(app.ads.helper.AdUtils.debugEnabled){
          app.ads.helper.AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Max success，cost time："+ (System.currentTimeMillis() - currentTime));
          app.ads.helper.AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Max success：" + configuration.toString());
        }
        // Runs from the SDK listener, so callback must be non-null.
        callback.onSuccess();
      }
    });
  }

}
