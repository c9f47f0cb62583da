/*
 * Schedules GuideLayoutRunnable on gameContainer's message queue, so the board's position and
 * height are read on a later pass of the UI thread rather than immediately.
 */
package app.userguide.anim;

import com.minovex.game.mobile.fun.userguide.fragment.GuideCompleteCallback;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment;

import newbie.guide.BoardLayout;

/**
 * 开始动画的
 */
public final class GuideStartRunnable implements Runnable {
    public final GuideCompleteCallback host;
    public final BoardLayout animTarget;
    public final int height;

    @Override
    public final void run() {
        GuideCompleteCallback callback = this.host;
        BoardLayout board = this.animTarget;
        int height = this.height;
        // Does nothing when guideAnimView is null, so no layout runnable is queued.
        if (callback.fragment.guideAnimView != null) {
            callback.fragment.gameContainer.post(new GuideLayoutRunnable(callback,
                    board, height));
        }
    }

    public GuideStartRunnable(GuideCompleteCallback host, BoardLayout animTarget, int height) {
        this.host = host;
        this.animTarget = animTarget;
        this.height = height;
    }
}
