/*
 * Carries a context and an integer format; the factory fills the format with the slot's visible
 * count when it builds an interstitial renderer.
 */
package melvovia.partner;

import android.content.Context;

import ad.display.interstitial.InterstitialRenderController;

public class VideoAdConfig implements InterstitialRenderController.RendererHost {

    public final Context context;
    public final int format;

    public VideoAdConfig(Context context, int format) {
        this.context = context;
        this.format = format;
    }
}
