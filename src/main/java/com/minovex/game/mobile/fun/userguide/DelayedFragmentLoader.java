/*
 * Adds the guide fragment to NewUserGuideActivity when run, working through that activity's shared
 * mPage and secondFragment fields.
 */
package com.minovex.game.mobile.fun.userguide;

import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DelayedFragmentLoader implements Runnable {
    public final NewUserGuideActivity activity;

    public DelayedFragmentLoader(NewUserGuideActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        // Adds only while mPage is bound and no fragment exists yet, so repeated runs, or a
        // fragment already added by initView, never cause a second add.
        if (activity.mPage != null && activity.secondFragment == null) {
            // The FROM extra defaults to -1 when absent, the same default initView uses.
            activity.secondFragment = NewUserGuideFragment2.newInstance(activity.getIntent().getIntExtra("FROM", -1));
            activity.getSupportFragmentManager().beginTransaction().add(R.id.frag_container, activity.secondFragment).commit();
        }
    }
}
