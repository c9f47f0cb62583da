/*
 * Posted to the main thread by UacListener with the parsed UAC LTV data; it passes that data to
 * AdLoadRunner by posting a ConfigLoadTask to the LTV thread.
 */
package ads;

import app.ads.helper.AdUtils;
import app.ads.ltv.AdLoadRunner;
import app.ads.ltv.ConfigLoadTask;
import ad.config.model.UacLtvData;

public final class ConfigRefreshTask implements Runnable {
    public final UacLtvData adConfig;

    @Override
    public final void run() {
        final UacLtvData config = this.adConfig;
        final AdLoadRunner runner = AdLoadRunner.InstanceHolder.INSTANCE;
        AdUtils.postToLtvThread(new ConfigLoadTask(runner, config));
    }

    public ConfigRefreshTask(UacLtvData adConfig) {
        this.adConfig = adConfig;
    }
}
