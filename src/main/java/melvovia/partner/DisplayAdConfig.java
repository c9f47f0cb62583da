/*
 * Holds a context and an integer format; the factory fills the format with the slot's visible
 * count before building a display adapter.
 */
package melvovia.partner;

import android.content.Context;

import app.sdk.ads.melvovia.partner.adapter.DisplayAdapter;

public class DisplayAdConfig implements DisplayAdapter.Config {

    public final Context context;
    public final int format;

    public DisplayAdConfig(Context context, int format) {
        this.context = context;
        this.format = format;
    }
}
