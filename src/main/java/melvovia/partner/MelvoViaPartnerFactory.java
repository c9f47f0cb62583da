/*
 * Turns a chosen descriptor, cast to AdSlot, into an interstitial, rewarded or banner renderer,
 * each built with the slot's visible count as its format value. It keeps the context and bidder
 * given at construction and returns that bidder from getBidder. The rewarded path reuses one set
 * of skip-alert strings, kept in a field across calls.
 */
package melvovia.partner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;
import com.pubmatic.sdk.openwrap.core.R;

import java.util.List;

import ad.bidder.AdDescriptor;
import ad.bidder.Bidder;
import ad.bidder.BidderAdapter;
import app.net.request.MediaCache;
import app.sdk.ads.core.net.NetworkResult;
import app.sdk.ads.core.render.BannerAd;
import app.sdk.ads.core.render.InterstitialAd;
import app.sdk.ads.core.render.RewardedAd;
import app.sdk.ads.melvovia.partner.adapter.DisplayAdapter;
import ad.display.interstitial.InterstitialRenderController;
import ad.display.rewarded.RewardedRenderController;
import ad.display.rewarded.SkipAlertStrings;

public class MelvoViaPartnerFactory implements BidderAdapter {

    @NonNull public final Context context;
    /**
     * Can be set before getVideoAd; when it is still null there, getVideoAd fills it once from
     * string resources.
     */
    @Nullable public SkipAlertStrings skipAlert;

    @NonNull
    public final Bidder<AdSlot> bidder;

    @Override
    public @Nullable Bidder<AdSlot> getBidder() {
        return bidder;
    }

    public MelvoViaPartnerFactory(@NonNull final Context context, @NonNull Bidder<AdSlot> bidder) {
        this.bidder = bidder;
        this.context = context;
    }

    @Override
    @Nullable
    public InterstitialAd getInterstitialAd(@Nullable AdDescriptor config) {
        // A null config makes the getVisibleCount call throw NullPointerException, and a
        // descriptor that is not an AdSlot throws ClassCastException; the same holds in getVideoAd
        // and getBannerAd.
        final AdSlot configImpl = (AdSlot) config;
        // The controller receives the application context, while VideoAdConfig keeps the context
        // passed to the constructor.
        return new InterstitialRenderController(context.getApplicationContext(), new VideoAdConfig(context, configImpl.getVisibleCount()));
    }

    @Override
    @Nullable
    public RewardedAd getVideoAd(@Nullable AdDescriptor config) {
        final AdSlot configImpl = (AdSlot) config;
        // Built only on the first call that finds the field null, so later rewarded ads share the
        // same strings.
        if (skipAlert == null) {
            // Skip alert not available, prepare with default strings.
            POBLog.info("POBOWPartnerInstantiator", "Invalid value for skip alert. SDK will use default skip alert.");
            skipAlert = new SkipAlertStrings(context.getString(R.string.melvovia_skip_dialog_title),
                    context.getString(R.string.melvovia_skip_dialog_message),
                    context.getString(R.string.melvovia_skip_dialog_resume_btn),
                    context.getString(R.string.melvovia_skip_dialog_close_btn));
        }
        return new RewardedRenderController(context, configImpl.getVisibleCount(), skipAlert);
    }

    @Override
    @Nullable
    public BannerAd getBannerAd(@Nullable AdDescriptor config) {
        final AdSlot configImpl = (AdSlot) config;
        // Banners go through DisplayAdapter with a DisplayAdConfig, not through a render
        // controller.
        return new DisplayAdapter(new DisplayAdConfig(context, configImpl.getVisibleCount()));
    }

    @Override
    @Nullable
    public NetworkResult createResult(@NonNull MediaCache mediaCache, @NonNull List arrayList) {
        // Always returns null, whatever the cache and list hold.
        return null;
    }
}
