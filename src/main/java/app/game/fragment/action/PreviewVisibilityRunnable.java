/*
 * Updates the preview thumbnail's visibility. A true flag hides it. A false flag hides it when
 * thumbnails are off in preferences, or shows it when they are on, the view is GONE and it already
 * has children. Nothing happens when the preview view is null.
 */
package app.game.fragment.action;

import android.view.View;

import app.progress.GamePrefs;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class PreviewVisibilityRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final boolean visible;

    @Override
    public final void run() {
        PuzzleFragmentListener owner = this.owner;
        boolean visible = this.visible;
        if (owner.fragment.flPreview != null) {
            if (visible) {
                if (owner.fragment.flPreview.getVisibility() == View.VISIBLE) {
                    owner.fragment.flPreview.setVisibility(View.GONE);
                }
            } else if (!GamePrefs.isShowThumbnail()) {
                if (owner.fragment.flPreview.getVisibility() == View.VISIBLE) {
                    owner.fragment.flPreview.setVisibility(View.GONE);
                }
            } else if (owner.fragment.flPreview.getVisibility() == View.GONE && owner.fragment.flPreview.getChildCount() > 0) {
                owner.fragment.flPreview.setVisibility(View.VISIBLE);
            }
        }
    }

    public PreviewVisibilityRunnable(PuzzleFragmentListener owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }
}
