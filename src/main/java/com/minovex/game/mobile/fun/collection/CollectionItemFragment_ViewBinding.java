/*
 * Connects CollectionItemFragment's view fields to its layout. The constructor looks up each view
 * by id in the given source view, casts it to the field's type and assigns it. unbind sets every
 * one of those fields back to null and clears target. Calling unbind a second time throws instead
 * of doing nothing.
 */
package com.minovex.game.mobile.fun.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionItemFragment_ViewBinding implements Unbinder {
    public CollectionItemFragment target;

    @UiThread
    public CollectionItemFragment_ViewBinding(CollectionItemFragment target, View source) {
        this.target = target;

        // Each lookup fails with a message that names the field if the id is missing or the view
        // has a different type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.noCollectionLayout = Utils.findRequiredViewAsType(source, R.id.no_collection_layout, "field 'noCollectionLayout'", LinearLayout.class);
        target.newGameBtn = Utils.findRequiredViewAsType(source, R.id.collectionNewGameContainer, "field 'newGameBtn'", RelativeLayout.class);
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimLoading, "field 'mLottieAnimationView'", LottieAnimationView.class);
        target.collectionNewGameTv = Utils.findRequiredViewAsType(source, R.id.collectionNewGameTv, "field 'collectionNewGameTv'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.flPage, "field 'rootLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionItemFragment target = this.target;
        // A null target means unbind has already run once, which counts as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.noCollectionLayout = null;
        target.newGameBtn = null;
        target.mLottieAnimationView = null;
        target.collectionNewGameTv = null;
        target.rootLayout = null;
    }
}
