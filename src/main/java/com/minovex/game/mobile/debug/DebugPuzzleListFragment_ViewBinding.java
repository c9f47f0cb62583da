/*
 * Connects DebugPuzzleListFragment's four view fields to views in an inflated layout, then
 * disconnects them. The constructor looks up each view by id, requiring it to exist and to have
 * the stated type. unbind clears the held target first and then nulls the four fields. Each id
 * here must match the fragment's @BindView annotation.
 */
package com.minovex.game.mobile.debug;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugPuzzleListFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null means the bindings are already cleared.
     */
    public DebugPuzzleListFragment target;

    @UiThread
    public DebugPuzzleListFragment_ViewBinding(DebugPuzzleListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.finishAllBtn = Utils.findRequiredViewAsType(source, R.id.finish_all_btn, "field 'finishAllBtn'", Button.class);
        target.unfinishBtn = Utils.findRequiredViewAsType(source, R.id.unfinish_all_btn, "field 'unfinishBtn'", Button.class);
        target.finishPartBtn = Utils.findRequiredViewAsType(source, R.id.finish_part_btn, "field 'finishPartBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugPuzzleListFragment target = this.target;
        // A second unbind finds the target already null and throws instead of touching the
        // fragment again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.finishAllBtn = null;
        target.unfinishBtn = null;
        target.finishPartBtn = null;
    }
}
