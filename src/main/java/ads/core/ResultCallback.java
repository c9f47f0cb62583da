/*
 * Delivers one result: whether launch is allowed, with an AdError2.
 */
package ads.core;

import ads.model.error.AdError2;

public interface ResultCallback {
    void onResult(boolean allowLaunch, AdError2 error);
}
