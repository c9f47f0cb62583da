/*
 * Loads every ad unit of one placement through per-network adapters, and turns adapter callbacks
 * into analytics events and listener notifications. load keeps the units whose adapter accepts a
 * load and calls loadUnit on each. loadUnit assigns a fresh request id, records a start time and
 * hands off to the subclass's loadWithAdapter. Fill, failure, show, click and revenue callbacks
 * look the unit up in the global config, build an event Bundle and forward a network name to
 * statusListener. retryLoad and DelayedLoadTask re-enter loadUnit with back-off, and fillNotified
 * limits fill notification to one per load round.
 */
package app.ads.maxload;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import app.adsdk.adapter.AdapterRepository;
import ads.core.ActivityTracker;
import ads.core.AdEventListener;
import ads.core.AdFormat;
import ads.core.AdNetwork;
import ads.model.error.AdError2;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdProvider;
import app.ads.core.AdSessionStore;
import app.ads.core.AdUnit;
import app.ads.core.PlacementAdUnit;
import app.ads.ltv.AdLoadRunner;
import app.ads.ltv.LtvIncreaseTask;
import app.ads.helper.AdUtils;
import app.util.AnimationUtils2;

import com.minovex.adsdk.common.Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class MaxLoadStrategy implements AdProvider, Adapter.AdLoadListener, Adapter.AdEventListener, ActivityTracker.ActivityListener {
    /**
     * Handler on the main looper; retryLoad posts DelayedLoadTask here, so delayed reloads run on
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives network-name notifications from the callbacks; every use checks it for null, so it
     * may stay unset.
     */
    public AdEventListener statusListener;
    /**
     * Placement resolved in the constructor; load and findReadyUnit iterate its adUnits and assume
     * it is non-null.
     */
    public PlacementAdUnit adUnit;
    /**
     * Start time in milliseconds per adUnitId, written by loadUnit just before the adapter call
     * and read by elapsedSince for fill and failure durations.
     */
    public final Map<String, Long> loadStartTimes = new HashMap<>();
    /**
     * Per-unit count of no-network retries; onRewarded resets it to 0, so back-off starts again at
     * 2 seconds after a fill.
     */
    public final Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Set once the first fill of a load round reaches statusListener; load and loadUnit(unit,
     * true) clear it so the next round reports again.
     */
    public boolean fillNotified = false;

    /**
     * Looks up the placement by id in the config singleton and registers this instance with
     * ActivityTracker as an activity listener.
     */
    public MaxLoadStrategy(String placementId) {
        adUnit = AdConfigRepository.InstanceHolder.INSTANCE.placements.get(placementId);
        ActivityTracker.Holder.INSTANCE.addListener(this);
    }


    /**
     * Reports a load request for a known unit. For a disabled placement it only writes a local log
     * when AdUtils.debugEnabled is set, and nothing is sent. current_high_price is always 0. Any
     * exception is caught and printed, so callback delivery carries on.
     */
    @Override
    public void onLoaded(String adUnitId, String uuid) {
        try {
            Bundle bundle = new Bundle();
            AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
            AdUnit unit = adsConfig.adUnits.get(adUnitId);
            if (unit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            // The placement is taken from the unit's own placementId, not from the strategy's
            // adUnit field.
            PlacementAdUnit placement = adsConfig.getPlacement(unit.placementId);
            if (!placement.enabled) {
                if (AdUtils.debugEnabled) {
                    bundle.putString("config_id", adsConfig.configId);
                    bundle.putString("sdk_version", "4.5.1.8");
                    bundle.putString("primary_network", unit.network.value);
                    bundle.putString("ad_unit_id", adUnitId);
                    bundle.putString("placement", unit.placementId);
                    bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
                    bundle.putString("ad_request_id", uuid);
                    bundle.putDouble("floor_price", unit.price);
                    bundle.putDouble("current_high_price", 0);
                    AdUtils.logBundle("adsdk_ad_request", bundle, false);
                }
                return;
            }
            bundle.putString("config_id", adsConfig.configId);
            bundle.putString("sdk_version", "4.5.1.8");
            bundle.putString("primary_network", unit.network.value);
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", unit.placementId);
            bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
            bundle.putString("ad_request_id", uuid);
            bundle.putDouble("floor_price", unit.price);
            bundle.putDouble("current_high_price", 0);
            AdUtils.sendEvent("adsdk_ad_request", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a successful fill. It resets the retry count, measures the load duration, sends
     * adsdk_ad_fill (or only logs it for a disabled placement), notifies statusListener.onAdClosed
     * at most once per round, and adopts the reported ad_value as the unit's new price.
     */
    @Override
    public void onRewarded(String adUnitId, String uuid, Bundle extras) {
        if (AdUtils.debugEnabled) {
            AnimationUtils2.logWithTag("onSuccess : ", adUnitId, "ADSDK.MaxLoadStrategy");
        }
        AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
        AdUnit unit = adsConfig.adUnits.get(adUnitId);
        retryCounts.put(adUnitId, 0);
        // unit is used outside the try block here, so the adUnitId must exist in adUnits. Banners
        // always report a duration of 0.
        long duration = unit.adType == AdFormat.BANNER ? 0 : elapsedSince(adUnitId);
        try {
            AdUnit adUnit = adsConfig.adUnits.get(adUnitId);
            PlacementAdUnit placement = adsConfig.getPlacement(adUnit.placementId);
            if (!placement.enabled) {
                if (AdUtils.debugEnabled) {
                    Bundle bundle = new Bundle();
                    bundle.putAll(extras);
                    bundle.putString("config_id", adsConfig.configId);
                    bundle.putString("sdk_version", "4.5.1.8");
                    bundle.putString("primary_network", adUnit.network.value);
                    bundle.putString("ad_unit_id", adUnitId);
                    bundle.putString("placement", adUnit.placementId);
                    bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
                    bundle.putString("ad_request_id", uuid);
                    bundle.putDouble("duration", duration);
                    AdUtils.logBundle("adsdk_ad_fill", bundle, false);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putAll(extras);
                bundle.putString("config_id", adsConfig.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("primary_network", adUnit.network.value);
                bundle.putString("ad_unit_id", adUnitId);
                bundle.putString("placement", adUnit.placementId);
                bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
                bundle.putString("ad_request_id", uuid);
                bundle.putDouble("duration", duration);
                AdUtils.sendEvent("adsdk_ad_fill", bundle);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Only the first fill after load or loadUnit(unit, true) reaches the listener; later fills
        // in the same round appear only in analytics.
        if (!fillNotified && statusListener != null) {
            fillNotified = true;
            statusListener.onAdClosed(networkName(unit));
        }
        // ad_value is scaled by 1000, e.g. 0.0025 becomes a price of 2.5. Only a positive result
        // replaces unit.price and triggers the placement's refreshOrder; a missing or zero
        // ad_value keeps the configured price.
        double price = extras.getDouble("ad_value", 0) * 1000;
        if (price > 0) {
            unit.price = price;
            adUnit.refreshOrder();
        }
    }

    /**
     * Reports a failed load. A null error skips analytics but still reaches statusListener. Other
     * errors become adsdk_ad_fill_error with code and message, unless the placement is disabled or
     * the error is CANCELED.
     */
    @Override
    public void onLoadFailed(String adUnitId, String uuid, AdError2 error) {
        AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
        AdUnit unit = adsConfig.adUnits.get(adUnitId);
        if (error != null) {
            long duration = unit.adType == AdFormat.BANNER ? 0 : elapsedSince(adUnitId);
            try {
                AdUnit adUnit = adsConfig.adUnits.get(adUnitId);
                if (adUnit == null) {
                    Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                } else {
                    PlacementAdUnit placement = adsConfig.getPlacement(adUnit.placementId);
                    // CANCELED errors are never sent as events, even for enabled placements; at
                    // most they are logged locally when AdUtils.debugEnabled is set.
                    if (!placement.enabled || error == AdError2.CANCELED) {
                        if (AdUtils.debugEnabled) {
                            Bundle bundle = new Bundle();
                            bundle.putString("config_id", adsConfig.configId);
                            bundle.putString("sdk_version", "4.5.1.8");
                            bundle.putString("primary_network", adUnit.network.value);
                            bundle.putString("ad_unit_id", adUnitId);
                            bundle.putString("placement", adUnit.placementId);
                            bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
                            bundle.putString("ad_request_id", uuid);
                            bundle.putDouble("duration", duration);
                            bundle.putString("error_code", error.code + "");
                            bundle.putString("error_message", error.getMessage());
                            AdUtils.logBundle("adsdk_ad_fill_error", bundle, false);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("config_id", adsConfig.configId);
                        bundle.putString("sdk_version", "4.5.1.8");
                        bundle.putString("primary_network", adUnit.network.value);
                        bundle.putString("ad_unit_id", adUnitId);
                        bundle.putString("placement", adUnit.placementId);
                        bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
                        bundle.putString("ad_request_id", uuid);
                        bundle.putDouble("duration", duration);
                        bundle.putString("error_code", "" + error.code);
                        bundle.putString("error_message", error.getMessage());
                        AdUtils.sendEvent("adsdk_ad_fill_error", bundle);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        // The listener is told whatever happened in analytics. loadUnit also calls this method
        // directly for background and thrown-exception failures.
        if (statusListener != null) {
            statusListener.onAdFailed(networkName(unit), error);
        }
    }

    /**
     * Handles a show failure. When extras are given it sends adsdk_ad_show_error. In every case it
     * ends with notifyClosed, which forwards the network name to statusListener.onAdClicked.
     */
    @Override
    public void onAdFailed(String adUnitId, String uuid, AdError2 error, Bundle extras) {
        if (extras != null) {
            try {
                AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
                AdUnit unit = adsConfig.adUnits.get(adUnitId);
                if (unit == null) {
                    Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putAll(extras);
                    bundle.putString("config_id", adsConfig.configId);
                    bundle.putString("sdk_version", "4.5.1.8");
                    bundle.putString("primary_network", unit.network.value);
                    bundle.putString("ad_unit_id", adUnitId);
                    bundle.putString("placement", unit.placementId);
                    AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                    bundle.putString("ad_session_id", adSessionStore.getSessionId());
                    bundle.putString("ad_request_id", uuid);
                    // position is read from the session store by placement id, and ad_show_id is
                    // the value paired with that placement and position.
                    String position = adSessionStore.getValue(unit.placementId);
                    bundle.putString("position", position);
                    bundle.putString("ad_show_id", adSessionStore.getPairValue(unit.placementId, position));
                    AdUtils.sendEvent("adsdk_ad_show_error", bundle);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        notifyClosed(adUnitId, error);
    }

    /**
     * Sends adsdk_ad_show, stores the current time for this unit and calls
     * statusListener.onAdHidden. The visible flag is not consulted.
     */
    @Override
    public void onAdVisibilityChanged(String adUnitId, String uuid, boolean visible) {
        try {
            AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
            AdUnit unit = adsConfig.adUnits.get(adUnitId);
            if (unit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("config_id", adsConfig.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("primary_network", unit.network.value);
                bundle.putString("ad_unit_id", adUnitId);
                bundle.putString("placement", unit.placementId);
                AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                bundle.putString("ad_session_id", adSessionStore.getSessionId());
                bundle.putString("ad_request_id", uuid);
                String position = adSessionStore.getValue(unit.placementId);
                bundle.putString("position", position);
                bundle.putString("ad_show_id", adSessionStore.getPairValue(unit.placementId, position));
                AdUtils.sendEvent("adsdk_ad_show", bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stored even when the unit is unknown; onAdExpanded later measures its duration from this
        // timestamp.
        AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
        adSessionStore.timestamps.put(adUnitId, System.currentTimeMillis());
        AdUnit unit = AdConfigRepository.InstanceHolder.INSTANCE.adUnits.get(adUnitId);
        AdEventListener listener = statusListener;
        if (listener != null) {
            listener.onAdHidden(networkName(unit));
        }
    }

    /**
     * Only emits adsdk_show_callback_received with the extras merged in; it changes no state and
     * calls no listener.
     */
    @Override
    public void onAdDisplayChanged(String adUnitId, String uuid, boolean visible, Bundle extras) {
        try {
            AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
            AdUnit unit = adsConfig.adUnits.get(adUnitId);
            if (unit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putAll(extras);
                bundle.putString("config_id", adsConfig.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("primary_network", unit.network.value);
                bundle.putString("ad_unit_id", adUnitId);
                bundle.putString("placement", unit.placementId);
                AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                bundle.putString("ad_session_id", adSessionStore.getSessionId());
                bundle.putString("ad_request_id", uuid);
                String position = adSessionStore.getValue(unit.placementId);
                bundle.putString("position", position);
                bundle.putString("ad_show_id", adSessionStore.getPairValue(unit.placementId, position));
                AdUtils.sendEvent("adsdk_show_callback_received", bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits adsdk_rewarded_callback_received with the extras; nothing is forwarded to
     * statusListener.
     */
    @Override
    public void onAdClicked(String adUnitId, String uuid, Bundle extras) {
        try {
            AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
            AdUnit unit = adsConfig.adUnits.get(adUnitId);
            if (unit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putAll(extras);
                bundle.putString("config_id", adsConfig.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("primary_network", unit.network.value);
                bundle.putString("ad_unit_id", adUnitId);
                bundle.putString("placement", unit.placementId);
                AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                bundle.putString("ad_session_id", adSessionStore.getSessionId());
                bundle.putString("ad_request_id", uuid);
                String position = adSessionStore.getValue(unit.placementId);
                bundle.putString("position", position);
                bundle.putString("ad_show_id", adSessionStore.getPairValue(unit.placementId, position));
                AdUtils.sendEvent("adsdk_rewarded_callback_received", bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits adsdk_ad_click with the extras, then passes the network name to
     * statusListener.onAdShown. The unit is looked up again, so a missing unit reaches the
     * listener as "unknown".
     */
    @Override
    public void onAdImpression(String adUnitId, String uuid, Bundle extras) {
        try {
            AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
            AdUnit unit = adsConfig.adUnits.get(adUnitId);
            if (unit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putAll(extras);
                bundle.putString("config_id", adsConfig.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("primary_network", unit.network.value);
                bundle.putString("ad_unit_id", adUnitId);
                bundle.putString("placement", unit.placementId);
                AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                bundle.putString("ad_session_id", adSessionStore.getSessionId());
                bundle.putString("ad_request_id", uuid);
                String position = adSessionStore.getValue(unit.placementId);
                bundle.putString("position", position);
                bundle.putString("ad_show_id", adSessionStore.getPairValue(unit.placementId, position));
                AdUtils.sendEvent("adsdk_ad_click", bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (statusListener != null) {
            statusListener.onAdShown(networkName(AdConfigRepository.InstanceHolder.INSTANCE.adUnits.get(adUnitId)));
        }
    }

    /**
     * Acts only when errorCode is 1 and ignores any other code. It sends
     * adsdk_mediation_callback_received, sends an ad_impression revenue event when
     * AdUtils.sdkReady is set, and hands the revenue to the LTV runner.
     */
    @Override
    public void onAdErrorCode(int errorCode, String adUnitId, String uuid, Bundle extras) {
        if (1 == errorCode) {
            try {
                AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
                AdUnit unit = adsConfig.adUnits.get(adUnitId);
                if (unit == null) {
                    Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putAll(extras);
                    bundle.putString("config_id", adsConfig.configId);
                    bundle.putString("sdk_version", "4.5.1.8");
                    bundle.putString("primary_network", unit.network.value);
                    bundle.putString("ad_unit_id", adUnitId);
                    bundle.putString("placement", unit.placementId);
                    AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                    bundle.putString("ad_session_id", adSessionStore.getSessionId());
                    bundle.putString("ad_request_id", uuid);
                    String position = adSessionStore.getValue(unit.placementId);
                    bundle.putString("position", position);
                    bundle.putString("ad_show_id", adSessionStore.getPairValue(unit.placementId, position));
                    // secondary_ad_unit_id defaults to the literal "void" when the extras lack it,
                    // so the event always carries the key.
                    if (!bundle.containsKey("secondary_ad_unit_id")) {
                        bundle.putString("secondary_ad_unit_id", "void");
                    }
                    AdUtils.sendEvent("adsdk_mediation_callback_received", bundle);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // extras must be non-null here, since this line is outside any try. A missing ad_value
            // gives 0. For example, 0.004 gives a price of 4.0, which is divided back to 0.004 for
            // the revenue event and log.
            double price = extras.getDouble("ad_value", 0) * 1000;
            try {
                // sdkReady gates only the ad_impression event; the mediation event above and the
                // LTV post below happen regardless.
                if (AdUtils.sdkReady) {
                    AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
                    AdUnit unit = adsConfig.adUnits.get(adUnitId);
                    if (unit == null) {
                        Log.e("ADSDK.Stats", "stats ad impression error ad unit not find  :" + adUnitId);
                    } else {
                        PlacementAdUnit placementAdUnit = adsConfig.getPlacement(unit.placementId);
                        if (placementAdUnit == null) {
                            Log.e("ADSDK.Stats", "stats ad impression error ad placementAdUnit not find  :" + unit.placementId);
                        } else {
                            Bundle bundle = new Bundle();
                            // Revenue is reported in USD with ad_platform "max". ad_source is
                            // taken from the extras' secondary_network, which may be absent.
                            bundle.putString("currency", "USD");
                            bundle.putDouble("value", price / 1000.0);
                            bundle.putString("ad_platform", "max");
                            bundle.putString("ad_source", extras.getString("secondary_network"));
                            bundle.putString("ad_format", unit.adType.label);
                            bundle.putString("ad_unit_name", placementAdUnit.adUnitName);
                            AdUtils.sendEvent("ad_impression", bundle);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AdLoadRunner ltvManager = AdLoadRunner.InstanceHolder.INSTANCE;
            Log.d("ADSDK.LTVManager", "increaseLTV : " + price / 1000.0);
            // Any non-zero price, negative included, is passed to LtvIncreaseTask through
            // AdUtils.postToLtvThread.
            if (price != 0.0) {
                // The task receives the scaled price, e.g. 4.0 for an ad_value of 0.004, not the
                // value sent in ad_impression.
                AdUtils.postToLtvThread(new LtvIncreaseTask(ltvManager, price));
            }
        }
    }

    /**
     * Emits adsdk_ad_close with the time elapsed since onAdVisibilityChanged stored a timestamp
     * for this unit, then forwards the network name to statusListener.onAdClicked.
     */
    @Override
    public void onAdExpanded(String adUnitId, String uuid, Bundle extras) {
        try {
            AdConfigRepository adsConfig = AdConfigRepository.InstanceHolder.INSTANCE;
            AdUnit unit = adsConfig.adUnits.get(adUnitId);
            if (unit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putAll(extras);
                bundle.putString("config_id", adsConfig.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("primary_network", unit.network.value);
                bundle.putString("ad_unit_id", adUnitId);
                bundle.putString("placement", unit.placementId);
                AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                bundle.putString("ad_session_id", adSessionStore.getSessionId());
                bundle.putString("ad_request_id", uuid);
                String position = adSessionStore.getValue(unit.placementId);
                bundle.putString("position", position);
                bundle.putString("ad_show_id", adSessionStore.getPairValue(unit.placementId, position));
                long clickToCloseStart = -1;
                if (adSessionStore.timestamps.containsKey(adUnitId)) {
                    clickToCloseStart = adSessionStore.timestamps.get(adUnitId);
                }
                // With no stored timestamp the duration is -1.0. Otherwise it is now minus that
                // timestamp in milliseconds, e.g. 8000.0 for a show 8 seconds earlier. The
                // timestamp is not removed here, so a later close measures from the same show.
                Double duration = clickToCloseStart != -1 ? System.currentTimeMillis() - clickToCloseStart : -1.0;
                bundle.putDouble("duration", duration);
                AdUtils.sendEvent("adsdk_ad_close", bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (statusListener != null) {
            statusListener.onAdClicked(networkName(AdConfigRepository.InstanceHolder.INSTANCE.adUnits.get(adUnitId)));
        }
    }

    /**
     * Returns null in this base class; no unit is shown.
     */
    @Override
    public AdUnit show() {
        return null;
    }

    /**
     * Returns null in this base class; nothing is added to the container.
     */
    @Override
    public AdUnit renderInto(ViewGroup container) {
        return null;
    }

    @Override
    public void destroy() {

    }

    /**
     * Starts a load round with the units whose adapter reports shouldLoad. If none qualify,
     * nothing loads and fillNotified keeps its value; the debug log reads this as units already
     * loading or filled. Otherwise each unit is loaded in placement order without resetting
     * fillNotified per unit.
     */
    @Override
    public void load() {
        ArrayList<AdUnit> adUnitList = new ArrayList<>();
        for (AdUnit unit : adUnit.adUnits) {
            AdapterRepository adapterRepository = AdapterRepository.SingletonHolder.INSTANCE;
            Adapter adapter = adapterRepository.getAdapter(unit.network);
            // Every unit's network is expected to map to an adapter; units the adapter declines
            // are skipped.
            if (!adapter.shouldLoad(unit.adUnitId)) continue;
            adUnitList.add(unit);
        }
        if (adUnitList.isEmpty()) {
            if (AdUtils.debugEnabled) {
                Log.d("ADSDK.MaxLoadStrategy", AnimationUtils2.startBuilder("load :")
                        .append(adUnit.adUnitName)
                        .append(" , is loading or fill just wait").toString());
            }
        } else {
            if (AdUtils.debugEnabled) {
                Log.d("ADSDK.MaxLoadStrategy", AnimationUtils2.startBuilder("load :")
                        .append(adUnit.adUnitName)
                        .append(" , adUnitList : ")
                        .append(adUnitList)
                        .toString());
            }
            // Cleared once per round rather than per unit, so the first fill from any unit in the
            // round notifies the listener.
            fillNotified = false;
            for (AdUnit unit : adUnitList) {
                loadUnit(unit, false);
            }
        }
    }


    /**
     * Returns milliseconds since loadUnit recorded this unit's start, or 0 if no start was ever
     * recorded. Entries are overwritten by each load and never removed here.
     */
    public final long elapsedSince(String adUnitId) {
        return loadStartTimes.containsKey(adUnitId) ? System.currentTimeMillis() - loadStartTimes.get(adUnitId) : 0;
    }

    /**
     * ActivityTracker lifecycle callbacks are ignored; loadUnit reads the tracker's isBackground
     * flag instead.
     */
    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Returns the placement name, or null when the constructor found no placement; checkReady uses
     * it as the placement key when no unit is ready.
     */
    public String getAdUnitName() {
        return adUnit != null ? adUnit.adUnitName : null;
    }

    /**
     * Returns network.value, or "unknown" when the unit or its network is null, so listener calls
     * never receive null for a missing unit.
     */
    public final String networkName(AdUnit unit) {
        if (unit == null) {
            return "unknown";
        }
        AdNetwork network = unit.network;
        return network == null ? "unknown" : network.value;
    }

    /**
     * Returns the first unit in placement order whose adapter reports isAdReady, or null if none
     * is, so list order decides which ready unit wins.
     */
    public AdUnit findReadyUnit() {
        for (AdUnit unit : adUnit.adUnits) {
            AdapterRepository adapterRepository = AdapterRepository.SingletonHolder.INSTANCE;
            Adapter adapter = adapterRepository.getAdapter(unit.network);
            if (adapter.isAdReady(unit.adUnitId)) return unit;
        }
        return null;
    }

    /**
     * Loads one unit. It optionally resets fillNotified, stores a new request id and initialises
     * the unit's adapter. While the app is in the background it fails at once with a GENERIC
     * error; otherwise it records the start time and calls loadWithAdapter.
     */
    public void loadUnit(AdUnit unit, boolean resetFill) {
        if (resetFill) fillNotified = false;
        if (AdUtils.debugEnabled) {
            Log.d("ADSDK.MaxLoadStrategy", AnimationUtils2.startBuilder("innerLoad  adUnitId ")
                    .append(unit.adUnitId)
                    .append("  :  ").append(unit.network).toString());
        }
        AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
        if (unit != null) {
            // a fresh request id for every load attempt
            adSessionStore.uuidsByKey.put(unit.adUnitId, UUID.randomUUID().toString());
        }
        AdapterRepository adapterRepository = AdapterRepository.SingletonHolder.INSTANCE;
        Adapter adapter = adapterRepository.getAdapter(unit.network);
        // The adapter is initialised on every call, before the background check.
        adapterRepository.initAdapter(adapter);
        // While backgrounded, onLoadFailed runs synchronously, and loadStartTimes is not updated
        // for this attempt.
        if (ActivityTracker.Holder.INSTANCE.isBackground) {
            onLoadFailed(unit.adUnitId, adSessionStore.getOrCreateUuid(unit.adUnitId), AdError2.GENERIC.withMessage("app status in background"));
            return;
        }
        // Recorded before loadWithAdapter, so a callback that arrives during that call already
        // finds its start time.
        loadStartTimes.put(unit.adUnitId, System.currentTimeMillis());
        try {
            long time = System.currentTimeMillis();
            loadWithAdapter(adapter, unit);
            if (AdUtils.debugEnabled) {
                Log.d("ADSDK.MaxLoadStrategy", "innerLoad  real load diff duration :  " + (System.currentTimeMillis() - time));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A throw from the subclass becomes a GENERIC failure carrying the exception message,
            // so statusListener hears of it just as for an adapter-reported failure.
            onLoadFailed(unit.adUnitId, AdSessionStore.InstanceHolder.INSTANCE.getOrCreateUuid(unit.adUnitId), AdError2.GENERIC.withMessage(e.getMessage()));
        }
    }

    /**
     * Called from onAdFailed; looks up the unit and forwards its network name to
     * statusListener.onAdClicked.
     */
    public void notifyClosed(String adUnitId, AdError2 error) {
        AdUnit unit = AdConfigRepository.InstanceHolder.INSTANCE.adUnits.get(adUnitId);
        if (statusListener != null) {
            statusListener.onAdClicked(networkName(unit));
        }
    }

    /**
     * Reloads a unit. If the failure was not caused by missing network, it reloads at once with
     * fillNotified reset. Otherwise it increments the unit's retry count and posts a
     * DelayedLoadTask on the main handler.
     */
    public void retryLoad(String adUnitId, boolean isNoNetwork) {
        AdUnit unit = AdConfigRepository.InstanceHolder.INSTANCE.adUnits.get(adUnitId);
        if (!isNoNetwork) {
            loadUnit(unit, true);
            return;
        }
        Integer previous = retryCounts.get(adUnitId);
        Integer count = (previous == null ? 0 : previous) + 1;
        retryCounts.put(adUnitId, count);
        // exponential back-off, capped at 2^6 seconds
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, count)));
        mainHandler.postDelayed(new DelayedLoadTask(this, unit), delay);
    }

    /**
     * Returns the first ready unit and, when report is true, emits adsdk_ad_is_ready. For a ready
     * unit the event carries its network, id and request id, keyed by its placementId. When
     * nothing is ready those fields are "void" and the placement key comes from getAdUnitName().
     */
    public AdUnit checkReady(boolean report) {
        AdUnit ready = findReadyUnit();
        boolean ok = ready != null;
        if (report) {
            String adUnitName = ok ? ready.placementId : getAdUnitName();
            try {
                String adUnitId = ok ? ready.adUnitId : null;
                AdUnit unit = ok ? AdConfigRepository.InstanceHolder.INSTANCE.adUnits.get(adUnitId) : null;
                // A ready unit missing from the config skips the event but is still returned to
                // the caller.
                if (ok && unit == null) {
                    Log.e("ADSDK.Stats", "stats ad ready error ad unit not find  :" + adUnitId);
                    return ready;
                }

                Bundle bundle = new Bundle();
                bundle.putString("config_id", AdConfigRepository.InstanceHolder.INSTANCE.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("primary_network", unit != null ? unit.network.value : "void");
                bundle.putString("ad_unit_id", unit != null ? unit.adUnitId : "void");
                bundle.putString("placement", adUnitName);
                AdSessionStore adSessionStore = AdSessionStore.InstanceHolder.INSTANCE;
                bundle.putString("ad_session_id", adSessionStore.getSessionId());
                bundle.putString("ad_request_id", unit != null ? adSessionStore.getOrCreateUuid(unit.adUnitId) : "void");
                // position and ad_show_id are looked up by the same key that fills the placement
                // field.
                String position = adSessionStore.getValue(adUnitName);
                bundle.putString("position", position);
                bundle.putString("ad_show_id", adSessionStore.getPairValue(adUnitName, position));
                bundle.putString("ready_status", ok ? "ready" : "not_ready");
                AdUtils.sendEvent("adsdk_ad_is_ready", bundle);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ready;
    }

    /**
     * Subclass hook that issues the actual request for one unit through its adapter. loadUnit has
     * already set the request id and start time, and any throw is reported as a load failure.
     */
    public abstract void loadWithAdapter(Adapter adapter, AdUnit unit);
}
