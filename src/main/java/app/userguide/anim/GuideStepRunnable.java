/*
 * Updates the guide's text and overlay views for steps 0 to 3, recording step plus one in the
 * fragment's fromFlag, and clears both guide texts for any other step. Each step's text comes from
 * a string resource parsed as HTML.
 */
package app.userguide.anim;

import android.text.Html;
import android.view.View;

import com.minovex.game.mobile.fun.userguide.fragment.GuideCompleteCallback;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment;

import app.render.RenderController;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class GuideStepRunnable implements Runnable {
    public final GuideCompleteCallback host;
    public final int step;

    public GuideStepRunnable(GuideCompleteCallback host, int step) {
        this.host = host;
        this.step = step;
    }

    @Override
    public void run() {
        // Step 0 opens the guide: the upper text, the first-step frame and the shadow appear, and
        // the bottom text is hidden.
        if (step == 0) {
            host.fragment.guideTxt.setVisibility(View.VISIBLE);
            host.fragment.flGuideFirst.setVisibility(View.VISIBLE);
            host.fragment.bgShadow.setVisibility(View.VISIBLE);
            host.fragment.guideTxtLast.setVisibility(View.GONE);
            host.fragment.fromFlag = 1;
            host.fragment.guideTxt.setText(
                    Html.fromHtml(host.fragment.getResources().getString(R.string
                            .user_guide_step0)));

        } else if (step == 1) {
            host.fragment.fromFlag = 2;
            host.fragment.guideTxt.setText(
                    Html.fromHtml(host.fragment.getResources().getString(R.string
                            .user_guide_step1)));

        } else if (step == 2) {
            host.fragment.fromFlag = 3;
            host.fragment.guideTxt.setText(
                    Html.fromHtml(host.fragment.getResources().getString(R.string
                            .user_guide_step2)));

        } else if (step == 3) {
            host.fragment.fromFlag = 4;

            // When RenderController.instance.dirty is set, step 3 skips its closing screen and
            // reports completion with the puzzle's name to gameListener. gameListener must
            // implement GuideCompleteCallback or the cast throws.
            if (RenderController.instance.dirty) {
                ((GuideCompleteCallback) host.fragment.gameListener)
                        .onGuideComplete(host.fragment.gameSession.guideScreen.puzzle.getName());
                return;
            }

            host.fragment.actionLayout.setVisibility(View.VISIBLE);
            host.fragment.guideTxt.setVisibility(View.GONE);
            host.fragment.guideTxtLast.setVisibility(View.VISIBLE);
            host.fragment.bgShadow.setVisibility(View.GONE);

            // Pivots at the image's bottom-right corner and rocks it from 6 to -5 degrees over
            // 1300 ms. The end action resets it to 6 and restarts itself, so the loop keeps going
            // until clickAnimImg is null or not VISIBLE.
            host.fragment.clickAnimImg.setRotation(6);
            host.fragment.clickAnimImg.setPivotX(host.fragment.clickAnimImg.getWidth());
            host.fragment.clickAnimImg.setPivotY(host.fragment.clickAnimImg.getHeight());
            host.fragment.clickAnimImg.animate().rotation(-5).setDuration(1300).withEndAction(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (host.fragment.clickAnimImg != null && host.fragment.clickAnimImg
                                    .getVisibility() == View.VISIBLE) {
                                host.fragment.clickAnimImg.setRotation(6);
                                //由顺时针 转逆时针 再转顺时针
                                host.fragment.clickAnimImg.animate().rotation(-5).setDuration(1300)
                                        .withEndAction(this).start();
                            }
                        }
                    }).start();

            host.fragment.guideTxtLast.setText(Html.fromHtml
                    (host.fragment.getResources().getString(R.string
                            .user_guide_step3)));
        } else {
            // Steps outside 0 to 3 blank both texts but leave fromFlag and view visibility
            // unchanged.
            host.fragment.guideTxt.setText("");
            host.fragment.guideTxtLast.setText("");
        }
    }
}
