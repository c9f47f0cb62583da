/*
 * Turns the server's answer to a bid request into a bidder outcome. The constructor registers this
 * handler as listener on both the bidder holder and the communicator. onSuccess walks an
 * OpenRTB-style response (seatbid, bid, ext) into AdSlot objects, packs them into an AdResponse,
 * stores it on the partner's BidderResult and calls onBidderSuccess. onFailure and a null response
 * go through notifyError, which stores an ApiError and calls onBidderFailure instead. The partner
 * is reached only through casts along that listener chain, so responseListener must hold an
 * OpenRtbPartner.RequestCallback before any response arrives, or no outcome is reported.
 */
package ad.bidder;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import vendor.adsdk.core.common.ApiError;
import e.u.a.a.info.AdResponse;
import app.net.request.CachedResponse;
import app.net.request.MediaCache;
import melvovia.partner.AdSlot;
import melvovia.partner.OpenRtbPartner;
import melvovia.partner.Reward;
import ad.display.cache.CacheListenerHolder;
import ad.display.cache.PendingListenerHolder;
import lib.app.core.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResponseHandler<AdDescriptorType extends AdDescriptor> implements MediaCache.StringCallback,
		BidCommunicator.CommunicatorListener<AdDescriptorType>, BidderHolder.Listener<AdDescriptorType>, MediaCache.ResponseHolder {

	@NonNull
	public final BidderContext context;
	@NonNull
	public final MediaCache bidRequest;
	@NonNull
	public final BidderHolder<AdDescriptorType> bidderHolder;
	@NonNull
	public final BidCommunicator communicator;
	@Nullable
	public CachedResponse networkResult;
	/**
	 * Must be an OpenRtbPartner.RequestCallback, because onSuccess and notifyError cast it to
	 * reach the partner; while null, both success and failure are dropped without a callback.
	 */
	@Nullable
	public BidResponseHandler.ResponseListener<AdDescriptorType> responseListener;

	@MainThread
	public interface ResponseListener<AdDescriptorType extends AdDescriptor> {
	}

	/**
	 * Registers this handler as the listener of both the bidder holder and the communicator.
	 */
	public BidResponseHandler( @NonNull final BidderContext context, @NonNull final BidCommunicator communicator,
			@NonNull final BidderHolder<AdDescriptorType> bidderHolder, @NonNull final MediaCache bidRequest ) {
		this.context = context;
		this.bidRequest = bidRequest;
		this.bidderHolder = bidderHolder;
		((CacheListenerHolder) bidderHolder).listener = (BidderHolder.Listener<AdSlot>) this;
		this.communicator = communicator;
		((PendingListenerHolder) this.communicator).listener = (BidCommunicator.CommunicatorListener<AdSlot>) this;
	}

	@Override
	public void onFailure( @NonNull ApiError error ) {
		// Only logs here; the outcome is delivered by notifyError.
		POBLog.debug( "POBCommunicator", "Failed to receive an Ad response from server - %s", error.message );
		notifyError( error );
	}

	@Override
	public void onSuccess( @Nullable final Object response ) {
    // The response must be a JSONObject; this cast and the ones below fail for any other type.
    if ( response != null ) {
      POBLog.debug( "POBCommunicator", "Successfully received Ad response from server - %s", ((JSONObject)response).toString() );
    }
    // The communicator's listener is normally this handler, as set in the constructor, and is read
    // back from the holder rather than used directly.
    final PendingListenerHolder communicatorImp = ((PendingListenerHolder)this.communicator);
    POBLog.debug( "PMResponseParser", "response :%s", response );
    if ( null != response ) {
      List<AdSlot> allBids = new ArrayList<>();
      BidCommunicator.CommunicatorListener<AdSlot> responseListener = communicatorImp.listener;
      if ( responseListener != null ) {
        List<AdSlot> signalLevelBids = new ArrayList<>();
        // Casts back to BidResponseHandler to reach the holder whose listener receives the parsed
        // bids.
        CacheListenerHolder bidderHolder = (CacheListenerHolder) ( (BidResponseHandler) responseListener ).bidderHolder;
        final List<AdSlot> bids = new ArrayList<>();
        final BidderHolder.Listener<AdSlot> bidListener = bidderHolder.listener;
        // With no holder listener, neither success nor failure is reported for this response.
        if ( null == bidListener ) {
          POBLog.error( "POBBidsBuilder", "Listener is null, execution of Wrapper ad builder gets break." );
        } else {
          String partnerId = null;
          String source = null;
          boolean expired = false;
          // If ext or loginfo is missing, getJSONObject throws and the values read so far are
          // kept, e.g. {"ext":{"sendallbids":1}} yields expired true with partnerId and source
          // null.
          try {
            final JSONObject serverResponse = (JSONObject) response;
            final JSONObject serverExt = serverResponse.getJSONObject( "ext" );
            // optInt gives 0 when the key is absent, so only a non-zero value sets the flag later
            // copied to sendAllBids.
            expired = serverExt.optInt( "sendallbids" ) != 0;
						JSONObject lInfo = serverExt.getJSONObject( "loginfo" );
            partnerId = lInfo.getString( "logger" );
						source = lInfo.getString( "tracker" );
          } catch( final JSONException e ) {
            POBLog.error( "POBBidsBuilder", "Unable to fetch logger and tracker details" );
          }

          // An absent or empty seatbid array leaves allBids empty, and success is still reported
          // with no bids and interval 0.
          final JSONArray seatBids = ((JSONObject) response).optJSONArray( "seatbid" );
          if ( seatBids!=null && seatBids.length() > 0 ) {
            for ( int i = 0; i < seatBids.length(); i++ ) {
              final JSONObject seatBid = seatBids.optJSONObject( i );
              if ( null != seatBid ) {
                final JSONArray bidArray = seatBid.optJSONArray( "bid" );
                // optString returns an empty string for a missing seat, which is turned into null
                // so each slot carries either a real seat or null.
                String seat = seatBid.optString( "seat" );
                if ( seat.isEmpty() ) {
                  seat = null;
                }
                if ( null != bidArray ) {
                  for( int slotIndex = 0; slotIndex < bidArray.length(); slotIndex++) {
                    JSONObject bidObject = bidArray.optJSONObject( slotIndex );
                    AdSlot ad = new AdSlot();
                    ad.rawBid = bidObject;
                    // Missing string fields become empty strings, missing w and h become 0, and a
                    // missing price becomes 0.
                    ad.impressionId = bidObject.optString( "impid" );
                    ad.bidId = bidObject.optString( "id" );
                    ad.adMarkup = bidObject.optString( "adm" );
                    ad.creativeId = bidObject.optString( "crid" );
                    ad.seat = seat;
                    ad.price = bidObject.optDouble( "price", 0 );
                    // dealId is assigned only when non-empty, so the slot keeps its default
                    // otherwise.
                    final String dealId = bidObject.optString( "dealid" );
                    if ( !StringUtils.isEmpty( dealId ) ) {
                      ad.dealId = dealId;
                    }
                    ad.nurl = bidObject.optString( "nurl" );
                    ad.width = bidObject.optInt( "w" );
                    ad.height = bidObject.optInt( "h" );
                    ad.lurl = bidObject.optString( "lurl" );

                    // Without a bid-level ext, the fields set in this block (net eCPM, winner,
                    // creative type, refresh interval, rewards, summaries, targeting) keep their
                    // AdSlot defaults.
                    final JSONObject ext = bidObject.optJSONObject( "ext" );
                    if ( ext != null ) {
                      ad.netEcpm = ext.optDouble( "netecpm", 0 );
                      // The flag is 1 only for a positive net eCPM, e.g. 0.5 gives 1, while a
                      // missing or zero value gives 0.
                      ad.ecpmFlag = ad.netEcpm>0 ? 1 : 0;
                      // Only the exact value 1 marks the bid as a winner.
                      ad.winner = ext.optInt( "winner" ) == 1;
                      ad.creativeType = ext.optString( "crtype" );
                      // The comparison is exact and case-sensitive, so "Video" does not count as
                      // video.
                      ad.video = "video".equals( ad.creativeType );
                      int interval = ext.optInt( "refreshInterval", 0 );
                      ad.cttEnabled = ext.optInt( "actt", 0 ) == 1;
                      final String adFrame = ad.video ? "video" : "banner";
                      // Client config is read from ext.video for video bids and from ext.banner
                      // for all others.
                      final JSONObject banner = ext.optJSONObject( adFrame );
                      if ( null != banner ) {

                        final JSONObject clientConfig = banner.optJSONObject( "clientconfig" );
                        if ( null != clientConfig ) {
                          // Passing the ext value as fallback keeps it when clientconfig has no
                          // refreshinterval key.
                          interval = clientConfig.optInt( "refreshinterval", interval );
                          // Rewards are only read for video bids
                          if ( ad.video ) {
                            final JSONObject rewardConfig = clientConfig.optJSONObject( "reward" );
                            if ( null != rewardConfig ) {
                              final JSONArray rewards = rewardConfig.optJSONArray( "rewards" );
                              if ( null != rewards && rewards.length() > 0) {
                                // The list is created before filtering, so it can end up empty
                                // when every entry is rejected.
                                ad.rewards = new ArrayList<>( rewards.length() );
                                for ( int j = 0; j < rewards.length(); j++ ) {
                                  JSONObject reward = rewards.optJSONObject( j );
                                  // Entries lacking type or value are skipped.
                                  if ( null != reward && reward.has( "type" ) && reward.has( "value" ) ) {
                                    final String type = reward.optString( "type", "" );
                                    int amount = 0;
                                    try {
                                      // The value is read as text, so 10 or "10" parse to 10,
                                      // while 2.5 or "abc" log a warning, leave amount at 0 and
                                      // the reward is skipped.
                                      amount = Integer.parseInt( reward.optString( "value" ) );
                                    } catch( NumberFormatException nfe ) {
                                      POBLog.warn( "POBBid", "Received invalid reward values" );
                                    }
                                    // Zero and negative amounts are dropped.
                                    if ( amount > 0 ) {
                                      if ( null != ad.rewards ) {
                                        ad.rewards.add( new Reward( type, amount ) );
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                      // A non-positive interval disables refresh, any other is at least 5
                      if ( interval <= 0 ) {
                        interval = 0;
                      } else if ( interval <= 5 ) {
                        interval = 5;
                      }
                      // Examples: 3 becomes 5, 5 stays 5, -2 becomes 0 and 30 stays 30; this clamp
                      // runs only when the bid has an ext object.
                      ad.refreshInterval = interval;

                      final JSONArray summaries = ext.optJSONArray( "summary" );
                      if ( summaries != null && summaries.length() > 0 ) {
                        ad.summaries = new ArrayList<AdSlot.BidSummary>( summaries.length() );
                        for( int j = 0; j < summaries.length(); j++) {
                          // A summary entry that fails to parse is logged and skipped, while the
                          // other entries are still kept.
                          try {
                            if ( ad.summaries != null ) {
                              ad.summaries.add( AdSlot.BidSummary.parse( summaries.getJSONObject( j ) ) );
                            }
                          } catch( JSONException jsone ) {
                            POBLog.error( "POBBid", "Exception on parsing summary object : " + jsone.getMessage() );
                          }
                        }
                      }
                      final JSONObject prebid = ext.optJSONObject("prebid");
                      if (prebid != null) {
                        final JSONObject operId = prebid.optJSONObject("targeting");
                        if (operId != null) {
                          // A JSONException ends the copy early, leaving the keys already copied
                          // in the map.
                          try {
                            ad.targeting = new HashMap<>( 4 );
                            final Iterator<String> key = operId.keys();
                            while ( key.hasNext() ) {
                              String adKey = key.next();
                              final String adValue = operId.getString( adKey );
                              if ( ad.targeting != null ) {
                                ad.targeting.put( adKey, adValue );
                              }
                            }
                          } catch( JSONException jsone ) {
                            POBLog.error( "POBBid", "Exception on parsing prebid object : " + jsone.getMessage() );
                          }
                        }
                      }
                    }
                    // Bids without an id are dropped and never reach allBids.
                    if ( !StringUtils.isEmpty( ad.bidId ) ) {
                      // These fields are saved because withTargeting returns the slot to keep, and
                      // they are copied onto it afterwards with empty strings turned into null.
                      final String adType = ad.creativeType;
                      final String cid = ad.campaignId;
                      final int width = ad.width;
                      final int h = ad.height;
                      final String ssp = ad.partnerName;
                      final int f = ad.ecpmFlag;
                      ad = AdSlot.withTargeting( ad, ad.targeting );
                      ad.creativeType = StringUtils.isEmpty( adType ) ? null : adType;
                      ad.campaignId = StringUtils.isEmpty( cid ) ? null : cid;
                      ad.width = width == 0 ? 0 : width;
                      ad.height = h == 0 ? 0 : h;
                      ad.partnerName = ssp;
                      ad.ecpmFlag = f;
                      allBids.add( ad );
                    } else {
                      POBLog.warn( "POBBidsBuilder", "Bid id is invalid and hence ignoring this OW bid." );
                    }
                  }
                }
              }
            }
          }

          // The response-level refresh interval is taken from the first kept bid only, and is 0
          // when no bid survived.
          int interval = allBids.size() > 0 ? allBids.get( 0 ).refreshInterval : 0;
          // No winning, next or impression bid is chosen here; all parsed bids go into allBids,
          // and the raw response JSON is kept as extras.
          final AdResponse<AdSlot> adResponse = new AdResponse<>( null );
          adResponse.allBids = allBids;
          adResponse.winningBid = null;
          adResponse.nextBid = null;
          adResponse.impressionBid = null;
          adResponse.partner = partnerId;
          adResponse.source = source;
          adResponse.refreshInterval = interval;
          adResponse.extras = ((JSONObject) response);
          adResponse.sendAllBids = expired;
          adResponse.customData = null;
          // If the handler has no responseListener, the built response is discarded without any
          // callback.
          final ResponseListener handlerListener = ( (BidResponseHandler) bidListener ).responseListener;
          if ( handlerListener != null ) {
            final OpenRtbPartner.RequestCallback callback = (OpenRtbPartner.RequestCallback) handlerListener;
            POBLog.debug( "POBManager", "Ready to share Wrapper bid" );
            final OpenRtbPartner partner = callback.partner;
            // The response is stored on the partner's result before the callback, so the listener
            // can read it from there.
            final BidderResult bidderResult = partner.bidderResult;
            if ( bidderResult != null ) {
              bidderResult.adResponse = adResponse;
            }
            final BidderCallback<AdSlot> listener = partner.listener;
            if ( listener != null ) {
              listener.onBidderSuccess( partner, adResponse );
            }
          }
        }
      }
    } else {
      // A null response is reported as error 1007 through the communicator listener's notifyError.
      POBLog.error( "PMResponseParser", "Listener not set to respond back for invalid input" );
      final BidCommunicator.CommunicatorListener<AdSlot> responseListener = communicatorImp.listener;
      if ( responseListener != null ) {
        final ApiError error = new ApiError( 1007, "Listener not set to respond back for invalid input" );
        ( (BidResponseHandler) responseListener ).notifyError( error );
      }
    }
	}

	/**
	 * Stores the error on the partner's result, then calls onBidderFailure; it does nothing while
	 * responseListener is null.
	 */
	public final void notifyError( @NonNull ApiError error ) {
		if ( responseListener != null ) {
			final OpenRtbPartner partner = ( (OpenRtbPartner.RequestCallback) responseListener ).partner;
			final BidderResult bidderResult = partner.bidderResult;
			if ( bidderResult != null ) {
				bidderResult.error = error;
			}
			final BidderCallback<AdSlot> listener = partner.listener;
			if ( listener != null ) {
				listener.onBidderFailure( partner, error );
			}
		}
	}
}
