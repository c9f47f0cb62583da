/*
 * Contract for ads that load, show or render into a view, and destroy.
 */
package app.ads.core;

import android.view.ViewGroup;

public interface AdProvider {
    AdUnit renderInto(ViewGroup container);

    AdUnit show();

    void load();

    void destroy();
}
