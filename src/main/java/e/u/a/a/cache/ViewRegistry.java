/*
 * Maps an integer key to a view, its ExpandListener and an optional PlacementHostImpl. remove
 * detaches the entry for a key and returns it, or returns null when none is stored.
 */
package e.u.a.a.cache;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import app.ads.sdk.common.ui.ExpandListener;
import app.ads.sdk.common.ui.PlacementHostImpl;
import app.util.AnimationUtils2;

public class ViewRegistry {

    @NonNull
    public Map<Integer, ViewEntry> entries = AnimationUtils2.createMap();

    @Nullable
    public ViewEntry remove(@NonNull Integer publisherHash) {
        return entries.remove(publisherHash);
    }

    public static class ViewEntry {
        @NonNull
        public ExpandListener listener;

        @NonNull
        public View view;

        /**
         * The constructor does not set this, so it stays null until assigned.
         */
        @Nullable
        public PlacementHostImpl tracker;

        public ViewEntry(@NonNull View view, @NonNull ExpandListener listener) {
            this.view = view;
            this.listener = listener;
        }
    }
}
