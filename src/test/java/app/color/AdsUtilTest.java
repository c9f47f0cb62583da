/*
 * Robolectric tests of AdsUtil: each test starts the main screen as a returning user, which starts
 * the ad layer. The tests check that the three configured placements load, that rewarded and
 * interstitial shows follow their rules, that a remove-ads purchase stops ad requests, and that a
 * banner follows its activity's pause and resume. One test checks how an ad config fetched from a
 * local HTTP server replaces or keeps the bundled one. Static switches on the config, billing and
 * ad classes are shared between tests and put back in reset; waitFor polls conditions while
 * running the main looper.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import ad.config.remote.AdConfigFetcher;
import ad.config.remote.RemoteConfigFetcher;
import ad.config.remote.api.ApiClient;
import ads.AdConfig;
import ads.AdManager;
import ads.core.ActivityTracker;
import ads.core.AdEventListener;
import ads.core.PrefsCache;
import ads.model.error.AdError2;
import app.ad.config.AdConfigManager;
import app.ad.config.local.AdLocalConfigLoader;
import app.ads.core.AdConfigRepository;
import app.ads.helper.AdUtils;
import app.billing.BillingManager;
import app.common.Prefs;
import app.progress.GamePrefs;
import app.screen.AdsInitializer;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's ad entry (AdsUtil) on the in-house ad layer, with the ad networks' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {
    static final String BANNER = "HappyPixeld_Android_Banner";
    static final String INTER = "HappyPixeld_Android_Inter";
    static final String REWARD = "HappyPixeld_Android_Reward";
    /**
     * Captured at class load so that reset can restore the address that the remote-config test
     * points at its local server.
     */
    static final String CONFIG_SERVER = AdsInitializer.configServer;

    /**
     * Puts back the static flags the tests change, so a paid purchase, an early-closed reward or a
     * remove-ads state does not carry into the next test.
     */
    @After
    public void reset() {
        AdsInitializer.configServer = CONFIG_SERVER;
        BillingClient.paid = false;
        MaxRewardedAd.closedEarly = false;
        BillingManager.Holder.INSTANCE.removeAdsState.setValue(false);
    }

    /** What the ad layer tells a placement's listener, in order. */
    static class Recorder extends AdEventListener {
        /**
         * Appended in the order the callbacks arrive; the tests compare positions with indexOf and
         * count entries.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onAdClosed(String network) { events.add("loaded"); }
        @Override public void onAdHidden(String network) { events.add("shown"); }
        @Override public void onAdImpression(String network) { events.add("rewarded"); }
        @Override public void onAdClicked(String network) { events.add("closed"); }
        @Override public void onAdShown(String network) { events.add("clicked"); }
        @Override public void onAdFailed(String network, AdError2 error) { events.add("failed"); }
    }

    /**
     * Polls up to 200 times, each time sleeping 50 ms and then running main-looper work queued for
     * the next 100 ms, so callbacks posted to the main thread get delivered. The final check fails
     * with the given message if the condition still does not hold.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Starts the program as a returning user whose ad layer has not started yet in this process, and
     * returns the main screen; its first activity starts the ad layer.
     */
    static MainActivity startAsReturningUser() throws InterruptedException {
        // Marking the initializer as not started and dropping the config manager singleton makes
        // the next main screen start the ad layer again, even if an earlier test already did.
        AdsInitializer.getInstance().initState = -1;
        AdConfigManager.instance = null;
        GamePrefs.setNewUser(false);
        return StartTest.startMainScreen();
    }

    static boolean ready(String placement) {
        return AdsUtil.isPlacementReady(placement, "test");
    }

    @Test
    public void firstActivityStartsAdLayerWithThreeReadyPlacements() throws Exception {
        startAsReturningUser();
        assertNotNull("the first activity built the ad config", AdConfigManager.getInstance().config);
        assertTrue("the ad layer's provider tracks activities from the process start",
            ActivityTracker.Holder.INSTANCE.ids.contains(MyApplication.instance.hashCode()));
        waitFor("all three placements loaded", () -> ready(BANNER) && ready(INTER) && ready(REWARD));
        assertTrue(MyApplication.instance.initialized);
        assertTrue(AdManager.SingletonHolder.INSTANCE.initialized);
        // Exactly three placements are configured, and a fourth name is reported as not ready.
        assertEquals(3, AdConfigRepository.InstanceHolder.INSTANCE.placements.size());
        assertFalse("unknown placement", ready("HappyPixeld_Android_Native"));
        AdLocalConfigLoader loader = new AdLocalConfigLoader(AdConfigManager.getInstance().config);
        loader.selectDomainConfigPath(); // throws without the domain config
        // After selection, the loader must point at the bundled global config under adsdk.
        assertEquals("adsdk/ad_config_global.json", loader.getConfigPath());
    }

    @Test
    public void rewardedShowRewardsItsListenerAndEarlyCloseDoesNot() throws Exception {
        startAsReturningUser();
        waitFor("reward loaded", () -> ready(REWARD));
        Recorder listener = new Recorder();
        AdUtils.registerADListener(REWARD, listener);

        AdsUtil.showAd(REWARD, "hint_0");
        waitFor("reward shown and closed", () -> listener.events.contains("closed"));
        // The reward must come before the close, not just at some point; the event list serves as
        // the failure message.
        assertTrue(listener.events.toString(), listener.events.indexOf("rewarded") >= 0
                && listener.events.indexOf("rewarded") < listener.events.indexOf("closed"));
        waitFor("reward loaded again", () -> ready(REWARD));

        listener.events.clear();
        // With this flag set, the rewarded ad closes before it completes, so no reward callback is
        // expected.
        MaxRewardedAd.closedEarly = true;
        Thread.sleep(1100); // one show a second per placement
        AdsUtil.showAd(REWARD, "hint_0");
        waitFor("closed early", () -> listener.events.contains("closed"));
        assertFalse(listener.events.toString(), listener.events.contains("rewarded"));
    }

    @Test
    public void interstitialShowsOnceThenReloads() throws Exception {
        startAsReturningUser();
        waitFor("interstitial loaded", () -> ready(INTER));
        Recorder listener = new Recorder();
        AdUtils.registerADListener(INTER, listener);

        AdsUtil.showAd(INTER, "complete");
        // Readiness drops as soon as show is called, before any callback arrives.
        assertFalse("a shown ad is used up", ready(INTER));
        // a second show within a second is dropped
        AdsUtil.showAd(INTER, "complete");
        waitFor("shown and closed", () -> listener.events.contains("closed"));
        // Exactly one show and one close prove that the second show call produced no second ad.
        assertEquals(listener.events.toString(), 1, listener.events.stream().filter("shown"::equals).count());
        assertEquals(1, listener.events.stream().filter("closed"::equals).count());
        waitFor("loaded again after the close", () -> ready(INTER));
    }

    @Test
    public void removeAdsStopsAdLoading() throws Exception {
        // Makes the billing client complete purchases as paid, so launchPurchase below unlocks
        // remove-ads.
        BillingClient.paid = true;
        MainActivity main = startAsReturningUser();
        BillingManager.getInstance().launchPurchase(main, "banana_happy_pixel_remove_ads", null);
        waitFor("remove-ads bought", GamePrefs::isFeatureEnabled);
        waitFor("ad layer started", () -> MyApplication.instance.initialized);
        // adsRequested is cleared and enabled is forced on, so the next loadAds call alone decides
        // both. With remove-ads owned, it must request nothing yet leave the application enabled.
        AdsUtil.adsRequested = false;
        MyApplication.instance.enabled = true;
        AdsUtil.loadAds(true);
        assertFalse("no ads were requested", AdsUtil.adsRequested);
        assertTrue(MyApplication.instance.enabled);

        BillingManager.Holder.INSTANCE.removeAdsState.setValue(false);
        AdsUtil.loadAds(true);
        assertTrue("without remove-ads they are", AdsUtil.adsRequested);
    }

    @Test
    public void bannerShowsInItsFrameAndPausesWithTheActivity() throws Exception {
        startAsReturningUser();
        waitFor("banner loaded", () -> ready(BANNER));
        // A separate activity is built through a controller so that the test can pause and resume
        // it; the banner's frame is added to its content view.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FrameLayout frame = new FrameLayout(main);
        ((FrameLayout) main.findViewById(android.R.id.content)).addView(frame);

        // showBanner returns non-null and puts the banner view into the frame as its only child.
        assertNotNull(AdsUtil.showBanner(BANNER, frame));
        assertEquals(1, frame.getChildCount());
        MaxAdView banner = (MaxAdView) frame.getChildAt(0);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());

        // Pausing the activity hides the banner with GONE, and resuming makes it visible again.
        controller.pause();
        assertEquals(android.view.View.GONE, banner.getVisibility());
        controller.resume();
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void remoteConfigReplacesPlacementsAndFailuresKeepTheBundledOne() throws Exception {
        // Read from the source tree, relative to the test's working directory.
        String bundled = new String(Files.readAllBytes(new File("src/main/assets/adsdk/ad_config_global.json").toPath()), StandardCharsets.UTF_8);
        // Renaming every local_ prefix to remote_ gives a config with the same structure but
        // different ids; for example, local_1 becomes remote_1.
        String remote = bundled.replace("local_", "remote_");
        // The server's answer: null means a 500 with no body; otherwise the JSON is wrapped as the
        // value of a data field.
        AtomicReference<String> answer = new AtomicReference<>();
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger asked = new AtomicInteger();
        server.createContext("/adsdk/config", exchange -> {
            asked.incrementAndGet();
            String body = answer.get();
            byte[] bytes = body == null ? new byte[0] : ("{\"data\":" + body + "}").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked one,
            // so the empty error answer needs -1.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            AdsInitializer.configServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ApiClient.instance = null;
            startAsReturningUser();
            waitFor("bundled config parsed", () -> "local_1".equals(AdConfigRepository.InstanceHolder.INSTANCE.configId));
            AdConfig config = AdConfigManager.getInstance().config;
            waitFor("the start asked the server for the ad config", () -> asked.get() > 0);
            // The place where a fetched config is saved for the next start; it must not exist
            // while only failures have been seen.
            File saved = new File(e.s.a.config.AdConfigManager.Holder.INSTANCE.getPath(config.application));

            // the server fails: the bundled config stays
            RemoteConfigFetcher.ErrorResult error = fetchError(config);
            // A server error gives code "0", leaves no saved file and keeps the bundled id local_1
            // in the preferences.
            assertEquals(error.message, "0", error.code);
            assertFalse(saved.exists());
            assertEquals("local_1", PrefsCache.getDefault(config.application).prefs.getString("minovex_ad_config_id", ""));

            // a new config whose file can't be written is taken again by the next fetch
            answer.set(remote);
            // A directory created at the saved file's path makes the write fail with code "2". The
            // id stays local_1, so the same config is taken again once the directory is deleted.
            assertTrue(saved.mkdirs());
            assertEquals("2", fetchError(config).code);
            assertEquals("local_1", PrefsCache.getDefault(config.application).prefs.getString("minovex_ad_config_id", ""));
            assertTrue(saved.delete());

            // a new config is saved for the next start
            assertTrue(fetch(config).success);
            assertTrue(saved.exists());
            assertEquals("remote_1", PrefsCache.getDefault(config.application).prefs.getString("minovex_ad_config_id", ""));

            // the same id again keeps the file
            answer.set(remote.replace("\"price\": 5.0", "\"price\": 7.0"));
            RemoteConfigFetcher.FetchResult same = fetch(config);
            assertFalse(same.success);
            assertFalse(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("7.0"));

            // a bad answer keeps it too
            answer.set("{\"configId\":\"remote_3\"}");
            // An answer holding only a config id is rejected with code "1", and the stored id
            // stays remote_1.
            assertEquals("1", fetchError(config).code);
            assertEquals("remote_1", PrefsCache.getDefault(config.application).prefs.getString("minovex_ad_config_id", ""));
        } finally {
            server.stop(0);
        }

        // the next start reads the saved config
        AdsInitializer.getInstance().initState = -1;
        AdConfigManager.instance = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("remote config parsed", () -> "remote_1".equals(AdConfigRepository.InstanceHolder.INSTANCE.configId));
        assertEquals("remote_inter_1", AdConfigRepository.InstanceHolder.INSTANCE.placements.get(INTER).adUnits.get(0).adUnitId);
    }

    /**
     * Runs one fetch and waits for either callback. It fails unless the result is a FetchResult,
     * which can still carry success false.
     */
    static RemoteConfigFetcher.FetchResult fetch(AdConfig config) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new AdConfigFetcher(config).fetch(callback(result));
        waitFor("fetch answered", () -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof RemoteConfigFetcher.FetchResult);
        return (RemoteConfigFetcher.FetchResult) result.get();
    }

    /**
     * Like fetch, but the answer must be an ErrorResult.
     */
    static RemoteConfigFetcher.ErrorResult fetchError(AdConfig config) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new AdConfigFetcher(config).fetch(callback(result));
        waitFor("fetch answered", () -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof RemoteConfigFetcher.ErrorResult);
        return (RemoteConfigFetcher.ErrorResult) result.get();
    }

    /**
     * Both outcomes land in the same reference, which waitFor polls until it is non-null.
     */
    static RemoteConfigFetcher.FetchCallback callback(AtomicReference<Object> result) {
        return new RemoteConfigFetcher.FetchCallback() {
            @Override
            public void onSuccess(RemoteConfigFetcher.FetchResult fetchResult) {
                result.set(fetchResult);
            }

            @Override
            public void onError(RemoteConfigFetcher.ErrorResult errorResult) {
                result.set(errorResult);
            }
        };
    }
}
