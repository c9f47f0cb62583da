/*
 * Hosts the first-time tutorial game and its completion screen. initData builds a square
 * NewbieGame view sized to the screen width, wires the autofill button and four exit buttons, and
 * nudges the top views down on squarish screens. The game reports progress through gameListener.
 * Once the guide completes, GuideCompleteCallback posts a task that calls showCompleteView, which
 * swaps in a finished-picture view and chains a Lottie animation, a shrink and a text slide before
 * revealing the exit buttons. onDestroy cancels that pending task and disposes the game.
 */
package com.minovex.game.mobile.fun.userguide.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.widget.NewUserGuideAnimView;
import com.minovex.game.mobile.widget.StageAdapterView;

import app.common.MainHandler;
import app.util.AnimationUtils2;
import app.fragment.BaseGameFragment;
import app.widget.DebouncedClickListener;
import newbie.guide.ProgressSyncTask;
import newbie.guide.BoardLayout;
import newbie.guide.GuideCallback;
import newbie.guide.NewbieGame;
import app.game2.HintSettings;
import app.progress.GamePrefs;
import app.color.EventUpdater;
import app.color.ScreenUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewUserGuideFragment extends BaseGameFragment {

  public static final int DEFAULT_VALUE = 0;
  //View Controller
  @BindView(R.id.titleBar)
  public RelativeLayout titleBar;
  @BindView(R.id.action_layout)
  public FrameLayout actionLayout;
  @BindView(R.id.autofillBtn)
  public FrameLayout autofillBtn;
  @BindView(R.id.autofillImg)
  public ImageView autofillImg;
  @BindView(R.id.game_container)
  public FrameLayout gameContainer;
  @BindView(R.id.game_complete)
  public FrameLayout gameCompleteContainer;
  @BindView(R.id.tv_name)
  public TextView tvName;
  @BindView(R.id.completeview_container)
  public RelativeLayout completeviewContainer;
  @BindView(R.id.lottieAnimComplete)
  public LottieAnimationView lottieAnimComplete;
  @BindView(R.id.bg_rl)
  public RelativeLayout bg_rl;
  @BindView(R.id.actionsheet_complete)
  public LinearLayout actionsheetComplete;
  @BindView(R.id.llCompleteFixedLevels)
  public LinearLayout llCompleteFixesLevels;
  @BindView(R.id.fl_guide_first)
  public FrameLayout flGuideFirst;
  @BindView(R.id.completeTxt)
  public TextView completeTxt;
  @BindView(R.id.skipBtn)
  public TextView skipBtn;
  @BindView(R.id.new_user_guide_animview)
  public NewUserGuideAnimView guideAnimView;
  @BindView(R.id.titleTxt)
  public RelativeLayout titleTxt;
  @BindView(R.id.btnToHome)
  public LinearLayout btnToHome;
  @BindView(R.id.btnNextLevel)
  public FrameLayout btnNextLevel;
  @BindView(R.id.guideTxt)
  public TextView guideTxt;
  @BindView(R.id.guideTxtLast)
  public TextView guideTxtLast;
  @BindView(R.id.clickAnimImg)
  public ImageView clickAnimImg;
  @BindView(R.id.continueBtn)
  public FrameLayout continueBtn;
  @BindView(R.id.bgShadow)
  public TextView bgShadow;


  //logic fields
  public NewbieGame gameSession;
  /**
   * Latches true on the first autofill tap, so the progress task is posted only once per fragment
   * instance.
   */
  public boolean autofillClicked = false;

  public float startOffset;
  public float endOffset;
  public float scaleOffset;
  public int fromFlag = 1;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_newuserguide;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // The view starts nearly transparent (0.01) rather than hidden.
    guideAnimView.setAlpha(0.01f);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    int gameWidth = ScreenUtils.getActivityWidth(getActivity());
    int gameHeight = ScreenUtils.getActivityHeight(getActivity());
    float diffHeight = getActivity().getResources().getDimension(R.dimen.dp_280);

    int headHeight = GamePrefs.getHeadHeight();

    // Passing gameWidth as both width and height makes the board square. The container below gets
    // the same size, e.g. 1080 x 1080 px on a screen 1080 px wide.
    gameSession = new NewbieGame(gameListener, gameWidth, gameWidth);
    final View gameView = createGameView(gameSession);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameContainer.getLayoutParams();
    params.width = gameWidth;
    params.height = gameWidth;
    gameContainer.setLayoutParams(params);
    gameContainer.addView(gameView);

    autofillImg.setImageResource(R.drawable.ic_auto_fill_on);
    autofillBtn.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        if (!autofillClicked) {
          autofillClicked = true;
          // Cancels and hides the tap hint before handing autofill to the render thread.
          clickAnimImg.animate().cancel();
          clickAnimImg.setVisibility(View.GONE);
          autofillImg.setImageResource(R.drawable.ic_auto_fill_on);
          //交给 libGDX 渲染线程执行
          Gdx.app.postRunnable(new ProgressSyncTask(gameSession, false));
        }
      }
    });
    skipBtn.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        if (guideAnimView != null) {
          guideAnimView.stopAnimation();
        }

        // getArguments() must be non-null here. FROM defaults to -1 when absent, which takes the
        // plain startMain route; FROM == 1 also clears the first-time-play flag and opens
        // MainActivity through startWithCongsDialog.
        if (getArguments().getInt("FROM", -1) == 1) {
          //从初次登陆页面过来的
          GamePrefs.clearFirstTimePlay();
          MainActivity.startWithCongsDialog(getContext());
          // Must follow the start call, since it sets the animation for the transition just
          // requested.
          getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
          MainActivity.startMain(getContext());
          getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        int flag = fromFlag;
        EventUpdater.isEventActive();
        // Play is re-enabled on the skip, home and continue exits; the next-level exit does not
        // touch playEnabled.
        HintSettings.getInstance().playEnabled = true;
        getActivity().finish();
      }
    });
    btnToHome.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Same exit as skip, but without stopping the guide animation.
        if (getArguments().getInt("FROM", -1) == 1) {
          //从初次登陆页面过来的
          GamePrefs.clearFirstTimePlay();
          MainActivity.startWithCongsDialog(getContext());
          getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
          MainActivity.startMain(getContext());
          getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        EventUpdater.isEventActive();
        HintSettings.getInstance().playEnabled = true;
        getActivity().finish();
      }
    });
    btnNextLevel.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Unlike the other exits, this clears the first-time-play flag whatever FROM is, and it
        // switches screens with no animation (0, 0).
        GamePrefs.clearFirstTimePlay();
        MainActivity.startWithNextStage(getContext());
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
      }
    });
    continueBtn.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Identical to the home button's exit.
        if (getArguments().getInt("FROM", -1) == 1) {
          //从初次登陆页面过来的
          GamePrefs.clearFirstTimePlay();
          MainActivity.startWithCongsDialog(getContext());
          getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
          MainActivity.startMain(getContext());
          getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        EventUpdater.isEventActive();
        HintSettings.getInstance().playEnabled = true;
        getActivity().finish();
      }
    });
    EventUpdater.downloadEventConfig();

    //适配屏幕比例
    try {
      float screenWidth = ScreenUtils.getActivityWidth(getActivity());
      float screenHeight = ScreenUtils.getActivityHeight(getActivity());
      // Ratio of the long side to the short side, inverted when the activity is wider than tall.
      // Example: 1080 x 1920 gives 1.78 and is left alone; 1200 x 1600 gives 1.33, below 1.59, so
      // the title area and action layout slide down by dp_14.
      float screenScale = screenHeight * 1.0f / screenWidth;
      if (screenScale < 1.0f) {
        screenScale = 1.0f / screenScale;
      }
      if (screenScale < 1.59) {
        // Animated from 0 with the animators' default duration rather than set directly.
        ObjectAnimator ocyTitle = ObjectAnimator.ofFloat(flGuideFirst, "translationY", 0, getActivity().getResources()
            .getDimension(R.dimen.dp_14));
        ObjectAnimator ocyFl = ObjectAnimator.ofFloat(actionLayout, "translationY", 0, getActivity().getResources()
            .getDimension(R.dimen.dp_14));
        ocyTitle.start();
        ocyFl.start();
      }


    } catch (Exception e) {
      // A failure here only skips the adjustment; the rest of initData has already run.
      e.printStackTrace();
    }

  }

  /**
   * Runs on the main thread from GuideCompleteTask. Guide UI is made INVISIBLE rather than GONE,
   * so the remaining views keep their positions.
   */
  public final void showCompleteView() {
    titleTxt.setVisibility(View.INVISIBLE);
    titleBar.setVisibility(View.INVISIBLE);
    actionLayout.setVisibility(View.INVISIBLE);
    flGuideFirst.setVisibility(View.INVISIBLE);
    completeTxt.setVisibility(View.INVISIBLE);

    completeviewContainer.setVisibility(View.VISIBLE);
    bg_rl.setAlpha(0f);
    AnimationUtils2.startWithDuration(bg_rl.animate().alpha(1f), 1000L);

    lottieAnimComplete.setVisibility(View.VISIBLE);
    lottieAnimComplete.setImageAssetsFolder("animi/completed2/images/");
    lottieAnimComplete.setAnimation("animi/completed2/data.json");

    // Cleared first, so a repeated call does not stack a second finished view.
    gameCompleteContainer.removeAllViews();
    BoardLayout board = gameSession.guideScreen.boardLayout;
    // Each finished cell matches the board's cell width. For example, a 20 x 20 board with 40 px
    // cells yields an 800 x 800 px view, plus a 10 dp margin on every side (30 px at density 3).
    float UICellWidth = 1f * board.cellWidth;
    StageAdapterView completeView = new StageAdapterView(getContext(), gameSession.guideScreen.puzzle, UICellWidth,
        0, true, false);
    FrameLayout.LayoutParams completeViewLp = new FrameLayout.LayoutParams(
        (int) (UICellWidth * board.cols),
        (int) (UICellWidth * board.rows)
    );
    int margin = (int) (ScreenUtils.getDensity(getContext()) * 1f * 10);
    completeViewLp.setMargins(margin, margin, margin, margin);
    gameCompleteContainer.addView(
        completeView
        , completeViewLp);

    // 填完色之后动画
    int activeHeight = ScreenUtils.getActivityHeight(getActivity());
    float btnTxtHeight = getActivity().getResources().getDimension(R.dimen.dp_254);
    int headHeight = GamePrefs.getHeadHeight();
    // Space left after the dp_254 button area and the stored head height. Example: a screen 2000
    // px tall with dp_254 = 762 px and a head of 100 px gives 1138. An 860 px board (800 + 2 x 30)
    // leaves (1138 - 860) / 2 = 139, and subtracting 16 dp (48 px) gives a bottom margin of 91 px
    // for tvName. boardWidth is rows times the cell size plus both margins.
    int freeSpace = activeHeight - (int) btnTxtHeight - headHeight;
    int boardWidth = (int) (UICellWidth * board.rows + margin * 2);
    FrameLayout.LayoutParams layoutParamsSmile = (FrameLayout.LayoutParams) tvName.getLayoutParams();
    int bottomMargin = (int) ((freeSpace - boardWidth) / 2 + ScreenUtils.getDensity(getActivity()) * -16f);
    layoutParamsSmile.setMargins(0, 0, 0, bottomMargin);
    tvName.setLayoutParams(layoutParamsSmile);
    tvName.setText(getResources().getString(R.string.str_smile));

    // Removing old listeners first keeps a repeated call from running the end-of-animation chain
    // twice.
    lottieAnimComplete.removeAllAnimatorListeners();
    lottieAnimComplete.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // 图片的缩放
        float scale = 0.75f;

        // Both containers shrink to 0.75 and return to translationY 0 together, so the live board
        // and the finished picture get the same transform.
        AnimationUtils2.startWithDuration(gameContainer.animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationY(0)
            , 1000L);
        AnimationUtils2.startWithDuration(gameCompleteContainer.animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationY(0)
            , 1000L);

        // 下面文字的动画
        ViewPropertyAnimator translationAnim = tvName.animate()
            .translationY(0f)
            .setInterpolator(new LinearInterpolator())
            .setDuration(1000L);
        translationAnim.setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The reveal is skipped if completeTxt has been nulled.
            if (NewUserGuideFragment.this != null && completeTxt != null) {
              int[] risk = new int[2];
              gameCompleteContainer.getLocationInWindow(risk);
              completeTxt.setVisibility(View.VISIBLE);
              tvName.setVisibility(View.VISIBLE);
              // tvName is positioned by absolute Y, computed from the finished container's height
              // and bottom and then lifted by dp_16.
              tvName.setY(AnimationUtils2.scaledOffset(
                  gameCompleteContainer.getHeight(),
                  0.25f,
                  2.0f,
                  gameCompleteContainer.getBottom()
              ) - NewUserGuideFragment.this.getResources().getDimension(R.dimen.dp_16));

              // Non-fixed-levels mode shows actionsheetComplete and fixed-levels mode shows
              // llCompleteFixesLevels, so exactly one of them appears.
              if (!GamePrefs.isFixedLevels()) {
                actionsheetComplete.setVisibility(View.VISIBLE);
              } else {
                llCompleteFixesLevels.setVisibility(View.VISIBLE);
              }
              // view.animate() returns the view's shared animator, so the listener is cleared
              // after its first run; otherwise later tvName animations would repeat the reveal.
              translationAnim.setListener(null);
            }
          }
        });
      }
    });
    // Starts the chain; everything in the listener above runs only after the Lottie animation
    // ends.
    lottieAnimComplete.playAnimation();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the GuideCompleteTask posted with this fragment as its token, so showCompleteView
    // cannot run after destruction.
    MainHandler.handler.removeCallbacksAndMessages(this);
    // The null check covers destruction before initData has created the session.
    if (gameSession != null) {
      gameSession.dispose();
    }
  }

  /**
   * Set at construction, so the listener already exists when initData passes it to NewbieGame.
   */
  public GuideCallback gameListener = new GuideCompleteCallback(this);


}
