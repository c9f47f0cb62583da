/*
 * Passes each onDebouncedClick on to listener with the view fixed at construction rather than the
 * view clicked; interval goes to DebouncedClickListener.
 */
package app.ui.item;

import android.view.View;

import app.widget.DebouncedClickListener;

/**
 * 防抖点击，点击时以给定的 View 回调 listener。
 */
public class ClickableItem extends DebouncedClickListener {

    public final View.OnClickListener listener;

    public final View view;

    public ClickableItem(int interval, View.OnClickListener listener, View view) {
        super(interval);
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        listener.onClick(this.view);
    }
}
