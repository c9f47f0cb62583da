/*
 * Runnable that calls loadUnit on its strategy with resetFill true, so each delayed retry starts a
 * new fill round.
 */
package app.ads.maxload;

import app.ads.core.AdUnit;

public final class DelayedLoadTask implements Runnable {
    public final MaxLoadStrategy strategy;
    public final AdUnit adUnit;

    public DelayedLoadTask(MaxLoadStrategy strategy, AdUnit adUnit) {
        this.strategy = strategy;
        this.adUnit = adUnit;
    }

    @Override
    public final void run() {
        strategy.loadUnit(adUnit, true);
    }
}
