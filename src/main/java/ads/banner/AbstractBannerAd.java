/*
 * Shows one placement's banner inside a host container and times each visible stretch. The
 * container is held weakly; renderInto attaches to it, tags a new container with a fresh show id
 * and an adsdk_ad_show_timing event, then asks the adapter for the first ad unit's network to
 * showBanner. Activity callbacks act only for the activity that owns that container: resume
 * restarts the timer and the adapter's banner refresh, while pause and destroy go through
 * reportDuration, which stops refresh and sends adsdk_banner_duration. The resumed flag and
 * loadStartTime link these steps, so a second pause without a resume or render in between sends
 * nothing.
 */
package ads.banner;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minovex.adsdk.common.Adapter;

import org.jetbrains.annotations.NotNull;

import app.adsdk.adapter.AdapterRepository;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdSessionStore;
import app.ads.core.AdUnit;
import ads.model.error.AdError2;
import app.ads.maxload.MaxLoadStrategy;
import app.util.AnimationUtils2;
import app.ads.helper.AdUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 直接对接Adapter
 */
public abstract class AbstractBannerAd extends MaxLoadStrategy {
    /**
     * True once the current stretch has been reported; reportDuration sets it and returns early
     * while it stays set, and only setAutoRefresh(true) and a renderInto that reaches the adapter
     * clear it.
     */
    public boolean resumed;
    /**
     * Wall-clock millis when the current stretch began, set by renderInto and by a resume;
     * reportDuration subtracts it from the time of the pause.
     */
    public long loadStartTime;
    /**
     * Weak so the banner never keeps the host container, and through its context the Activity,
     * alive; destroy sets it to null.
     */
    public WeakReference<ViewGroup> bannerView;

    public AbstractBannerAd(String adUnitName) {
        super(adUnitName);
    }

    /**
     * Always the first unit. An empty adUnits list throws here, so the null check in
     * renderInto only covers a null first element.
     */
    public final AdUnit currentConfig() {
        return adUnit.adUnits.get(0);
    }

    /**
     * 持有的banner view
     */
    public final @Nullable
    ViewGroup getBannerView() {
        // Null when no container was ever set, after destroy, or once the container has been
        // collected.
        return (bannerView != null && bannerView.get() != null) ? bannerView.get() : null;
    }

