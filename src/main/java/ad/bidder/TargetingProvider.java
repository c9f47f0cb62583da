/*
 * Maps an ad descriptor to string key-value targeting pairs.
 */
package ad.bidder;

import androidx.annotation.NonNull;

import java.util.Map;

public interface TargetingProvider<AdDescriptorType extends AdDescriptor> {

  Map<String, String> getTargeting( @NonNull final AdDescriptor descriptor );
}
