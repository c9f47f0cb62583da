/*
 * Yields frames of type T one by one, reporting count, progress and errors.
 */
package app.puzzle.render;

public interface BitmapFrameSource<T> {
    void  onError(Exception e);
    T next();
    int size();
    void onProgress(float progress);
}
