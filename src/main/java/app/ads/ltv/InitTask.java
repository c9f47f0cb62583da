package app.ads.ltv;

/**
 * Reads the stored total ad revenue back once the first config is parsed.
 */
public final class InitTask implements Runnable {
    public static final InitTask INSTANCE = new InitTask();

    @Override
    public final void run() {
        AdLoadRunner.InstanceHolder.INSTANCE.init();
    }
}
