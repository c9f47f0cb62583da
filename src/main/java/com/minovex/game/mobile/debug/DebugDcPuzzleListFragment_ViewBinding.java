/*
 * Binds the fragment's list and two buttons to views in the inflated layout, and clears them again
 * on unbind. Each lookup is required, so the constructor fails if an ID is missing or has the
 * wrong type.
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

public class DebugDcPuzzleListFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind, then becomes null.
     */
    public DebugDcPuzzleListFragment target;

    @UiThread
    public DebugDcPuzzleListFragment_ViewBinding(DebugDcPuzzleListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.finishAllBtn = Utils.findRequiredViewAsType(source, R.id.finish_all_btn, "field 'finishAllBtn'", Button.class);
        target.unfinishBtn = Utils.findRequiredViewAsType(source, R.id.unfinish_all_btn, "field 'unfinishBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugDcPuzzleListFragment target = this.target;
        // A second unbind throws, because the first call nulls target and this check sees it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view fields are nulled so the fragment no longer holds the destroyed views.
        target.mRecyclerView = null;
        target.finishAllBtn = null;
        target.unfinishBtn = null;
    }
}
