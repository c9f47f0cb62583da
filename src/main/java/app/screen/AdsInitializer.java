package app.screen;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.minovex.game.mobile.MyApplication;

import ads.AdConfig;
import ads.AdConfigCallbackAdapter;
import ads.DeviceInfo;
import ads.core.AdMarker;
import ads.core.LoadCallback;
import ads.model.error.AdError2;
import app.ad.config.AdConfigErrorConsumer;
import app.ad.config.AdConfigManager;
import app.ad.config.AdConfigSuccessConsumer;
import app.ad.config.LocalConfigSubscriber;
import app.ads.core.AdConfigRepository;
import app.ads.helper.AdUtils;
import app.color.AdsUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * One-time start of the ads SDK from the first activity. initState is -1 until an activity has
 * tried it (BaseActivity), 1 after.
 * <p>
 * init fills the SDK's AdConfig and loads the bundled (or last fetched)
 * ad config off the main thread; once it is parsed and the app is in front, InitTask reports
 * success here and the game's ads start loading.
 */
public class AdsInitializer implements LoadCallback, AdMarker {

    public static final AdsInitializer INSTANCE = new AdsInitializer();

    public int initState = -1;

    /** The remote ad config's server. */
    public static String configServer = "https://adconfig.service.example/";

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        AdConfigManager manager = AdConfigManager.getInstance();
        if (manager.config != null) {
            return;
        }
        Application application = activity.getApplication();
        AdConfig config = new AdConfig(application);
        config.debug = AdUtils.debugEnabled;
        config.configDir = "adsdk/";
        config.uacConfigPath = "adsdk/uac_config.json";
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            config.versionName = info.versionName;
            config.installTime = info.firstInstallTime;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        config.appVersion = config.versionName;
        config.appName = application.getPackageName();
        config.androidVersion = Build.VERSION.RELEASE;
        config.country = AdUtils.getCountryCode(application);
        config.region = config.country;
        config.device = Build.MODEL;
        config.initListener = this;
        config.baseUrl = configServer;
        config.requestUrl = configServer + "adsdk/config";
        manager.config = config;

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.country = config.country;
        deviceInfo.advertisingId = config.advertisingId;
        deviceInfo.ram = AdUtils.getTotalMemory(application);
        deviceInfo.osVersion = Build.VERSION.SDK_INT;
        deviceInfo.versionName = config.versionName;
        deviceInfo.campaignId = config.campaignId;
        deviceInfo.mediaSource = config.mediaSource;
        deviceInfo.device = config.device;
        manager.deviceInfo = deviceInfo;
        // living days count from the install
        AdConfigRepository.InstanceHolder.INSTANCE.expireTime = config.installTime;
        // the game mediates through MAX, so its config file is the MAX one
        e.s.a.config.AdConfigManager paths = e.s.a.config.AdConfigManager.Holder.INSTANCE;
        paths.provider = paths.providers.get(1);

        AdConfigCallbackAdapter callback = new AdConfigCallbackAdapter(config, this);
        Observable.create(new LocalConfigSubscriber(manager))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new AdConfigSuccessConsumer(manager, callback), new AdConfigErrorConsumer(manager, callback));
    }

    /**
     * The SDK is ready: ads may load from now on.
     */
    @Override
    public void onSuccess() {
        MyApplication.instance.initialized = true;
        AdsUtil.loadAds(true);
    }

    @Override
    public void onFailed(AdError2 error) {
        Log.e("AdsInitializer", "ads init failed: " + error);
    }
}
