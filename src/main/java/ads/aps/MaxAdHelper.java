/*
 * Static helpers for AppLovin MAX results. They map a MaxError to an AdError2, keep one random id
 * per ad unit and revenue behavior, and turn a MaxAd (plus an optional error) into Bundle
 * parameters. Text values that may be null or empty pass through valueOrVoid, so those keys hold
 * "void" instead.
 */
package ads.aps;

import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import ads.model.error.AdError2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MaxAdHelper {
  /**
   * Keyed by ad unit id joined directly to revenue behavior; entries are only added, never
   * removed.
   */
  public static final Map<String, String> uuidCache = new HashMap<>();

  /**
   * A null error maps to UNKNOWN, and codes -1001, -1009 or -1000, and 204 map to TIMEOUT,
   * NETWORK_ERROR and NO_FILL. Any other code becomes UNKNOWN carrying the code and message, e.g.
   * code 5 gives "errorCode=5 msg :" followed by the message.
   */
  public static AdError2 mapError(MaxError maxError) {
    if (maxError == null) {
      return AdError2.UNKNOWN.withMessage("unknown");
    }
    int errorCode = maxError.getCode();
    switch (errorCode) {
      //network timeout
      case -1001:
        return AdError2.TIMEOUT;
      case -1009:
      case -1000:
        return AdError2.NETWORK_ERROR;
      case 204:
        return AdError2.NO_FILL;
      default:
        return AdError2.UNKNOWN.withMessage("errorCode=" + errorCode +" msg :"+ maxError.getMessage());
    }
  }

  /**
   * The first call for a pair stores a new random UUID, and later calls return that same string.
   * With no separator, ("ab","c") and ("a","bc") share one id.
   */
  public static String getOrCreateUuid(String adUnitId, String revenueBehavior) {
    String key = adUnitId + revenueBehavior;
    if (!uuidCache.containsKey(key)) {
      uuidCache.put(key,UUID.randomUUID().toString());
    }
    return uuidCache.get(key);
  }

  /**
   * TextUtils.isEmpty treats both null and "" as empty, so either one becomes the literal "void".
   */
  public static String valueOrVoid(String value) {
    return TextUtils.isEmpty(value) ? "void" : value;
  }

  public static Bundle buildAdBundle(MaxAd maxAd, String adUnitId) {
    Bundle params = new Bundle();
    params.putString("creative_id", valueOrVoid(maxAd.getCreativeId()));
    params.putString("secondary_network", valueOrVoid(maxAd.getNetworkName()));
    // The given ad unit id is used only when it is non-empty and the network name equals
    // AMAZON_MARKETPLACE_NETWORK. Otherwise the network placement is used, or "void" if that is
    // empty.
    params.putString("secondary_ad_unit_id",
        TextUtils.isEmpty(adUnitId)
            ||
            !TextUtils.equals(maxAd.getNetworkName(), "AMAZON_MARKETPLACE_NETWORK") ? valueOrVoid(
            maxAd.getNetworkPlacement()) : adUnitId);
    return params;
  }

  public static Bundle buildErrorBundle(MaxAd maxAd, String bidResponse, MaxError error) {
    // bidResponse fills the adUnitId slot, so it becomes secondary_ad_unit_id under the same
    // Amazon rule.
    Bundle params = MaxAdHelper.buildAdBundle(maxAd, bidResponse);
    if(error == null) {
      params.putString("error_code", "void");
      params.putString("error_message", "void");
      params.putString("secondary_error_code", "void");
      params.putString("secondary_error_message", "void");
    }else {
      // Codes are stored as text and never empty; only the messages need valueOrVoid.
      params.putString("error_code", String.valueOf(error.getCode()));
      params.putString("error_message", valueOrVoid(error.getMessage()));
      params.putString("secondary_error_code", String.valueOf(error.getMediatedNetworkErrorCode()));
      params.putString("secondary_error_message", valueOrVoid(error.getMediatedNetworkErrorMessage()));
    }
    return params;
  }

  public static Bundle buildRevenueBundle(MaxAd maxAd, String bidResponse) {
    Bundle params = new Bundle();
    params.putDouble("ad_value", maxAd.getRevenue());
    params.putString("currency", "USD");
    
    // exact gives 3, publisher_defined 2 and estimated 1. Undisclosed, null or any other string
    // leaves 0.
    String revenuePrecision = maxAd.getRevenuePrecision();
    int precision = 0;
    if(TextUtils.equals("publisher_defined", revenuePrecision)) {
      precision = 2;
    } else if(TextUtils.equals("exact", revenuePrecision)) {
      precision = 3;
    } else if(TextUtils.equals("estimated", revenuePrecision)) {
      precision = 1;
    } else if (TextUtils.equals("undisclosed", revenuePrecision)){
      precision = 0;
    }
    params.putInt("precision", precision);
    params.putString("secondary_network", valueOrVoid(maxAd.getNetworkName()));
    params.putString("creative_id", valueOrVoid(maxAd.getCreativeId()));
    // Same choice as in buildAdBundle, with bidResponse taking the place of the ad unit id.
    params.putString("secondary_ad_unit_id",
        TextUtils.isEmpty(bidResponse)
            ||
            !TextUtils.equals(maxAd.getNetworkName(), "AMAZON_MARKETPLACE_NETWORK") ? valueOrVoid(
            maxAd.getNetworkPlacement()) : bidResponse);
    return params;
  }

  public static boolean isImmediateRetry(Map<String, Object> info) {
    // Gives true only for an Integer 0 under retryType. A missing key gives false, and a
    // non-Integer value throws ClassCastException.
    Integer retryType = (Integer) info.get("retryType");
    if (retryType != null) {
      return retryType == 0;
    }
    return false;
  }


}
