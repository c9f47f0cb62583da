/*
 * Declares how views lying over the ad are registered as friendly obstructions, each tagged with a
 * type, and removed again; removal accepts a null view.
 */
package cylalix.adsession.api;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FriendlyObstructions {

    static enum ObstructionType {
        VIDEO_CONTROLS,
        CLOSE_AD,
        NOT_VISIBLE,
        OTHER;

        private ObstructionType() {
        }
    }

    public void addFriendlyObstructions(@NonNull View view, @NonNull ObstructionType type);

    public void removeFriendlyObstructions(@Nullable View view);
}
