/*
 * Places and starts the fragment's guideAnimView for one guide step and phase, or stops and hides
 * it. It uses the startOffset, endOffset and scaleOffset values held on the fragment. Positions
 * are built in multiples of scaleOffset from those offsets, minus the dp_100 dimension (and dp_15
 * for x), and each float sum is truncated to int. Any step and phase pair other than the four
 * handled leaves the view untouched.
 */
package app.userguide.anim;

import android.view.View;

import com.minovex.game.mobile.fun.userguide.fragment.GuideCompleteCallback;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class GuideAnimStepRunnable implements Runnable {

    public final GuideCompleteCallback host;
    public final int step;
    public final int phase; // phase within the step; step 1 phase 2 hides the guide animation

    public GuideAnimStepRunnable(GuideCompleteCallback callback,
                                 int step,
                                 int phase) {
        this.host = callback;
        this.step = step;
        this.phase = phase;
    }


    @Override
    public void run() {
        if (step == 1 && phase == 0) {
            // Example with startOffset 50, scaleOffset 100, endOffset 300, dp_100 200 and dp_15
            // 30: x = 50 + 50 - 200 - 30 = -130 and y = 300 + 300 - 50 - 200 = 350.
            int x = (int) (host.fragment.startOffset + host.fragment
                    .scaleOffset / 2 - host.fragment
                    .getResources().getDimension(R.dimen.dp_100) - host
                    .fragment.getResources().getDimension(R.dimen.dp_15));

            int y = (int) (host.fragment
                    .endOffset + 3 * host.fragment.scaleOffset - host
                    .fragment.scaleOffset / 2 - host.fragment
                    .getResources().getDimension(R.dimen.dp_100));


            host.fragment.guideAnimView.setAngle(-90);
            host.fragment.guideAnimView.setTranslationX(x);
            host.fragment.guideAnimView.setTranslationY(y);

            host.fragment.guideAnimView.setWidth(2 * host.fragment.scaleOffset);
            host.fragment.guideAnimView.startAnimation();


        } else if (step == 2 && phase == 0) {
            // Same x formula as phase 0 of step 1 shifted one scaleOffset right, with y two
            // scaleOffsets lower (4 plus a half instead of 2 plus a half past endOffset), drawn
            // flat at angle 0.
            int x = (int) (host.fragment.scaleOffset / 2 -
                    host.fragment.getResources().getDimension(R
                            .dimen.dp_15) + (host.fragment.startOffset + host.fragment
                    .scaleOffset) - host.fragment
                    .getResources().getDimension(R.dimen.dp_100));

            int y = (int) (host.fragment
                    .endOffset + 4 * host.fragment.scaleOffset + host
                    .fragment.scaleOffset / 2 - host.fragment
                    .getResources().getDimension(R.dimen.dp_100));

            host.fragment.guideAnimView.setAngle(0);
            host.fragment.guideAnimView.setTranslationX(x);
            host.fragment.guideAnimView.setTranslationY(y);
            host.fragment.guideAnimView.setWidth(2 * host.fragment.scaleOffset);
            host.fragment.guideAnimView.startAnimation();


        } else if (step == 1 && phase == 1) {

            // Same x as step 2 and the same y as phase 0 of step 1, but tilted 45 degrees and only
            // 1.5 scaleOffsets wide, cast to int.
            int startX = (int) (host.fragment.scaleOffset / 2 - host.fragment.getResources().getDimension(R
                    .dimen.dp_15) + (host.fragment.startOffset + host.fragment.scaleOffset)
                    - host.fragment.getResources().getDimension(R.dimen.dp_100));

            int startY = (int) (host.fragment.endOffset + 2 * host.fragment
                    .scaleOffset + host.fragment.scaleOffset / 2 - host.fragment
                    .getResources().getDimension(R.dimen.dp_100));


            host.fragment.guideAnimView.setAngle(45);
            host.fragment.guideAnimView.setTranslationX(startX);
            host.fragment.guideAnimView.setTranslationY(startY);
            host.fragment.guideAnimView.setWidth((int) (1.5f * host.fragment.scaleOffset));
            host.fragment.guideAnimView.startAnimation();


        } else if (step == 1 && phase == 2) {
            host.fragment.guideAnimView.stopAnimation();
            host.fragment.guideAnimView.setVisibility(View.GONE);
        }
    }
}
