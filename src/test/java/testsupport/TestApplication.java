package testsupport;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import app.billing.BillingManager;
import app.color.EventUpdater;
import app.color.TaskExecutors;

import com.minovex.game.mobile.MyApplication;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The program's application, started once per test in one JVM (robolectric.properties). A device
 * starts one process per run; here the background work of an earlier test (the stage import, a
 * progress save) would run on into the next test's database and preferences, and the remove-ads
 * state would keep a value posted to a looper that Robolectric has since reset. Before the
 * program's own start this waits for that work and gives the entitlement a fresh holder, and it makes
 * the manifest's providers as a device does at process start.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        waitIdle((ThreadPoolExecutor) TaskExecutors.instance.cachedPool);
        try {
            // the saves run in order: a task queued now runs after the last of them
            TaskExecutors.instance.singleThreadPool.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        BillingManager.Holder.INSTANCE = new BillingManager();
        // a download whose answer was posted to a looper since reset never clears its flag
        EventUpdater.isUpdating = false;
        // a device makes the manifest's providers at process start, before onCreate; Robolectric only on first use
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void waitIdle(ThreadPoolExecutor pool) {
        for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
