/*
 * Tracks whether a view is visible enough on screen and also has window focus, and resumes or
 * pauses a video player when that state flips. The constructor registers only an attach listener;
 * attaching then adds the focus listener, plus the layout and scroll listeners when
 * layoutListening is set, and detaching removes them all. Every layout, scroll, focus and attach
 * change runs checkVisibility, which compares the visible-area percentage with minVisibleRatio and
 * acts only when the result differs from the stored visible flag.
 */
package app.video.visibility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.player.core.DefaultVideoPlayer;
import ui.vastplayer.VideoPlayer;
import app.video.player.core.VideoPlayerView;
import app.video.player.ui.VideoVisibilityHandler;

/**
 * Small class which helps to track if a view is visible on screen.
 */

public class ViewVisibilityTracker
        implements ViewTreeObserver.OnGlobalLayoutListener,
                   ViewTreeObserver.OnScrollChangedListener,
                   ViewTreeObserver.OnWindowFocusChangeListener,
                   View.OnAttachStateChangeListener {
    // Watched view.
    @NonNull
    public View view;

    // Configured by callers
    public float minVisibleRatio;
    /**
     * When non-null, this must be a VideoVisibilityHandler, because checkVisibility casts it to
     * reach its playerView.
     */
    @Nullable
    public Callback callback;

    // State fields
    public boolean visible;
    /**
     * Read only on attach, to decide whether layout and scroll listeners are also registered.
     */
    public boolean layoutListening;

    @Override
    public void onGlobalLayout() {
        checkVisibility();
    }

    @Override
    public void onScrollChanged() {
        checkVisibility();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        checkVisibility();
    }

    /**
     * The isAlive checks skip registration on an observer that can no longer accept listeners.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        }

        if (layoutListening && view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(ViewVisibilityTracker.this);
            view.getViewTreeObserver().addOnScrollChangedListener(ViewVisibilityTracker.this);
        }

        checkVisibility();
    }

    /**
     * Once detached, hasWindowFocus is false, so the recheck reports the view as hidden and pauses
     * a playing player.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        unregisterLayoutListeners();
        unregisterFocusListener();
        checkVisibility();
    }

    /**
     * Acts only on a change of state; since visible starts false, the first visible and focused
     * check resumes playback.
     */
    public final void checkVisibility() {
        // Percentage of the watched view's area that is visible on screen.
        float actualVisibleRatio = view != null ? getVisibleAreaPercent(view) : 0;
        boolean visibleAndHasFocus = actualVisibleRatio >= minVisibleRatio && view.hasWindowFocus();

        if (visible != visibleAndHasFocus) {
            if (callback != null) {
                VideoVisibilityHandler handler = (VideoVisibilityHandler) callback;
                if (visibleAndHasFocus) {
                    handler.playerView.setAutoPlayOnForeground(true);
                    handler.playerView.resume();
                } else {
                    handler.playerView.setAutoPlayOnForeground(false);
                    VideoPlayerView playerView = handler.playerView;
                    VideoPlayer player = playerView.player;
                    // Pause only a player that is currently playing.
                    if (player != null && ((DefaultVideoPlayer) player).getPlayerState() == VideoPlayer.PlayerState.PLAYING
                            && ((DefaultVideoPlayer) playerView.player).getPlayerState() != VideoPlayer.PlayerState.STOPPED) {
                        ((DefaultVideoPlayer) playerView.player).pause();
                    }
                }
            }
            // Updated even with no callback, so a later callback only reacts to the next
            // transition.
            visible = visibleAndHasFocus;
        }
    }

    /**
     * Returns a percentage from 0 to 100, so minVisibleRatio is compared on that scale.
     */
    private float getVisibleAreaPercent(@NonNull View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        int visibleViewHeight = rect.height();
        int visibleViewWidth = rect.width();
        float percentVisibleArea = visibleViewHeight * visibleViewWidth * 100;

        int totalViewHeight = view.getHeight();
        int totalViewWidth = view.getWidth();

        // For example, a 100x50 visible part of a 100x100 view gives 100*50*100 = 500000, and
        // 500000 / 10000 = 50 percent.
        return percentVisibleArea / (totalViewHeight * totalViewWidth);
    }

    public final void unregisterLayoutListeners() {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            view.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    public final void unregisterFocusListener() {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }

    /**
     * Only the attach listener is added here; the other listeners are added in
     * onViewAttachedToWindow.
     */
    public ViewVisibilityTracker(@NonNull View view) {
        this.view = view;
        this.visible = false;
        this.layoutListening = false;
        view.addOnAttachStateChangeListener(this);
    }

    public interface Callback {
    }
}
