package app.ads.ltv;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import ad.config.model.UacLtvData;
import ads.core.ActivityTracker;
import ads.core.PrefsCache;
import app.ads.core.AdConfigRepository;
import app.ads.helper.AdUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * LTV manager: adds the revenue of each impression to the user's total ad revenue and reports the
 * UAC thresholds of the config. uacLtvDays names an event per living day and threshold, sent once
 * when the total reaches it on that day; uacLtvRepeat reports each time the revenue since the last
 * report reaches the value. Every method runs on the LTV thread (AdUtils.postToLtvThread).
 */
public class AdLoadRunner {
    public static class InstanceHolder {
        public static final AdLoadRunner INSTANCE = new AdLoadRunner();
    }

    public UacLtvData config;
    /** total ad revenue in USD, kept in the ad-config prefs */
    public double totalLtv;

    public void init() {
        Application application = ActivityTracker.Holder.INSTANCE.application;
        if (application == null) {
            return;
        }
        try {
            totalLtv = Double.parseDouble(AdUtils.getTotalLtv(application));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void updateConfig(UacLtvData config) {
        this.config = config;
    }

    /**
     * price is the impression's revenue times 1000 (as MaxLoadStrategy passes it).
     */
    public void increaseLtv(double price) {
        Application application = ActivityTracker.Holder.INSTANCE.application;
        if (application == null) {
            return;
        }
        double value = price / 1000.0;
        totalLtv += value;
        AdUtils.saveTotalLtv(application, totalLtv);
        if (config == null) {
            return;
        }
        int livingDays = AdConfigRepository.InstanceHolder.INSTANCE.getCacheSeconds();
        SharedPreferences reported = PrefsCache.getOrCreate(application, "adsdk_ltv_daily_" + livingDays).prefs;
        Iterator<String> names = config.ltvDays.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject days = config.ltvDays.optJSONObject(name);
            double threshold = days == null ? 0 : days.optDouble(String.valueOf(livingDays), 0);
            if (threshold > 0 && totalLtv >= threshold && !"1".equals(reported.getString(name, ""))) {
                reported.edit().putString(name, "1").apply();
                sendLtvEvent(name, totalLtv);
            }
        }
        PrefsCache repeats = PrefsCache.getOrCreate(application, "adsdk_ltv_repeat");
        for (Double threshold : config.ltvRepeats) {
            String key = String.valueOf(threshold);
            double sum = value;
            try {
                sum += Double.parseDouble(repeats.prefs.getString(key, "0"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (sum >= threshold) {
                sendLtvEvent("adsdk_ltv_repeat", threshold);
                sum -= threshold;
            }
            repeats.edit().putString(key, String.valueOf(sum)).apply();
        }
        Log.d("ADSDK.LTVManager", "total ltv : " + totalLtv);
    }

    public final void sendLtvEvent(String name, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("currency", "USD");
        AdUtils.sendEvent(name, bundle);
    }
}
