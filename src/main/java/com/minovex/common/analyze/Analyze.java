/*
 * Routes analytics events to Firebase Analytics, the Facebook app events logger, the EventManager2
 * queue and optional listeners, and sets up AppsFlyer attribution. Callers configure a Builder and
 * call build. That stores the application, captures the A/B test values and the device language,
 * then starts Facebook, Firebase if enabled, AppsFlyer and the listeners, in that order. Each
 * tracking call checks the event name, merges the A/B test parameters with the caller's key, value
 * and extra Bundle, and posts the result to every sink that is set. All state lives in static
 * fields, so an event tracked before build reaches only the event manager.
 */
package com.minovex.common.analyze;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import analyze.EventManager2;
import analyze.event.Event;
import app.log.Logger;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class Analyze {
    private static final String TAG = "Analyze";
    private static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static String abTestGroupIDKey = "abTestGroupId";
    private static String abTestTagKey = "abTestTag";
    private static String abTestTagPlusKey = "abTestTagPlus";
    private static String abTestLanguageKey = "abTestLanguage";
    /**
     * These A/B test values are copied from the Builder by initStaticParams and stay null until
     * build. getBundle adds only the non-empty ones to event parameters, except the language,
     * which it always adds.
     */
    private static String abTestGroupIDValue;
    private static String abTestTagValue;
    private static String abTestTagPlusValue;
    private static String abTestLanguageValue;
    /**
     * isAppsFlyerInit turns true once initAppsFlyer passes its checks. sIsAppsFlyerNeed is set by
     * Builder.enableAppsFlyer. hasCacheAppsFlyerAppLaunch marks a launch that was requested before
     * AppsFlyer started.
     */
    private static boolean isAppsFlyerInit;
    private static boolean sIsAppsFlyerNeed;
    private static boolean hasCacheAppsFlyerAppLaunch;
    /**
     * Assigned by setListener at the end of build; until then no listener is called.
     */
    private static Builder.EventListener sUIEventListener;
    private static Builder.EventListener sServiceEventListener;
    private static Builder.ConversionListener sAppsFlyerConversionListener;
    private static Application sContext;
    private static AppEventsLogger sFBLogger;
    private static FirebaseAnalytics sFirebaseAnalytics;

    private Analyze() {

    }

    public static void trackUI(@NonNull String eventName, String key, String value) {
        trackUI(eventName, key, value, null);
    }


    public static void sendEventNoGA(String eventName, String key, String value) {
        sendEventNoGA(eventName, key, value, null);
    }

    public static void sendEventNoGA(String eventName, String key) {
        sendEventNoGA(eventName, key, "");
    }

    public static void sendEventNoGA(String eventName) {
        sendEventNoGA(eventName, "");
    }

    public static void trackUI(@NonNull String eventName, String key) {
        trackUI(eventName, key, "");
    }

    public static void trackUI(@NonNull String eventName) {
        trackUI(eventName, "", "");
    }

    public static void sendEventNoGA(@NonNull String eventName, Bundle paramsExtra) {
        sendEventNoGA(eventName, "", "", paramsExtra);
    }

    /**
     * Follows the same delivery path as the four-argument trackUI: Firebase, the event manager,
     * Facebook, then the UI listener. The listener gets only the raw key and value, not the merged
     * Bundle.
     */
    public static void sendEventNoGA(@NonNull String eventName, String key, String value, Bundle paramsExtra) {
        Logger.e(Log.WARN, TAG, "sendEventNoGA:" + eventName + "\t\t" + key + "\t\t" + value + "\t\t" + paramsExtra);
        if (TextUtils.isEmpty(eventName)) {
            Logger.e(Log.WARN, TAG, "Event name can't be empty !");
            return;
        }



        // If getBundle returns null (no key and no A/B group id), the caller's Bundle is used as
        // is and may be null. Otherwise the extras are copied in and overwrite equal keys, so an
        // extra named abTestGroupId replaces the builder's value.
        Bundle params = getBundle(key, value);
        if (params == null)
            params = paramsExtra;
        else if (paramsExtra != null)
            params.putAll(paramsExtra);

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, params);
        }

        recordEvent(eventName, params);

        if (sFBLogger != null) {
            sFBLogger.logEvent(eventName, params);
        }

        if (sUIEventListener != null) {
            sUIEventListener.onEvent(eventName, key, value);
        }
    }

    /**
     * This is the main UI path. The shorter trackUI overloads pass empty strings, which getBundle
     * treats as no key.
     */
    public static void trackUI(@NonNull String eventName, String key, String value, Bundle paramsExtra) {
        Logger.e(Log.WARN, TAG, "trackUI:" + eventName + "\t\t" + key + "\t\t" + value + "\t\t" + paramsExtra);
        if (TextUtils.isEmpty(eventName)) {
            Logger.e(Log.WARN, TAG, "Event name can't be empty !");
            return;
        }


        Bundle params = getBundle(key, value);
        if (params == null)
            params = paramsExtra;
        else if (paramsExtra != null)
            params.putAll(paramsExtra);

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, params);
        }

        recordEvent(eventName, params);

        if (sFBLogger != null) {
            sFBLogger.logEvent(eventName, params);
        }

        if (sUIEventListener != null) {
            sUIEventListener.onEvent(eventName, key, value);
        }
    }

    /**
     * Carries no key of its own, so getBundle("", "") returns null unless an A/B group id is set.
     * In that case the extra Bundle alone becomes the params. The UI listener receives empty key
     * and value.
     */
    public static void trackUI(@NonNull String eventName, Bundle paramsExtra) {
        Logger.e(Log.WARN, TAG, "trackUI:" + eventName + "\t\t" + paramsExtra);
        if (TextUtils.isEmpty(eventName)) {
            Logger.e(Log.WARN, TAG, "Event name can't be empty !");
            return;
        }


        Bundle params = getBundle("", "");
        if (params == null)
            params = paramsExtra;
        else if (paramsExtra != null)
            params.putAll(paramsExtra);

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, params);
        }

        recordEvent(eventName, params);

        if (sFBLogger != null) {
            sFBLogger.logEvent(eventName, params);
        }

        if (sUIEventListener != null) {
            sUIEventListener.onEvent(eventName, "", "");
        }
    }

    public static void trackService(String eventName) {
        trackService(eventName, "", "");
    }

    /**
     * If AppsFlyer is not started yet, the launch is only remembered. initAppsFlyer sends it once
     * tracking starts, so the launch is not lost when this runs before the builder enables
     * AppsFlyer.
     */
    public static void appLaunch() {
        if (isAppsFlyerInit) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
        } else {
            hasCacheAppsFlyerAppLaunch = true;
        }
        // The app_launch event goes through trackUI whether AppsFlyer has started or not.
        Analyze.trackUI("app_launch");
    }

    /**
     * Does the AppsFlyer part of appLaunch, with the same caching of an early launch, but posts no
     * app_launch event.
     */
    public static void appLaunchWithoutToGaUI() {
        if (isAppsFlyerInit) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
        } else {
            hasCacheAppsFlyerAppLaunch = true;
        }
    }

    public static void trackService(String eventName, String key) {
        trackService(eventName, key, "");
    }

    /**
     * Unlike trackUI, this service path takes no extra Bundle, skips the Facebook logger and
     * notifies the service listener instead of the UI listener.
     */
    public static void trackService(String eventName, String key, String value) {
        Logger.e(Log.WARN, TAG, "trackSrv:" + eventName + "\t\t" + key + "\t\t" + value);
        if (TextUtils.isEmpty(eventName)) {
            Logger.e(Log.WARN, TAG, "Event name can't be empty !");
            return;
        }

        Bundle params = getBundle(key, value);

        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, params);
        }

        recordEvent(eventName, params);

        if (sServiceEventListener != null) {
            sServiceEventListener.onEvent(eventName, key, value);
        }
    }

    /**
     * Every tracked event is also handed to the analyze event manager, which stores it once
     * AnalyticsManager is initialised (InnerAnalyzeProvider). The params may be null.
     */
    private static void recordEvent(String eventName, Bundle params) {
        EventManager2.addEvent(new Event(eventName, params));
    }

    /**
     * Returns null only when there is neither a key nor a group id. Example: key "screen", value
     * null, group "A", empty tag, language "zh_tw" gives {screen="", abTestGroupId="A",
     * abTestLanguage="zh_tw"}.
     */
    private static Bundle getBundle(String key, String value) {
        if (TextUtils.isEmpty(abTestGroupIDValue) && TextUtils.isEmpty(key))
            return null;

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(key)) {
            if (value == null) value = "";
            bundle.putString(key, value);
        }

        if (!TextUtils.isEmpty(abTestGroupIDValue))
            bundle.putString(abTestGroupIDKey, abTestGroupIDValue);
        if (!TextUtils.isEmpty(abTestTagValue))
            bundle.putString(abTestTagKey, abTestTagValue);
        if (!TextUtils.isEmpty(abTestTagPlusValue)) {
            bundle.putString(abTestTagPlusKey, abTestTagPlusValue);
        }

        // The language is added even when empty. Before build it is null, and the key is stored
        // with a null value.
        bundle.putString(abTestLanguageKey, abTestLanguageValue);

        return bundle;
    }

    /**
     * sContext is set first because the Facebook, Firebase and AppsFlyer setup all use it.
     * initStaticParams must run before initFirebase, which copies those values into user
     * properties. Listeners are attached last, so callbacks during setup cannot reach them.
     */
    private static void init(Application context, Builder builder) {
        sContext = context;
        initStaticParams(builder);
        initFacebook(builder.facebookId);
        initFirebase(builder.isFirebaseNeed);
        initAppsFlyer(builder.deviceId);
        setListener(builder);
    }

    /**
     * A null listener leaves any earlier one in place, so a second build without listeners keeps
     * those set before.
     */
    private static void setListener(Builder b) {
        if (b.eventUIListener != null)
            sUIEventListener = b.eventUIListener;

        if (b.eventServiceListener != null)
            sServiceEventListener = b.eventServiceListener;

        if (b.mAppsFlyerConversionListener != null)
            sAppsFlyerConversionListener = b.mAppsFlyerConversionListener;
    }

    private static void initStaticParams(Builder b) {
        abTestGroupIDValue = b.abTestGroupID;
        abTestTagValue = b.abTestTag;
        abTestTagPlusValue = b.abTestTagPlus;
        // For a default locale of zh_HK, the country becomes "hk" and the language "zh", so the
        // stored value is "zh_tw". en_US stays "en".
        String countryCode = Locale.getDefault().getCountry().toLowerCase();
        String lang = Locale.getDefault().getLanguage();
        // Hong Kong and Taiwan are reported as traditional Chinese
        if ("hk".equals(countryCode) || "tw".equals(countryCode))
            lang += "_tw";

        abTestLanguageValue = lang;
    }

    /**
     * Without enableFirebase, sFirebaseAnalytics stays null and every Firebase call in the
     * tracking methods is skipped.
     */
    private static void initFirebase(boolean isNeed) {
        if (isNeed) {
            sFirebaseAnalytics = FirebaseAnalytics.getInstance(sContext);
            sFirebaseAnalytics.setUserProperty(abTestGroupIDKey, abTestGroupIDValue);
            sFirebaseAnalytics.setUserProperty(abTestTagKey, abTestTagValue);
            sFirebaseAnalytics.setUserProperty(abTestTagPlusKey, abTestTagPlusValue);
            sFirebaseAnalytics.setUserProperty(abTestLanguageKey, abTestLanguageValue);
        }
    }

    private static void initFacebook(String appId) {
        // Throws NullPointerException with the message "applicationId" for a null id. The id is
        // set before sdkInitialize and before the logger is created from the context.
        Objects.requireNonNull(appId, "applicationId");
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(sContext);
        sFBLogger = AppEventsLogger.newLogger(sContext);
    }

    /**
     * Synchronized and guarded by isAppsFlyerInit, so AppsFlyer is started at most once even if
     * enableAppsFlyer and build both reach it.
     */
    private static synchronized void initAppsFlyer(String deviceId) {
        if (sIsAppsFlyerNeed && !isAppsFlyerInit) {
            // Returning here leaves isAppsFlyerInit false, so a later call can still start
            // AppsFlyer. This happens when enableAppsFlyer runs before build: sContext is still
            // null, and the call made from init does the work.
            if (sContext == null || deviceId == null)
                return;
            isAppsFlyerInit = true;
            // Each callback reads sAppsFlyerConversionListener when it fires. A listener stored by
            // setListener after this point, as happens during build, still receives the data.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    Logger.e(Log.VERBOSE, TAG, "onInstallConversionDataLoaded");
                    if (Analyze.sAppsFlyerConversionListener != null) {
                        Analyze.sAppsFlyerConversionListener.onInstallConversionDataLoaded(conversionData);
                    }
                }

                public void onInstallConversionFailure(String s) {
                    Logger.e(Log.VERBOSE, TAG, "onInstallConversionFailure");
                    if (Analyze.sAppsFlyerConversionListener != null) {
                        Analyze.sAppsFlyerConversionListener.onInstallConversionFailure(s);
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    Logger.e(Log.VERBOSE, TAG, "onAppOpenAttribution");
                    if (Analyze.sAppsFlyerConversionListener != null) {
                        Analyze.sAppsFlyerConversionListener.onAppOpenAttribution(conversionData);
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Logger.e(Log.VERBOSE, TAG, "onAttributionFailure");
                    if (Analyze.sAppsFlyerConversionListener != null) {
                        Analyze.sAppsFlyerConversionListener.onAttributionFailure(errorMessage);
                    }
                }
            };

            // The device id and debug flag are applied before init and startTracking, so they are
            // in place when tracking begins.
            AppsFlyerLib.getInstance().setAndroidIdData(deviceId);
            AppsFlyerLib.getInstance().setDebugLog(false);

            AppsFlyerLib.getInstance().init(APPSFLYER_KEY, conversionListener, sContext);
            AppsFlyerLib.getInstance().startTracking(sContext);

            // send an app launch that was requested before AppsFlyer was ready
            if (hasCacheAppsFlyerAppLaunch) {
                hasCacheAppsFlyerAppLaunch = false;
                AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
            }
        }
    }


    /**
     * Collects settings for build. Only enableAppsFlyer acts at once on static state; the other
     * setters only fill fields read by init.
     */
    public static class Builder {
        public interface EventListener {
            void onEvent(@NonNull String eventName, @Nullable String key, @Nullable String value);
        }

        public interface ConversionListener {
            void onInstallConversionDataLoaded(Map<String, String> conversionData);

            void onInstallConversionFailure(String s);

            void onAppOpenAttribution(Map<String, String> conversionData);

            void onAttributionFailure(String errorMessage);
        }

        private EventListener eventUIListener;
        private EventListener eventServiceListener;

        private ConversionListener mAppsFlyerConversionListener;

        private String abTestGroupID;
        private String abTestTag;
        private String abTestTagPlus;

        private String facebookId;
        private String deviceId;

        private boolean isFirebaseNeed = false;

        public void setUIEventListener(EventListener listener) {
            eventUIListener = listener;
        }

        public void setServiceEventListener(EventListener listener) {
            eventServiceListener = listener;
        }

        public void setAppsFlyerConversionListener(ConversionListener listener) {
            mAppsFlyerConversionListener = listener;
        }

        public void setAbTestGroupID(String groupID) {
            this.abTestGroupID = groupID;
        }

        public void setAbTestTag(String tag) {
            this.abTestTag = tag;
        }

        public void setAbTestTagPlus(String tagPlus) {
            this.abTestTagPlus = tagPlus;
        }

        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        /**
         * Sets the shared need flag and tries to start AppsFlyer right away. Before build that
         * attempt returns early because sContext is null. After build it starts tracking
         * immediately and sends any cached launch.
         */
        public void enableAppsFlyer(String deviceId) {
            this.deviceId = deviceId;
            sIsAppsFlyerNeed = true;
            initAppsFlyer(deviceId);
        }

        /**
         * Firebase is off by default. Without this call, build never creates the Firebase
         * instance.
         */
        public void enableFirebase() {
            isFirebaseNeed = true;
        }

        /**
         * Throws IllegalArgumentException for a null or empty Facebook id before any static state
         * changes. Otherwise it hands this builder to init, which reads its fields.
         */
        public void build(Application context) {
            if (TextUtils.isEmpty(facebookId))
                throw new IllegalArgumentException("facebook Id is necessary !");
            Analyze.init(context, this);
        }
    }
}
