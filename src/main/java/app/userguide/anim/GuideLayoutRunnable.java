/*
 * Computes where the board sits vertically and shows guideAnimView for the first guide animation.
 * It stores the result in the fragment's endOffset, which GuideAnimStepRunnable later reads for
 * its y positions.
 */
package app.userguide.anim;

import com.minovex.game.mobile.fun.userguide.fragment.GuideCompleteCallback;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment;

import newbie.guide.BoardLayout;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * 第一个动画
 */
public class GuideLayoutRunnable implements Runnable {

    public final GuideCompleteCallback host;
    public final BoardLayout animInfo;
    public final int height;

    public GuideLayoutRunnable(GuideCompleteCallback callback,
                               BoardLayout animInfo, int height) {

        this.host = callback;
        this.animInfo = animInfo;
        this.height = height;
    }

    @Override
    public void run() {
        float boardStartOffset = host.fragment.gameContainer.getY() + animInfo.offsetY;
        host.fragment.endOffset = boardStartOffset +
                host.fragment.getActivity().getResources().getDimension(R.dimen.dp_127);
        // When the container is taller than the given height, endOffset is pushed down by half the
        // spare space: a 1000 px container and a height of 800 add 100, while an equal or larger
        // height adds nothing.
        float boardTopOffset = (host.fragment.gameContainer.getHeight() - height) / 2.0F;
        if (boardTopOffset > 0) {
            host.fragment.endOffset += boardTopOffset;
            try {
                BoardLayout board = host.fragment.gameSession.guideScreen.boardLayout;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        host.fragment.guideAnimView.setAlpha(1f);
        host.fragment.guideAnimView.setAngle(90);
        // The pointer starts at angle 90 and is one scaleOffset wide, at x = startOffset + 3
        // scaleOffset + scaleOffset / 2 - dp_15 - dp_100 and y = endOffset + 2 scaleOffset +
        // scaleOffset / 2 - dp_100.
        float startX = (host.fragment.startOffset + 3 * host.fragment.scaleOffset) + host.fragment
                .scaleOffset / 2 -
                host.fragment.getResources().getDimension(R.dimen.dp_15) - host.fragment
                .getResources().getDimension(R.dimen.dp_100);
        float startY = (host.fragment.endOffset + 2 * host.fragment.scaleOffset) + host.fragment
                .scaleOffset / 2
                - host.fragment.getResources().getDimension(R.dimen.dp_100);
        host.fragment.guideAnimView.setWidth(host.fragment.scaleOffset);
        host.fragment.guideAnimView.setTranslationX(startX);
        host.fragment.guideAnimView.setTranslationY(startY);
        host.fragment.guideAnimView.startAnimation();
    }
}