    /**
     * Ends the current stretch; a call while resumed is already true returns at once, so a pause
     * followed by destroy reports one duration, not two.
     */
    public final void reportDuration() {
        if (resumed) {
            return;
        }
        // Set before any other work so a repeated or nested call during reporting returns early.
        resumed = true;
        AdUnit config = currentConfig();
        AdapterRepository repository = AdapterRepository.SingletonHolder.INSTANCE;
        Adapter adapter = repository.getAdapter(config.network);
        // 停止自动刷新
        adapter.pauseBanners();
        String placement = getAdUnitName();
        long time = System.currentTimeMillis();
        // Example: loadStartTime 10000 and now 25500 give a duration of 15500.0 ms; abs keeps the
        // value non-negative if the clock moved back.
        double duration = Math.abs(time - this.loadStartTime);
        // The event is built inside try so a failure in the session store or in sending is printed
        // and dropped; the banners were already paused above.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("config_id", AdConfigRepository.InstanceHolder.INSTANCE.configId);
            bundle.putString("sdk_version", "4.5.1.8");
            bundle.putString("placement", placement);
            AdSessionStore sessionStore = AdSessionStore.InstanceHolder.INSTANCE;
            bundle.putString("ad_session_id", sessionStore.getSessionId());
            // position and ad_show_id are read with the same store calls as in renderInto's
            // show-timing event, so both events use whatever ids the store holds at that moment.
            String position = sessionStore.getValue(placement);
            bundle.putString("position", position);
            bundle.putString("ad_show_id", sessionStore.getPairValue(placement, position));
            bundle.putDouble("duration", duration);
            AdUtils.sendEvent("adsdk_banner_duration", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the Activity behind the held container: its context directly, or the base context of
     * one ContextWrapper layer. A context that is neither throws ClassCastException, which is
     * caught and leaves host null, and a null host makes any non-null activity compare false, so
     * callbacks for other activities are ignored.
     */
    public final boolean isHostActivity(Activity activity) {
        Activity host = null;
        try {
            View bannerView = getBannerView();
            if (bannerView != null) {
                if (bannerView.getContext() instanceof Activity) {
                    host = (Activity) bannerView.getContext();
                } else if (((ContextWrapper) bannerView.getContext()).getBaseContext() instanceof Activity) {
                    host = (Activity) ((ContextWrapper) bannerView.getContext()).getBaseContext();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return activity == host;
    }

    /**
     * Resuming starts a new stretch and the adapter's banner refresh; pausing ends the stretch
     * through reportDuration. Both do nothing unless the activity hosts the held container.
     */
    public final void setAutoRefresh(Activity activity, boolean refresh) {
        if (!isHostActivity(activity)) {
            return;
        }
        if (AdUtils.debugEnabled) {
            AnimationUtils2.logWithTag(AnimationUtils2.startBuilder("resetBannerRefreshStatus : "),
                    refresh ? "startAutoRefresh" : "stopAutoRefresh", "ADSDK.MaxBannerApi");
        }
        if (refresh) {
            // Cleared so the next pause reports this new stretch.
            resumed = false;
            loadStartTime = System.currentTimeMillis();
            AdUnit config = currentConfig();
            AdapterRepository repository = AdapterRepository.SingletonHolder.INSTANCE;
            Adapter adapter = repository.getAdapter(config.network);
            // 开始自动刷新
            adapter.resumeBanners();
        } else {
            reportDuration();
        }
    }

    @Override
    public void destroy() {
        // Only a held container has a stretch to report; reporting before removing views counts
        // the final stretch, and once the reference is null a later pause of the host finds no
        // container and does nothing.
        if (getBannerView() != null) {
            reportDuration();
            getBannerView().removeAllViews();
            bannerView = null;
        }
    }

    @Override
    public AdUnit renderInto(ViewGroup bannerView) {
        // The same container with a child already showing needs no new show; it is made visible,
        // left to the adapter's refresh, and null is returned.
        if (bannerView == getBannerView() && bannerView.getChildAt(0) != null) {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK.MaxBannerApi", "there is banner view, just visible and wait refresh");
            }
            bannerView.setVisibility(View.VISIBLE);
            return null;
        }
        // A fresh render restarts timing even when the container is unchanged but empty; in that
        // case no new show id or timing event is produced.
        loadStartTime = System.currentTimeMillis();
        // A different container starts a new showing: a random UUID becomes the placement's new
        // show id, stored together with the previous id.
        if (getBannerView() != bannerView) {
            this.bannerView = new WeakReference<>(bannerView);
            AdSessionStore sessionStore = AdSessionStore.InstanceHolder.INSTANCE;
            String lastId = sessionStore.getValue(getAdUnitName());
            String uuid = UUID.randomUUID().toString();
            sessionStore.putValue(getAdUnitName(), lastId, uuid);
            String placement = getAdUnitName();
            try {
                Bundle bundle = new Bundle();
                bundle.putString("config_id", AdConfigRepository.InstanceHolder.INSTANCE.configId);
                bundle.putString("sdk_version", "4.5.1.8");
                bundle.putString("placement", placement);
                AdSessionStore ans = AdSessionStore.InstanceHolder.INSTANCE;
                bundle.putString("ad_session_id", ans.getSessionId());
                String position = ans.getValue(placement);
                bundle.putString("position", position);
                bundle.putString("ad_show_id", ans.getPairValue(placement, position));
                bundle.putString("placement_type", "banner");
                AdUtils.sendEvent("adsdk_ad_show_timing", bundle);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        AdUnit config = currentConfig();
        if (config != null) {
            AdapterRepository repository = AdapterRepository.SingletonHolder.INSTANCE;
            Adapter adapter = repository.getAdapter(config.network);
            // The adapter gets the container through getBannerView, and the cast means only a
            // MaxBannerAd can show; any failure here, the cast included, goes to notifyClosed with
            // the exception message and returns null, while success returns the unit used.
            try {
                this.resumed = false;
                // 把banner展示到持有的view中
                adapter.showBanner(config.adUnitId, getBannerView(), (MaxBannerAd) this);
            } catch (Throwable e) {
                e.printStackTrace();
                notifyClosed(config.adUnitId, AdError2.create(e.getMessage()));
                return null;
            }
            return config;
        } else {
            return null;
        }
    }

    /**
     * Loads the first unit only when the adapter's shouldLoad allows it; otherwise an ongoing load
     * or fill is left to finish and only debug logs are written.
     */
    @Override
    public void load() {
        AdUnit config = currentConfig();
        AdapterRepository repository = AdapterRepository.SingletonHolder.INSTANCE;
        Adapter adapter = repository.getAdapter(config.network);
        // 不在加载中且未填充时才去加载
        if (adapter.shouldLoad(config.adUnitId)) {
            if (AdUtils.debugEnabled) {
                StringBuilder append = AnimationUtils2.startBuilder("load :").append(loadStartTimes).append(" , adUnitId : ");
                Log.d("ADSDK.MaxBannerApi", append.append(config.adUnitId).toString());
            }
            loadUnit(config, true);
        } else {
            if (AdUtils.debugEnabled) {
                StringBuilder append = AnimationUtils2.startBuilder("load :").append(loadStartTimes).append(" , is loading or fill just wait");
                Log.d("ADSDK.MaxBannerApi", append.toString());
            }
        }
    }

    /**
     * After the base handling, a held container that is still empty gets the banner rendered into
     * it; one already holding a child is left as is.
     */
    @Override
    public void onRewarded(String rewardType, String adUnitId, Bundle extras) {
        super.onRewarded(rewardType, adUnitId, extras);
        ViewGroup view = getBannerView();
        if (view != null && view.getChildAt(0) == null) {
            renderInto(view);
        }
    }

    /**
     * Only the host's destruction tears the banner down.
     */
    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        if (isHostActivity(activity))
            destroy();
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        setAutoRefresh(activity, false);
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        setAutoRefresh(activity, true);
    }
}
