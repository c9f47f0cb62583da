package ad.bidder;

import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vendor.adsdk.core.common.ApiError;

/**
 * Callback for listening Ad response events.
 */
@MainThread
public interface AdEventListener {

	/**
	 * Send Ad success for the operation.
	 */
	void onAdLoaded();

	/**
	 * Send Ad failure for the operation.
	 *
	 * @param error instance of the error for failure.
	 */
	void onAdError( @NonNull final ApiError error );

	/**
	 * Called when ad content is expanded
	 * */
	void onAdStarted();

	/**
	 * Called when ad content is collapsed
	 * */
	void onAdClosed();

  /**
   * Called when video is completed successfully
   * */
  void onAdCompleted();

  /**
   * Reports playback progress; the value range is left to the implementation.
   */
  void onAdProgress(int progress);

  /**
   * Called when video ad content is prepared and displayed successfully
   * */
  void onAdRendered();

  /**
   * Called when video ad has expired
   * */
  void onAdExpired();

  /**
   * The descriptor may be null, so implementations must not rely on its size or markup here.
   */
  void onAdViewReady(final @NonNull View adView, @Nullable AdDescriptor descriptor);


}
