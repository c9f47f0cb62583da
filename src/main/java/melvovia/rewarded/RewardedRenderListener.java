/*
 * Empty listener type whose methods are meant to run on Android's main thread.
 */
package melvovia.rewarded;

import androidx.annotation.MainThread;

@MainThread
public interface RewardedRenderListener {
}
