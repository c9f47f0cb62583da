/*
 * Starts third-party ad network adapters and tracks which ones are started or failed. initAdapter
 * looks up the adapter's app settings by its name in AdConfigRepository and passes them, via
 * buildInitParams, to the adapter's initialize together with a callback. The callback reports
 * failures as an analytics event and moves the adapter in or out of failedAdapters. Each adapter's
 * initialize is called at most once unless that call throws. One shared instance is reachable
 * through SingletonHolder.
 */
package app.adsdk.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.ads.core.AdConfigRepository;
import app.ads.core.AdSessionStore;
import app.ads.core.AttachedNetwork;
import app.ad.config.AdConfigManager;
import ad.config.model.AppInfo;
import ads.core.AdNetwork;
import ads.core.LoadCallback;
import ads.model.error.AdError2;

import com.minovex.adsdk.common.Adapter;

import app.ads.helper.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdapterRepository {

  private static final String TAG = "ADSDK.AdapterRepository";
  public final Set<AdNetwork> networks = new HashSet<>();
  /**
   * Adapters whose initialization has been started, compared by Adapter's own equality; this set
   * is what stops a second initialize call for the same adapter.
   */
  public final Set<Adapter> initAdapters = new HashSet<>();
  /**
   * customAdapter init 失败的平台
   */
  public final Set<Adapter> failedAdapters = new HashSet<>();
  public final Map<AdNetwork, Adapter> adapterMap = new HashMap<>();

  public AdapterRepository() {
  }

  /**
   * init 自定义平台
   */
  public void initAdapter(final Adapter adapter) {
    try {
      if (adapter != null && !initAdapters.contains(adapter)) {
        // Marked before initialize runs so that a repeated call skips it; the catch below removes
        // the mark again so a later call can retry.
        initAdapters.add(adapter);
        long begin = System.currentTimeMillis();
        Log.d(TAG, "doInitAdapter : " + adapter.getAdapterName());
        AdConfigRepository adConfigRepository = AdConfigRepository.InstanceHolder.INSTANCE;
        String adPlatformName = adapter.getAdapterName();
        // A name with no config entry gives null here, and reading appId then throws into the
        // catch, which records the adapter as failed.
        AppInfo appInfo = adConfigRepository.networkConfigs.get(adPlatformName);
        adapter.initialize(AdConfigManager.getInstance().config.application,
            appInfo.appId,
            buildInitParams(adapter, appInfo),
            new LoadCallback() {
          @Override
          public void onFailed(AdError2 error) {
            String platform = adapter.getAdapterName();
            String errorCode = error.code + "";
            String errorMessage = error.getMessage();
            try {
              Bundle bundle = new Bundle();
              bundle.putString("config_id", AdConfigRepository.InstanceHolder.INSTANCE.configId);
              bundle.putString("sdk_version", "4.5.1.8");
              bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
              bundle.putString("primary_network", platform);
              bundle.putString("error_code", errorCode);
              bundle.putString("error_message", errorMessage);
              AdUtils.sendEvent("adsdk_adapter_init_error", bundle);
            } catch (Throwable e) {
              e.printStackTrace();
            }
            failedAdapters.add(adapter);
          }

          @Override
          public void onSuccess() {
            // Clears a failure recorded by an earlier attempt, so failedAdapters reflects the
            // latest outcome per adapter.
            failedAdapters.remove(adapter);
          }
        });
        if (AdUtils.debugEnabled) {
          // Measures only the time until initialize returns, not until a callback fires; abs keeps
          // it non-negative if the wall clock moved back.
          long duration = Math.abs(System.currentTimeMillis() - begin);
          String infoStr = "adapter init Platform : " + adapter.getAdapterName() + "  duration : "
              + duration;
          AdUtils.logInfo(TAG, infoStr);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      initAdapters.remove(adapter);
      failedAdapters.add(adapter);
      String msg = "sendAdapter2MainThread() exception = " + e.toString();
      if (AdUtils.debugEnabled) {
        Log.w(TAG, msg);
      }
    }
  }

  public Adapter getAdapter(AdNetwork adNetwork) {
    return adapterMap.get(adNetwork);
  }

  /**
   * Every adapter gets appID, appKey, appSign and userID from its AppInfo. Only the adapter named
   * "max" also gets apsAppKey and allAdUnitIds.
   */
  public final Map<String, Object> buildInitParams(Adapter adapter, AppInfo appInfo) {
    Map<String, Object> initParams = new HashMap<>(4);
    initParams.put("appID", appInfo.appId);
    initParams.put("appKey", appInfo.appKey);
    initParams.put("appSign", appInfo.appSign);
    initParams.put("userID", appInfo.userId);
    if (!TextUtils.equals(adapter.getAdapterName(), "max")) {
      return initParams;
    }
    // 对于max adapter，需要传入aps appkey
    String apsappKey = "";
    AdConfigRepository adConfigRepository = AdConfigRepository.InstanceHolder.INSTANCE;
    // Takes the APS appId of the first ad unit, in the map's iteration order, that has an APS
    // network attached, and ignores the rest.
    for (String adUnitId : adConfigRepository.adUnits.keySet()) {
      AttachedNetwork attachedNetwork =
          adConfigRepository.adUnits.get(adUnitId).findAttachNetwork(AdNetwork.APS);
      if (attachedNetwork != null) {
        apsappKey = attachedNetwork.appId;
        break;
      }
    }
    // If no unit has APS, or its appId is empty, the apsAppKey key is left out entirely rather
    // than sent empty.
    if (!TextUtils.isEmpty(apsappKey)) {
      initParams.put("apsAppKey", apsappKey);
    }
    // 添加所有广告位adUnitId
    initParams.put("allAdUnitIds", new ArrayList<>(adConfigRepository.adUnits.keySet()));
    return initParams;
  }

  public static class SingletonHolder {

    /**
     * Created when SingletonHolder is first touched, so the repository exists from then on for the
     * whole process.
     */
    public static final AdapterRepository INSTANCE = new AdapterRepository();
  }
}
