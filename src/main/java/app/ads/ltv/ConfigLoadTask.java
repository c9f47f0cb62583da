package app.ads.ltv;

import ad.config.model.UacLtvData;

/**
 * Hands the UAC part of a parsed config, bundled or remote, to the LTV manager.
 */
public final class ConfigLoadTask implements Runnable {
    public final AdLoadRunner runner;
    public final UacLtvData config;

    public ConfigLoadTask(AdLoadRunner runner, UacLtvData config) {
        this.runner = runner;
        this.config = config;
    }

    @Override
    public final void run() {
        runner.updateConfig(config);
    }
}
