/*
 * Passes a camera offset to the preview panel. When the fragment's preview frame is visible and
 * its preview view is a PixPreview, getRect turns the offset into a rectangle, and that rectangle
 * goes to onVisibleRectChanged.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.view.View;
import android.widget.FrameLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.widget.PixPreview;

import app.color.CameraOffset;

public final class PreviewRectUpdater implements Runnable {
    public final PuzzleFragmentListener owner;
    public final CameraOffset rect;

    @Override
    public final void run() {
        PuzzleFragmentListener listener = this.owner;
        CameraOffset cameraOffset = this.rect;
        FrameLayout flPreview = listener.fragment.flPreview;
        // A null or hidden preview frame skips the update entirely.
        if (flPreview != null && flPreview.getVisibility() == View.VISIBLE) {
            View previewView = PuzzleFragment.getPreviewView(listener.fragment);
            // A null view or a view of any other type fails this check and is left unchanged.
            if (previewView instanceof PixPreview) {
                PixPreview pixPreview = (PixPreview) previewView;
                pixPreview.onVisibleRectChanged(pixPreview.getRect(cameraOffset));
            }
        }
    }

    public PreviewRectUpdater(PuzzleFragmentListener listener, CameraOffset cameraOffset) {
        this.owner = listener;
        this.rect = cameraOffset;
    }
}
