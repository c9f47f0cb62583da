/*
 * Runs the interactive tutorial screen. It reads a puzzle description from the app's assets, hands
 * it to the fill view, and reacts to that view's callbacks by moving a hole in the mask, a pointer
 * animation and the step text over the board. Touch callbacks place a small counter bubble near
 * the finger; step callbacks shift the view's coordinates by fixed dimension offsets before
 * drawing. The text panel's bounds reach the mask only after layout, through a posted task. Four
 * buttons end the tutorial and open the main activity in ways that depend on the "FROM" argument
 * stored by newInstance.
 */
package com.minovex.game.mobile.fun.userguide.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.userguide.fragment.data.GuidePuzzle;
import com.minovex.game.mobile.fun.userguide.fragment.view.NewUserGuideFillView;
import com.minovex.game.mobile.fun.userguide.fragment.view.NewUserGuideMaskPierceView;
import com.minovex.game.mobile.widget.NewUserGuideAnimView;

import app.progress.GamePrefs;
import app.base.BaseFragment;
import app.widget.DebouncedClickListener;
import app.game2.HintSettings;
import app.color.EventUpdater;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewUserGuideFragment2 extends BaseFragment {
    @BindView(R.id.actionsheet_complete)
    public LinearLayout actionsheetComplete;
    @BindView(R.id.continueBtn)
    public FrameLayout continueBtn;
    @BindView(R.id.continueBtnTv)
    public TextView continueBtnTv;
    @BindView(R.id.game_complete)
    public FrameLayout gameCompleteContainer;
    @BindView(R.id.titleBar)
    public RelativeLayout titleBar;
    @BindView(R.id.guide_text_ll)
    public LinearLayout guideTextLl;
    @BindView(R.id.guide_text_title)
    public TextView guideTitle;
    @BindView(R.id.guide_text_content)
    public TextView guideContent;
    @BindView(R.id.llCompleteFixedLevels)
    public LinearLayout llCompleteFixesLevels;
    @BindView(R.id.btnToHome)
    public LinearLayout btnToHome;
    @BindView(R.id.btnNextLevel)
    public FrameLayout btnNextLevel;
    @BindView(R.id.completeview_container)
    public RelativeLayout completeContainer;
    @BindView(R.id.game_view)
    public NewUserGuideFillView gameView;
    @BindView(R.id.lottieAnimComplete)
    public LottieAnimationView lottieAnimComplete;
    @BindView(R.id.mask_view)
    public NewUserGuideMaskPierceView maskPierceView;
    @BindView(R.id.completeTxt)
    public TextView completeTxt;
    @BindView(R.id.skipBtn)
    public TextView skipBtn;
    @BindView(R.id.fl_pix_num)
    public FrameLayout pixNumFl;
    @BindView(R.id.tv_pix_num)
    public TextView pixNumTv;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.new_user_guide_animview)
    public NewUserGuideAnimView guideAnimView;

    /**
     * The value is stored under "FROM", and the click handlers only compare it with 1, so any
     * other value, including the -1 used when the key is absent, takes their alternative branch.
     */
    public static NewUserGuideFragment2 newInstance(int from) {
        NewUserGuideFragment2 fragment = new NewUserGuideFragment2();

        Bundle bundle = new Bundle();
        bundle.putInt("FROM", from);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        // The binding class looks up every id it assigns as a required view, so each of those ids
        // must exist in this layout or binding fails.
        return R.layout.fragment_newuserguide2;
    }

    @Override
    public void setupViews() {
        // Load the guide puzzle from the bundled assets
        try (InputStream stream = MyApplication.appContext.getAssets().open("newbie/001_smile");
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            // readLine drops line terminators, so the lines are joined with no separator between
            // them.
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // A missing asset or a parse failure is only printed, prepareSteps is not reached, and
            // setup continues with the listeners below.
            gameView.puzzle = JSON.parseObject(builder.toString(), GuidePuzzle.class);
            // Runs only after the puzzle field has been assigned.
            gameView.prepareSteps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept almost transparent until onShowStep raises it to 1.0 with a real position.
        guideAnimView.setAlpha(0.01f);
        // The fill view drives the rest of the screen through these callbacks, and getFragment
        // gives it a way back to this fragment.
        gameView.setListener(new NewUserGuideFillView.GuideListener() {
            @Override
            public void onTouchChanged(boolean hasHole, float cx, float cy, int round) {
                if (hasHole) {
                    // The bubble sits 20 dp right of the touch if dp_30 and dp_10 match their
                    // names, and 80 dp above it after adding the game view's own Y; at 3x density
                    // a touch at cx 100 px lands the bubble at x 100 + 90 - 30 = 160 px.
                    pixNumFl.setVisibility(View.VISIBLE);
                    pixNumFl.setX(cx + getResources().getDimension(R.dimen.dp_30) - getResources().getDimension(R.dimen.dp_10));
                    pixNumFl.setY(cy + gameView.getY() - getResources().getDimension(R.dimen.dp_80));
                    // Concatenating with "" makes this a CharSequence, so setText does not treat
                    // the int as a string resource id.
                    pixNumTv.setText(round + "");
                } else {
                    pixNumFl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowStep(int step, RectF hole, float cx, float cy, float rot, float len) {
                // The hole comes in the fill view's coordinates and is shifted by the fixed dp_30
                // and dp_223 offsets. These are whole pixels from getDimensionPixelOffset, while
                // the pointer below uses the float getDimension values.
                float left = hole.left + getResources().getDimensionPixelOffset(R.dimen.dp_30);
                float top = hole.top + getResources().getDimensionPixelOffset(R.dimen.dp_223);
                float right = hole.right + getResources().getDimensionPixelOffset(R.dimen.dp_30);
                float bottom = hole.bottom + getResources().getDimensionPixelOffset(R.dimen.dp_223);
                // A new rectangle is assigned on each step, and invalidate makes the mask redraw
                // with it.
                maskPierceView.holeRect = new RectF(left, top, right, bottom);
                maskPierceView.invalidate();
                guideAnimView.setAlpha(1.0f);
                // Uses the same dp_30 and dp_223 shifts as the hole, then subtracts dp_15 and
                // dp_100; at 1x density, cx 300 gives dx 300 + 30 - 15 - 100 = 215.
                float dx = cx + getResources().getDimension(R.dimen.dp_30) - getResources().getDimension(R.dimen.dp_15) - getResources().getDimension(R.dimen.dp_100);
                float dy = cy + getResources().getDimension(R.dimen.dp_223) - getResources().getDimension(R.dimen.dp_100);
                guideAnimView.setTranslationX(dx);
                guideAnimView.setTranslationY(dy);
                // The rotation is truncated toward zero, so 44.9 becomes 44.
                guideAnimView.setAngle((int) rot);
                guideAnimView.setWidth(len);

                guideAnimView.startAnimation();

                // Only steps 0 to 3 change the text; any other step still moves the hole and
                // pointer but leaves the previous title and content shown.
                if (step == 0) {
                    guideTitle.setText(getResources().getString(R.string.str_step_1));
                    guideContent.setText(getResources().getString(R.string.new_guide_step_1));
                } else if (step == 1) {
                    guideTitle.setText(getResources().getString(R.string.str_step_2));
                    guideContent.setText(getResources().getString(R.string.new_guide_step_2));
                } else if (step == 2) {
                    guideTitle.setText(getResources().getString(R.string.str_step_3));
                    guideContent.setText(getResources().getString(R.string.new_guide_step_3));
                } else if (step == 3) {
                    guideTitle.setText(getResources().getString(R.string.str_step_4));
                    guideContent.setText(getResources().getString(R.string.new_guide_step_4));
                }
            }

            @Override
            public NewUserGuideFragment2 getFragment() {
                return NewUserGuideFragment2.this;
            }
        });

        // Posting defers the read until after layout, because getLeft and the other bounds stay 0
        // before the panel has been laid out. The values are relative to the panel's parent.
        guideTextLl.post(new Runnable() {
            @Override
            public void run() {
                maskPierceView.textRect = new RectF(guideTextLl.getLeft(), guideTextLl.getTop(), guideTextLl.getRight(), guideTextLl.getBottom());
                maskPierceView.invalidate();
            }
        });

        skipBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clears the first-time flag before leaving; this path sets no transition
                // animation.
                GamePrefs.clearFirstTimePlay();
                MainActivity.startMain(getContext());
                getActivity().finish();
            }
        });
        btnToHome.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // Only when FROM is 1 is the first-time flag cleared and the main screen opened
                // with the congratulation dialog; otherwise the main screen opens plainly and the
                // flag is kept. Both branches use the same slide animation.
                if (getArguments().getInt("FROM", -1) == 1) {
                    GamePrefs.clearFirstTimePlay();
                    MainActivity.startWithCongsDialog(getContext());
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                } else {
                    MainActivity.startMain(getContext());
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
                EventUpdater.isEventActive();
                // Set on every path before the activity finishes.
                HintSettings.getInstance().playEnabled = true;
                getActivity().finish();
            }
        });

        btnNextLevel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clears the flag whatever FROM holds, and (0, 0) turns off the transition
                // animation.
                GamePrefs.clearFirstTimePlay();
                MainActivity.startWithNextStage(getContext());
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }
        });

        continueBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // For FROM 1 this matches the next-level button. For any other value it opens the
                // main screen with a slide and, unlike the FROM 1 branch, leaves the first-time
                // flag set.
                if (getArguments().getInt("FROM", -1) == 1) {
                    GamePrefs.clearFirstTimePlay();
                    MainActivity.startWithNextStage(getContext());
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                } else {
                    MainActivity.startMain(getContext());
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }

                EventUpdater.isEventActive();
                HintSettings.getInstance().playEnabled = true;
                getActivity().finish();
            }
        });
    }
}
