/*
 * Receives a boolean each time a watched view's visibility changes.
 */
package app.video.visibility;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
