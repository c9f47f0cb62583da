/*
 * Parses the ad configuration JSON into a process-wide singleton that maps placement names to
 * their ad units and network names to their app credentials. parseConfig reads and checks
 * everything into local lists first. It then records the networks in the shared AdapterRepository,
 * creates adapters by reflection, and builds each ad unit once, in a map shared by all placements.
 * Only then does it post the init and config-load tasks to the LTV thread.
 */
package app.ads.core;

import app.ads.helper.AdUtils;

import android.text.TextUtils;
import android.util.Log;

import com.minovex.adsdk.common.Adapter;

import ad.config.model.AdConfig;
import ad.config.model.AdConfigItem;
import ad.config.model.AppInfo;
import ad.config.model.KeyValue;
import ad.config.model.UacConfig;
import ad.config.model.UacLtvData;
import ads.core.AdFormat;
import ads.core.AdNetwork;
import app.adsdk.adapter.AdapterRepository;
import app.adsdk.util.DateUtils;
import app.ads.ltv.AdLoadRunner;
import app.ads.ltv.ConfigLoadTask;
import app.ads.ltv.InitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigRepository {
    /**
     * Keyed by the placementName JSON value; holds only placements that resolved at least one ad
     * unit, and a later parse replaces entries with the same name.
     */
    public final Map<String, PlacementAdUnit> placements;
    /**
     * Keyed by the raw requestNetwork string; if two networkConfig entries share a name, the later
     * one wins.
     */
    public final Map<String, AppInfo> networkConfigs;

    public String configId;
    public String adAbTestTag;
    public long expireTime;
    /**
     * Keyed by trimmed adUnitId across every placement and never cleared here, so ids seen in an
     * earlier parseConfig call count as duplicates in the next one.
     */
    public final Map<String, AdUnit> adUnits = new HashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time InstanceHolder is touched.
     */
    public static class InstanceHolder {
        public static final AdConfigRepository INSTANCE = new AdConfigRepository();
    }

    private AdConfigRepository() {
        placements = new HashMap<>(8);
        networkConfigs = new HashMap<>();
    }

    /**
     * Result is DateUtils.livingDays of expireTime with negatives clamped, so -3 gives 0 and 5
     * stays 5.
     */
    public int getCacheSeconds() {
        return Math.max(0, DateUtils.livingDays(this.expireTime));
    }

    /**
     * Null when the id was never parsed or its placement had no usable ad units.
     */
    public PlacementAdUnit getPlacement(String placementId) {
        return placements.get(placementId);
    }

    /**
     * adConfig.key must hold the JSON and adConfig.value the LTV data. Malformed JSON or a missing
     * required key throws JSONException, and since nothing shared is written before the network
     * check, such a failure leaves earlier state as it was.
     */
    public void parseConfig(KeyValue adConfig) throws Exception {
        String adConfigJson = adConfig.key;
        if (TextUtils.isEmpty(adConfigJson)) {
            throw new IllegalArgumentException("ad config is empty!!!");
        }
        JSONObject configObj = new JSONObject(adConfigJson);
        String configId = configObj.optString("configId", "");
        String adAbTestTag = configObj.optString("adAbTestTag", "");
        AdUtils.checkString("configId", configId);
        ArrayList<UacConfig> placementConfigs = new ArrayList<>();
        JSONArray plaArray = configObj.getJSONArray("placements");
        for (int i = 0; i < plaArray.length(); i++) {
            JSONObject plaItem = plaArray.getJSONObject(i);
            //adItem
            UacConfig placementConfig = new UacConfig();
            // JSON keys land in differently named model fields: placementType to name,
            // placementName to description, bannerRefreshSeconds to minDays, autoLoadSeconds to
            // maxDays, sampleSize to weight.
            placementConfig.name = plaItem.getString("placementType");
            placementConfig.description = plaItem.getString("placementName");
            //placement 刷新
            placementConfig.minDays = plaItem.optInt("bannerRefreshSeconds", 30);
            placementConfig.maxDays = plaItem.optInt("autoLoadSeconds", 60);
            placementConfig.weight = plaItem.optInt("sampleSize", 2000);
            AdUtils.checkString("placementType", placementConfig.name);
            AdUtils.checkString("placementName", placementConfig.description);
            placementConfig.segments = new ArrayList<>();
            JSONArray knArray = plaItem.getJSONArray("optionAdUnits");
            //optionAdUnits
            for (int j = 0; j < knArray.length(); j++) {
                JSONObject knItem = knArray.getJSONObject(j);
                AdConfig adConfigItem = new AdConfig();
                // The id is trimmed, so " ab " and "ab" are one unit; requestNetwork maps to
                // configId, priority to bannerCount, price to rewardRate, groupName to source,
                // adType to country, idType to campaignId, retryType to interstitialCount.
                adConfigItem.uacVersionId = knItem.getString("adUnitId").trim();
                adConfigItem.configId = knItem.getString("requestNetwork");
                AdUtils.checkString("adUnitId", adConfigItem.uacVersionId);
                AdUtils.checkString("requestNetwork", adConfigItem.configId);
                adConfigItem.bannerCount = knItem.optInt("priority", 0);
                AdUtils.checkInt("priority", adConfigItem.bannerCount);
                adConfigItem.rewardRate = knItem.optDouble("price", 0);
                AdUtils.checkDouble("price", adConfigItem.rewardRate);
                adConfigItem.source = knItem.optString("groupName", "");
                AdUtils.checkString("groupName", adConfigItem.source);
                adConfigItem.country = knItem.optString("adType", "");
                AdUtils.checkString("adType", adConfigItem.country);
                adConfigItem.campaignId = knItem.optString("idType", "");
                AdUtils.checkString("idType", adConfigItem.campaignId);
                adConfigItem.interstitialCount = knItem.optInt("retryType", 1);
                // Optional: without attachNetwork the list stays empty rather than null, which the
                // AttachedNetwork loop below relies on.
                JSONArray lArray = knItem.optJSONArray("attachNetwork");
                adConfigItem.ltvItems = new ArrayList<>();
                if (lArray != null) {
                    for (int k = 0; k < lArray.length(); k++) {
                        JSONObject lItem = lArray.getJSONObject(k);
                        AdConfigItem adConfigItem2 = new AdConfigItem();
                        // networkName goes to value, appId to key and adUnitId to type; missing
                        // keys read as empty strings.
                        adConfigItem2.value = lItem.optString("networkName");
                        adConfigItem2.key = lItem.optString("appId");
                        adConfigItem2.type = lItem.optString("adUnitId").trim();
                        adConfigItem.ltvItems.add(adConfigItem2);
                    }
                }
                placementConfig.segments.add(adConfigItem);
            }
            placementConfigs.add(placementConfig);
        }

        // parse network configs
        ArrayList<AppInfo> networkConfigs = new ArrayList<>();
        // Optional in the JSON, but an absent or empty array aborts the parse at the emptiness
        // check below.
        JSONArray netArray = configObj.optJSONArray("networkConfig");
        for (int i = 0; netArray != null && i < netArray.length(); i++) {
            JSONObject netConfItem = netArray.getJSONObject(i);
            // 平台list
            AppInfo platformConfig = new AppInfo();
            platformConfig.requestNetwork = netConfItem.getString("requestNetwork");
            platformConfig.appId = netConfItem.optString("appId", "");
            platformConfig.appKey = netConfItem.optString("appKey", "");
            platformConfig.appSign = netConfItem.optString("appSign", "");
            platformConfig.userId = netConfItem.optString("userId", "");
            networkConfigs.add(platformConfig);
        }

        // Last point before any field of this object or of AdapterRepository changes.
        if (networkConfigs.isEmpty()) {
            throw new IllegalArgumentException("placement configs is null or empty");
        }

        this.configId = configId;
        this.adAbTestTag = adAbTestTag;

        for (AppInfo item : networkConfigs) {
            // An unrecognised name is still added as whatever fromString returns; it is only
            // logged at the adapter step.
            AdNetwork network = AdNetwork.fromString(item.requestNetwork);
            //重要:缓存 networks
            AdapterRepository.SingletonHolder.INSTANCE.networks.add(network);
            this.networkConfigs.put(item.requestNetwork, item);
        }
        //加载所有adapter
        AdapterRepository adapterRepository = AdapterRepository.SingletonHolder.INSTANCE;
        long currentTimeMillis = System.currentTimeMillis();
        // Walks every network the shared repository has collected, including ones from earlier
        // parses; only APPLOVINMAX gets an adapter, every other network stays out of adapterMap
        // and its units are dropped later.
        for (AdNetwork network : adapterRepository.networks) {
            Adapter adapter = null;
            try {
                if (network == AdNetwork.APPLOVINMAX) {
                    // Needs the class on the classpath with a public no-arg constructor; otherwise
                    // the Throwable is printed and adapter stays null.
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.applovinmax.MaxAdapter").newInstance();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (adapter == null) {
                Log.e("ADSDK.AdapterRepository", "please Check whether the platform is connected: " + network);
                continue;
            }
            adapterRepository.adapterMap.put(network, adapter);
        }
        AdUtils.logInfo("ADSDK.AdapterRepository", "reflect all platform use total  :"
                + (System.currentTimeMillis() - currentTimeMillis)
                + " init over size: " + adapterRepository.networks.size());

        for (UacConfig placementConfig : placementConfigs) {
            final List<AdConfig> adItems = placementConfig.segments;
            if (adItems == null || adItems.isEmpty()) {
                AdUtils.logError("ADSDK.DataRepository", "placementConfig adItem config is null or empty: " + placementConfig.description);
                continue;
            }

            AdFormat adType = AdFormat.fromString(placementConfig.name);
            if (adType == AdFormat.UNKNOWN) {
                //如果不能识别广告类型，则跳过
                AdUtils.logError("ADSDK.DataRepository", "unknown ad type: " + placementConfig.name);
                continue;
            }

            String placementId = placementConfig.description;
            ArrayList<AdUnit> adUnits = new ArrayList<>();
            for (AdConfig adItem : placementConfig.segments) {
                AdNetwork netKind = AdNetwork.fromString(adItem.configId);
                //如果不能识别平台，则跳过
                if (netKind == AdNetwork.UNKNOWN) {
                    AdUtils.logError("ADSDK.DataRepository", "unknown platform: " + adItem.configId);
                    continue;
                }

                Adapter platform = AdapterRepository.SingletonHolder.INSTANCE.adapterMap.get(netKind);
                if (platform == null) {
                    Log.e("ADSDK.DataRepository", "not support platform :" + netKind + " please check config");
                    continue;
                }

                AdUnit adUnit = this.adUnits.get(adItem.uacVersionId);
                if (adUnit == null) {
                    //如果 placement 类型配置有误，则支持具体adUnit配置广告类型, 默认placement
                    AdFormat unitAdType = adType;
                    // A recognised adType on the unit overrides the placement's format; an empty
                    // or unknown one keeps the placement format.
                    if (!TextUtils.isEmpty(adItem.country)) {
                        AdFormat at = AdFormat.fromString(adItem.country);
                        if (at != AdFormat.UNKNOWN) {
                            unitAdType = AdFormat.fromString(adItem.country);
                        }
                    }

                    ArrayList<AttachedNetwork> items = new ArrayList<>();
                    for (AdConfigItem item : adItem.ltvItems) {
                        items.add(new AttachedNetwork(item.key, AdNetwork.fromString(item.value), item.type));
                    }

                    adUnit = new AdUnit();
                    adUnit.placementId = placementId;
                    adUnit.adUnitId = adItem.uacVersionId;
                    adUnit.price = adItem.rewardRate;
                    adUnit.network = netKind;
                    adUnit.adType = unitAdType;
                    // Priority comes from retryType, default 1; the priority key, held in
                    // bannerCount, is not copied.
                    adUnit.priority = adItem.interstitialCount;
                    adUnit.attachNetworks = items;
                    //unique
                    this.adUnits.put(adItem.uacVersionId, adUnit);
                } else {
                    // A reused unit keeps the placementId of the placement that first built it; in
                    // debug mode the exception stops the parse after configId, network configs,
                    // adapters and earlier placements are already stored.
                    AdUtils.logError("ADSDK.DataRepository", "found duplicate adUnit:" + adItem.uacVersionId);
                    if (AdUtils.debugEnabled) {
                        throw new RuntimeException("duplicate adUnit:" + adItem.uacVersionId);
                    }
                }
                // AdUnit has no equals override, so this is an identity check that stops one
                // shared unit appearing twice in the same placement.
                if (!adUnits.contains(adUnit)) {
                    adUnits.add(adUnit);
                }
            }

            // An empty result leaves any earlier placement with this id in the map untouched.
            if (adUnits.isEmpty()) {
                AdUtils.logError("ADSDK.DataRepository", "adUnits is empty: " + placementId);
            } else {
                PlacementAdUnit placement = new PlacementAdUnit(placementConfig, adUnits);

                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK.DataRepository", "parseConfig placementId :" + placementId + "  adUnits :" + adUnits.size());
                }
                this.placements.put(placementId, placement);
            }
        }

        // Posted only after placements and units are stored; InitTask is queued before
        // ConfigLoadTask.
        AdUtils.postToLtvThread(InitTask.INSTANCE);
        AdLoadRunner loadRunner = AdLoadRunner.InstanceHolder.INSTANCE;
        // Parsed on the calling thread from the value half of the same KeyValue.
        UacLtvData ltvData = UacLtvData.parse(adConfig.value);
        AdUtils.postToLtvThread(new ConfigLoadTask(loadRunner, ltvData));
    }
}
