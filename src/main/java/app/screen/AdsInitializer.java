package app.screen;

import android.app.Activity;

/**
 * One-time start of the ads SDK from the first activity. initState is -1 until an activity has
 * tried it (BaseActivity), 1 after.
 */
public class AdsInitializer {

    public static final AdsInitializer INSTANCE = new AdsInitializer();

    public int initState = -1;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
