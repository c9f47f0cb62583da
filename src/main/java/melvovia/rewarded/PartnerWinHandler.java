/*
 * Handles the outcome of a partner bid for a rewarded placement. A missing or non-winning bid
 * becomes an error reported to the placement host. A winning bid is promoted in the host's ad
 * response and rendered as a rewarded video. The render listener links this handler to its
 * PlacementHostImpl, whose response, renderer, skip-alert strings and context are read and
 * replaced here. onBidWin does nothing until a render listener is set, and reset clears that
 * listener along with the stored bid and extras.
 */
package melvovia.rewarded;

import android.content.Context;
import android.content.MutableContextWrapper;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;
import com.pubmatic.sdk.rewardedad.R;

import app.common.utils.core.CommonUtils;
import vendor.adsdk.core.common.ApiError;
import ads.wrapper.sdk.common.SdkServices;
import ad.bidder.BidderAdapter;
import ads.wrapper.sdk.common.bidder.BidderResult;
import e.u.a.a.info.AdResponse;
import ads.wrapper.sdk.common.render.AdRenderListener;
import ads.wrapper.sdk.common.render.AdRenderer;
import melvovia.partner.AdSlot;
import ads.wrapper.sdk.core.partner.BidderRegistry;
import ad.display.rewarded.RewardedRenderController;
import ad.display.rewarded.SkipAlertStrings;
import ads.wrapper.sdk.video.VastParams;
import ads.wrapper.sdk.video.player.VastPlayer;
import ads.wrapper.sdk.video.renderer.VideoRenderer;
import app.video.visibility.ViewVisibilityTracker;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class PartnerWinHandler extends RewardedAdBase {

    /**
     * Additional information, cleared on every bid result and on reset.
     */
    @Nullable
    public Map<String, Object> extras;

    /**
     * Listener that receives the win or loss of the partner bid.
     */
    @Nullable
    public RewardedRenderListener renderListener;

    /**
     * Instance of the winning bid detail.
     */
    @Nullable
    public AdSlot winningBid;

    /**
     * Works in two stages: first it settles which bid the host renders, then it builds or reuses a
     * renderer for that bid and starts playback. renderListener must be a
     * PlacementHostImpl.RenderListenerImpl, since both branches cast it to reach the host.
     */
    @Override
    public void onBidWin(@Nullable AdSlot winningBid) {

        // Extras are dropped before the listener check, so even an ignored result leaves them
        // null.
        extras = null;

        if (renderListener == null) {
            return;
        }

        // A null bid and any bid whose status is not 1 both count as a loss, and the stored bid is
        // cleared so an earlier win is not kept.
        if (winningBid == null || winningBid.status != 1) {
            this.winningBid = null;

            // A null bid, a null summary list or an empty list all yield no summary at all.
            List<AdSlot.BidSummary> bidSummaryList = winningBid != null ? winningBid.bidSummaries : null;
            AdSlot.BidSummary bidSummary = bidSummaryList != null && bidSummaryList.size() > 0 ? bidSummaryList.get(0) : null;
            // Only the first summary is used: code 5 with message "timeout" gives "MelvoVia error
            // code 5 - timeout".
            String errorMsg = bidSummary != null ? "MelvoVia error code " + bidSummary.code + " - " + bidSummary.message : null;
            // If no error message was found in the bid summary, a default message is used.
            ApiError error = new ApiError(1002, errorMsg != null ? errorMsg : "No Ads available for this request");

            // The method stops after reporting, without touching the host's response or renderer.
            PlacementHostImpl.reportError(((PlacementHostImpl.RenderListenerImpl) renderListener).host, error);
            return;
        }

        this.winningBid = winningBid;
        String bidId = winningBid.bidId;
        PlacementHostImpl host = ((PlacementHostImpl.RenderListenerImpl) renderListener).host;

        // Check if adResponse contains a bid with the same bidId.
        // If found it becomes the winning bid, else the client-side winning bid is rendered.
        AdResponse<AdSlot> adResponse = host.adResponse;
        // With no response on the host, the lookup is skipped and rendering still proceeds with
        // host.adResponse as it is.
        if (adResponse != null) {
            AdSlot matchingBid = adResponse.findBidById(bidId);
            if (matchingBid != null) {
                // Move the matching bid to the end of each bid list and replace the response
                // with a copy that has the matching bid as its winning bid.
                AdResponse<AdSlot> currentResponse = host.adResponse;
                // The lists are reused, not copied: the remove and add calls below reorder the
                // same list objects the old response holds, and the new response points at them
                // too.
                List<AdSlot> bids = currentResponse.bids;
                List<AdSlot> serverSideBids = currentResponse.serverSideBids;
                List<AdSlot> clientSideBids = currentResponse.clientSideBids;
                String requestId = currentResponse.requestId;
                String trackerId = currentResponse.trackerId;
                int refreshInterval = currentResponse.refreshInterval;
                JSONObject customData = currentResponse.customData;
                boolean sendAllBids = currentResponse.sendAllBids;
                BidderResult bidderResult = currentResponse.bidderResult;
                // remove returns false when the bid is absent, so such a list is left unchanged;
                // for example [A, B, C] with B matching becomes [A, C, B]. bids must be non-null
                // here, while the server-side and client-side lists may be null.
                if (bids.remove(matchingBid)) {
                    bids.add(matchingBid);
                }
                if (serverSideBids != null && serverSideBids.remove(matchingBid)) {
                    serverSideBids.add(matchingBid);
                }
                if (clientSideBids != null && clientSideBids.remove(matchingBid)) {
                    clientSideBids.add(matchingBid);
                }
                AdResponse<AdSlot> updatedResponse = new AdResponse<>(null);
                updatedResponse.bids = bids;
                updatedResponse.serverSideBids = serverSideBids;
                updatedResponse.clientSideBids = clientSideBids;
                updatedResponse.winningBid = matchingBid;
                updatedResponse.requestId = requestId;
                updatedResponse.trackerId = trackerId;
                updatedResponse.refreshInterval = refreshInterval;
                updatedResponse.customData = customData;
                updatedResponse.sendAllBids = sendAllBids;
                updatedResponse.bidderResult = bidderResult;

                // getWinningSlot below reads host.adResponse, so it is given this replaced
                // response.
                host.adResponse = updatedResponse;
            } else {
                POBLog.debug("POBRewardedAd", "bidId is invalid in onMelvoViaPartnerWin(), rendering " +
                        "the client-side winning bid");
            }
        }
        POBLog.debug("POBRewardedAd", "PartnerBidWin");

        AdSlot partnerWinningBid = BidderRegistry.getWinningSlot(host.adResponse);
        // Without a slot or a host event listener, nothing is rendered and no callback is made.
        if (partnerWinningBid != null && host.eventListener != null) {
            // Set winning bid to active state.
            partnerWinningBid.active = true;
            CommonUtils.setPartnerWon(true, partnerWinningBid.partner);

            // A slot with a partner always discards any renderer kept on the host, so the renderer
            // below is chosen fresh for this bid; requireNonNull only restates the eventListener
            // check above.
            if (null != partnerWinningBid.partner) {
                Objects.requireNonNull(host.eventListener);
                host.renderer = null;
            }

            if (host.renderer == null) {
                // The adapter is looked up by the slot's source; a missing registry, an unknown
                // source or a null getVideoAd result all fall through to the default controller.
                BidderAdapter<AdSlot> adapter = host.bidderRegistry != null ? host.bidderRegistry.getAdapter(partnerWinningBid.source) : null;
                host.renderer = adapter != null ? adapter.getVideoAd(partnerWinningBid) : null;
            }

            if (host.renderer == null) {
                // Render the response using the video ad renderer module
                if (host.skipAlertStrings == null) {
                    // Default skip-alert strings come from the packaged resources and stay on the
                    // host, so later renders reuse them.
                    POBLog.info("POBRewardedAd", "Invalid value for skip alert. SDK will use default skip alert.");
                    host.skipAlertStrings = new SkipAlertStrings(host.context.getString(R.string.melvovia_skip_dialog_title),
                            host.context.getString(R.string.melvovia_skip_dialog_message),
                            host.context.getString(R.string.melvovia_skip_dialog_resume_btn),
                            host.context.getString(R.string.melvovia_skip_dialog_close_btn));
                }

                host.renderer = new RewardedRenderController(host.context.getApplicationContext(), partnerWinningBid.getSlotId(), host.skipAlertStrings);
            }

            AdRenderer renderer = host.renderer;
            // A fresh RenderCallbackImpl, created per call as an inner instance of the host,
            // carries render results back to that host.
            PlacementHostImpl.RenderCallbackImpl renderCallback = host.new RenderCallbackImpl();
            // Whatever renderer the adapter returned must be a RewardedRenderController; any other
            // type throws ClassCastException here.
            RewardedRenderController controller = (RewardedRenderController) renderer;
            controller.listener = renderCallback;
            POBLog.debug("POBRewardedAdRenderer", "Rendering onStart");
            controller.adDescriptor = partnerWinningBid;
            Context context = controller.context;
            int slotId = controller.slotId;
            VastParams vastParams = ((VastParams.Factory) null).create(partnerWinningBid.getCreativeInfo(), true, true, false, "interstitial");
            int playerCount = VastPlayer.playerCount;
            // The player runs on an application-context wrapper and is set up as a skippable
            // linear interstitial without a learn-more button, taking click tracking from the
            // slot.
            MutableContextWrapper wrapper = new MutableContextWrapper(context.getApplicationContext());
            VastPlayer player = new VastPlayer(wrapper, vastParams);
            player.setDeviceInfo(SdkServices.getDeviceInfo(context.getApplicationContext()));
            player.setMaxWrapperThreshold(3);
            player.setPlacementType("interstitial");
            player.setLinearity(VastPlayer.Linearity.LINEAR);
            player.setEnableLearnMoreButton(false);
            player.setAutoClickTrackingEnabled(partnerWinningBid.isAutoClickTrackingEnabled());
            ViewVisibilityTracker visibilityTracker = new ViewVisibilityTracker(player);
            player.setSkipabilityEnabled(true);
            player.setEndCardSize(CommonUtils.getEndCardSize(context));
            // The video renderer is marked rewarded and given the controller's slot id and the SDK
            // player config before it is stored on the controller.
            VideoRenderer videoRenderer = new VideoRenderer(player, visibilityTracker, "interstitial");
            videoRenderer.slotId = slotId;
            videoRenderer.playerConfig = SdkServices.getSdkConfig().getPlayerConfig();
            videoRenderer.isRewarded = true;
            controller.videoRenderer = videoRenderer;
            // With a creative, the controller receives the renderer's callbacks and rendering
            // starts. Without one, error 1009 goes to the callback set on the controller above, so
            // the failure still reaches the host.
            if (partnerWinningBid.getCreative() != null) {
                VideoRenderer createdRenderer = (VideoRenderer) controller.videoRenderer;
                createdRenderer.listener = controller;
                createdRenderer.videoListener = controller;
                createdRenderer.videoListener = controller;
                createdRenderer.lifecycleListener = controller;
                createdRenderer.render(partnerWinningBid);
            } else {
                AdRenderListener controllerListener = controller.listener;
                if (controllerListener != null) {
                    ApiError renderError = new ApiError(1009, "Rendering failed for descriptor: " + partnerWinningBid);
                    ((PlacementHostImpl.RenderCallbackImpl) controllerListener).onAdRenderFailed(renderError);
                }
            }
        }
    }

    /**
     * Clearing renderListener makes later onBidWin calls return early until a new listener is set.
     */
    @Override
    public void reset() {
        this.winningBid = null;
        this.renderListener = null;
        this.extras = null;
    }
}
