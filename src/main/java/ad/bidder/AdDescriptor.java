package ad.bidder;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Describes one ad response: size, refresh interval, markup and flags.
 */
public interface AdDescriptor {
	/**
	 * @return width of this Ad response
	 */
	int getWidth();

	/**
	 * @return height of this Ad response
	 */
	int getHeight();

	/**
	 * @return Refresh interval set for this Ad response
	 */
	int getRefreshInterval();

	/**
	 * @return the Creative Markup for the Ad response.
	 */
	@Nullable String getCreativeMarkup();

  boolean isWinner();

	boolean isVideo();

	@Nullable
	String getId();

  boolean isRewarded();

	@Nullable JSONObject getExtras();

	/**
	 * May return null, so callers must check the result before using it.
	 */
	@Nullable AdDescriptor withSize( int width, int height );
}
