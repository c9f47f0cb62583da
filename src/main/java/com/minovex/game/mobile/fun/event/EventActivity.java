/*
 * Hosts one event screen: a three-page ViewPager of EventFragment pages with a shared header
 * showing title, progress, countdown or date range, and buttons for back, close, share and reward.
 * preInit reads the event id and collection flag, initView() loads the event rows into the shared
 * EventStateViewModel, getBindingConfig builds the pages, and initView(Bundle) sizes the layout
 * and wires observers. Each change of typeLiveData, and each ToggleEvent, goes through updatePage,
 * which unlocks a page only when all earlier pages are completed. playStage records the tapped
 * tile's position and size and opens the puzzle, and onActivityResult replays a shrink-and-unlock
 * animation from that point.
 */
package com.minovex.game.mobile.fun.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.help.EventHelpDialog;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.jetpack.BaseMvvmActivity;
import com.minovex.game.mobile.widget.PuzzleThumbView;

import app.progress.GamePrefs;
import app.database.DatabaseManager;
import app.model.TextHolder;
import app.model.TokenHolder;
import app.ui.event.viewmodel.EventViewModel;
import app.ui.event.viewmodel.EventStateViewModel;
import app.event.achieve.EventPagerAdapter;
import app.event.achieve.EventFragment;
import app.event.achieve.AnimEndListener;
import app.event.achieve.AnimationSequence;
import app.event.achieve.NoopClickListener;
import app.ui.binding.EventActivityBinding;
import app.ui.dialog.BindingConfig;
import app.ui.main.event.ChallengeRefreshEvent;
import app.ui.main.event.ToggleEvent;
import app.color.CountdownUtil;
import app.color.TranslationUtil;
import app.color.ViewGeometry;
import app.color.StageUtils;
import app.color.ScreenUtils;
import app.color.ShareHelper;
import app.color.PuzzleParser;
import app.color.EventUpdater;
import app.common.Prefs;
import app.ads.helper.AdUtils;
import app.log.Logger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventActivity extends BaseMvvmActivity {

  public static final int INITIAL_STATE = 0;

  /**
   * Shared header state; assigned in initView(), so initView(Bundle), updatePage and the EventBus
   * handlers rely on initView() having run first.
   */
  public EventStateViewModel viewModel;
  /**
   * Always three EventFragment entries, indexed by the page number held in typeLiveData; every
   * method here casts them to EventFragment.
   */
  public List<Fragment> pages;
  public EventPagerAdapter pagerAdapter;

  /**
   * Saves the animation origin, the visible page, the event id and the collection flag so
   * onRestoreInstanceState and preInit can rebuild the same screen after the process is recreated.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putIntArray(locationStateKey, location);
    outState.putInt(sizeStateKey, size);
    outState.putInt(chosenPageStateKey, viewModel.typeLiveData.getValue());
    outState.putLong("EVENT_ID", eventId);
    outState.putBoolean("IS_COLLECTION", isCollection);
    super.onSaveInstanceState(outState);
  }

  public EventActivityBinding eventBinding;

  /**
   * 记录原begin位置，动画变换使用
   */
  public int[] location = new int[2];
  /**
   * Bundle keys for the values saved in onSaveInstanceState and read back in
   * onRestoreInstanceState.
   */
  public String locationStateKey = "STATE_LOCATION";
  public int size = 0;
  public String sizeStateKey = "STATE_SIZE";
  /**
   * Restored from the saved page index; -1 means nothing was saved.
   */
  public int chosenPage = -1;
  public String chosenPageStateKey = "STATE_CHOSEN_PAGE";
  public long eventId;
  public boolean isCollection;
  /**
   * Read only from the launching intent and never saved, so after recreation it stays false.
   */
  public boolean fromGuide = false;
  public ViewPager viewPager;

  /**
   * Layout positions computed once in initView(Bundle) and reused by updatePage to place the
   * reward buttons.
   */
  public float topSpacing, cardTopY, anchorOffset;

  /**
   * Sizes the scroll view, back button and title from the screen height, then wires observers,
   * shows the help dialog on first use and registers for EventBus.
   */
  @Override
  public void initView(Bundle savedInstanceState) {

    // preInit leaves eventId at -1 when no id was passed, so the screen closes without building
    // anything.
    if (eventId < 0){
      finish();
      return;
    }

    eventBinding = (EventActivityBinding) binding;

    // Dimension resources come back in pixels, so every margin below is in pixels for the current
    // density.
    float cardHeight = getResources().getDimension(R.dimen.dp_377);
    View viewScroll = eventBinding.scrollView;
    float paddingTop = getResources().getDimension(R.dimen.dp_60);
    float buttonHeight = getResources().getDimension(R.dimen.dp_24);
    View viewButton = eventBinding.buttonLayout;

      //初始化ScreenUtils
      ScreenUtils.init(MyApplication.instance);
      // 可用高度：屏幕高度减去顶部高度
      float contentHeight = ScreenUtils.getScreenHeight(MyApplication.appContext) - GamePrefs.getHeadHeight();
      float totalSpacing = contentHeight - cardHeight;

      final float PRIMARY_WEIGHT = 0.15254237f;
      float weightPrimary = PRIMARY_WEIGHT;
      // 计算两段间距（上下各一段）
      float marginTop = totalSpacing * weightPrimary;
      // The spacing left after the card is split into a top share and two equal halves of the
      // rest. For example, 1000 px of spacing gives marginTop ≈ 152.5 and scrollTopMargin ≈ 423.7.
      float scrollTopMargin = (totalSpacing - marginTop) / 2.0f;
    // Kept so later code can reuse the top share of the spacing.
    topSpacing = marginTop;
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewScroll.getLayoutParams();
    lp.setMargins(0, (int) scrollTopMargin, 0, 0);
    viewScroll.setLayoutParams(lp);
      //返回按钮
        int buttonTop = (int) (paddingTop + scrollTopMargin - buttonHeight) / 2;

      // The sum is cast to int before halving, so this is integer division: paddingTop 180,
      // scrollTopMargin 423.7 and buttonHeight 72 give (int) 531.7 = 531, and 531 / 2 = 265.
      FrameLayout.LayoutParams buttonLP = (FrameLayout.LayoutParams) viewButton.getLayoutParams();
      buttonLP.setMargins(0, buttonTop, 0, 0);
      viewButton.setLayoutParams(buttonLP);

    float titleHeight = getResources().getDimension(R.dimen.dp_71);
      float anchorTop = scrollTopMargin + cardHeight; // 卡片底部 y
      // 卡片下方剩余空间，title 居中放置
      float remaining = contentHeight - scrollTopMargin - cardHeight - titleHeight;
      // Centres the title in the gap under the card: with anchorTop 1500, contentHeight 2000 and
      // titleHeight 213, remaining is 287 and cardTopY is 1643.5.
      cardTopY = remaining / 2.0f + anchorTop;

    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) eventBinding.titleLayout.getLayoutParams();
    // The card bottom minus 30dp; updatePage measures the reward area from this point.
    anchorOffset = anchorTop - getResources().getDimension(R.dimen.dp_30);
      // 避免 title 超出底部
      float maxAllowedTop = contentHeight - titleHeight;
      // On short screens remaining can be negative; the clamp keeps the title's top no lower than
      // contentHeight - titleHeight so it stays on screen.
      if (cardTopY > maxAllowedTop) {
        cardTopY = maxAllowedTop;
      }
    flp.setMargins(0, (int) cardTopY, 0, 0);
    eventBinding.titleLayout.setLayoutParams(flp);

    // 监听LiveData
    viewModel.typeLiveData.observe(this, this::updatePage);

    // Close and share buttons appear only when the screen was opened for a collected event;
    // onActivityResult turns them on later if the collection is completed during play.
    viewModel.showCloseLiveData.setValue(isCollection);
    viewModel.showShareLiveData.setValue(isCollection);

    // 监听页面滑动
    viewPager = (ViewPager) binding.getRoot().findViewById(R.id.viewpager);
    // Only remembers the last selected position and whether a drag is in progress; it does not
    // change typeLiveData.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      private int lastPosition = -1;
      private boolean isDragging = false;

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        if (isDragging) {
          int oldSelectedPage = lastPosition;
        }
        lastPosition = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        switch (state) {
          case ViewPager.SCROLL_STATE_IDLE:
            isDragging = false;
            break;
          case ViewPager.SCROLL_STATE_DRAGGING:
            isDragging = true;
            break;
          case ViewPager.SCROLL_STATE_SETTLING:
            break;
        }
      }
    });

    // 刷新背景图片等
    viewModel.nightModeLiveData.setValue(ScreenUtils.isNightMode());
    // Night mode is pushed into the view model before updateBackground so the background matches
    // the current theme.
    viewModel.updateBackground();

    // 首次使用引导
    if (fromGuide) {
      // 若从guide进入，不再弹弹窗
      Prefs.putBoolean("IS_FIRST_EVENT", false);
    }

    // show first time event help
    if (Prefs.getBoolean("IS_FIRST_EVENT", true)) {
      // Shown at most once: the flag is cleared right after, and cleared above when arriving from
      // the guide so the dialog is skipped.
      new EventHelpDialog().show(getSupportFragmentManager(), "EventHelpDialog");
      Prefs.putBoolean("IS_FIRST_EVENT", false);
    }

    // Matched by unregisterEventBus in onDestroy; the @Subscribe handlers below only run between
    // the two.
    registerEventBus();
  }

  /**
   * On a fresh start values come from the intent; after recreation they come from the saved
   * bundle, where fromGuide is not stored.
   */
  @Override
  public void preInit(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      // 首次启动
      eventId = getIntent().getLongExtra("EVENT_ID", -1L);
      isCollection = getIntent().getBooleanExtra("IS_COLLECTION", false);
      fromGuide = getIntent().getBooleanExtra("IS_FROM_GUIDE", false);
      // Removing the extra means the guide flag is consumed once and not read again from the same
      // intent.
      getIntent().removeExtra("IS_FROM_GUIDE"); // 清除标记
    } else {
      // 内存回收重入
      eventId = savedInstanceState.getLong("EVENT_ID", -1L);
      isCollection = savedInstanceState.getBoolean("IS_COLLECTION", false);
    }
  }

  /**
   * Loads the event row and decides whether it is the running event, which picks the header text:
   * a countdown for the running event, a start-to-end date range otherwise.
   */
  @Override
  public void initView() {
    viewModel = getViewModel(EventStateViewModel.class);
    // 存入eventId建立中间变量
    EventStateViewModel.currentEventId = eventId;
    viewModel.eventEntity =
        DatabaseManager.instance.getEventDao()
            .getEventById(EventStateViewModel.currentEventId);
    // 获取当前event判断本事件是否正在进行
    EventEntity eventEntity1 = DatabaseManager.instance.getEventDao()
        .getCurrentEvent();
    // showBack is true only when a current event exists and has this screen's id; no current event
    // and a different event both give false.
    if (eventEntity1 == null) {
      viewModel.showBackLiveData.setValue(false);
    } else if (eventEntity1.eventId == eventId) {
      viewModel.showBackLiveData.setValue(true);
    } else {
      viewModel.showBackLiveData.setValue(false);
    }
    // 刷新背景图片等
    if (viewModel.eventEntity != null) {
      viewModel.nightModeLiveData.setValue(ScreenUtils.isNightMode());
      viewModel.updateBackground();
      viewModel.titleLiveData
          .setValue(TranslationUtil.translate(viewModel.eventEntity.eventName));
      // Safe to unbox because every branch above has just set showBackLiveData.
      if (viewModel.showBackLiveData.getValue()) {
        // 若event正在进行、显示剩余时间
        viewModel.subtitleLiveData.setValue(CountdownUtil
            .formatDuration(viewModel.eventEntity.endTime));
      } else {
        // 若event已过期、显示日期范围
        viewModel.textLiveData
            .setValue(new SimpleDateFormat("yyyy/MM/dd")
                .format(new Timestamp(viewModel.eventEntity.startTime)) + " " + "-" + " "
                + new SimpleDateFormat(
                "yyyy/MM/dd")
                .format(new Timestamp(viewModel.eventEntity.endTime)));
      }
    }
  }

  /**
   * Builds the three pages before the layout is bound, reusing fragments the FragmentManager
   * already restored so recreation does not add duplicate pages.
   */
  @Override
  public BindingConfig getBindingConfig() {
    // 构建三页fragment
    pages = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      // 获取viewpager中保存的fragment
      Fragment fragmentPage = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
      if (fragmentPage != null) {
        pages.add(fragmentPage);
        // 创建新fragment
      } else {
        // Each new page gets its level from StageUtils.computeScore with 900, 901 or 902 and the
        // event id; the ToggleEvent handler matches pages on the same values.
        int pageLevel = StageUtils.computeScore(900 + i, eventId);
        Fragment newPage = new EventFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("LEVEL", pageLevel);
        arguments.putBoolean("IS_COLLECTION", isCollection);
        newPage.setArguments(arguments);
        pages.add(newPage);
      }
    }

    // The adapter and two helper objects go into the binding as extras under ids 1, 2 and 3 next
    // to the shared view model.
    pagerAdapter = new EventPagerAdapter(getSupportFragmentManager(), pages);

    BindingConfig config = new BindingConfig(R.layout.activity_event, viewModel);
    config.addExtra(1, pagerAdapter);
    config.addExtra(3, new EventStateHolder());
    config.addExtra(2, new EventEmptyView());
    return config;
  }

  /**
   * @return 三页的 viewModel 是否都已加载完成。
   */
  public boolean areAllPagesReady() {
    // Returns false as soon as any page has no view model yet or has not finished loading, so
    // callers stop early until all three pages are ready.
    for (int i = 0; i < 3; i++) {
      EventFragment fragment = (EventFragment) pages.get(i);
      if (fragment.viewModel == null) {
        return false;
      } else {
        // 检查是否各 viewModel 已经完成 init
        if (!fragment.viewModel.dataLoaded) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * @param currentPage 当前页
   */
  public void updatePage(Integer currentPage) {
    // Until every page's data is loaded the unlock checks below could read missing values, so
    // nothing is updated.
    if (!areAllPagesReady()) {
      return;
    }
    // 计算前面各页是否完全完成
    boolean lastAllCompleted = true;
    // A page is unlockable only if every earlier page is fully completed; for page 0 the loop does
    // not run and the flag stays true.
    for (int i = 0; i < currentPage; i++) {
      EventViewModel past = ((EventFragment) pages.get(i)).viewModel;
      if (past != null && !past.allCompletedLiveData.getValue()) {
        lastAllCompleted = false;
      }
    }
    // Also called for a page that is not on screen (ToggleEvent passes 1); the equals checks below
    // then keep the shared header untouched and only the page's enabled state changes.
    EventViewModel present = ((EventFragment) pages.get(currentPage)).viewModel;
    if (present == null) {
      return;
    }
    // 设置左上角3/10的字样更新
    if (viewModel.typeLiveData.getValue().equals(currentPage)) {
      // Header progress text such as "3/10" for 3 of 10 stages completed.
      viewModel.imageLiveData
          .setValue(present.completedCount + "/" + present.totalCount);
    }
    // Set only when the visible page is open and fully completed; it decides whether the reward
    // buttons are shown at the end.
    boolean allAchieved = false;
    if (lastAllCompleted) {
      // State 1002 is the only state that enables the page; whether it is completed then picks
      // secondCode or firstCode for the header.
      if (present.stateLiveData.getValue() == 1002) {
        present.enabledLiveData.setValue(true);
        if (viewModel.typeLiveData.getValue().equals(currentPage)) {
          if (present.allCompletedLiveData.getValue()) {
            viewModel.showTitleLiveData.setValue(false);
            viewModel.pageLiveData.setValue(viewModel.secondCode);
            allAchieved = true;
          } else {
            viewModel.showTitleLiveData.setValue(true);
            viewModel.pageLiveData.setValue(viewModel.firstCode);
          }
        }

      } else {
        // Any other state disables the page, and the header shows thirdCode if this page is on
        // screen.
        present.enabledLiveData.setValue(false);
        if (viewModel.typeLiveData.getValue().equals(currentPage)) {
          viewModel.showTitleLiveData.setValue(false);
          viewModel.pageLiveData.setValue(viewModel.thirdCode);
        }
        // States other than 1003 show the page's loading view; state 1000 first starts downloading
        // the second zip unless the event id is 20000000.
        if (present.stateLiveData.getValue() != 1003) {
          if (present.stateLiveData.getValue() == 1000 && eventId != 20000000L) {
            EventUpdater.downloadSecondZip(
                DatabaseManager.instance.getEventDao()
                    .getEventById(EventStateViewModel.currentEventId));
          }
          present.showLoading();
        } else {
          // In state 1003 the page shows the loading animation file with the loading view hidden
          // and a reload hint.
          present.stateLiveData.setValue(1003);
          // 设置加载动画
          present.loadingAnimLiveData.setValue("animi/loading/event_loading.json");
          present.loadingVisibleLiveData.setValue(false);
          present.tipLiveData.setValue(MyApplication.appContext.getResources()
              .getString(R.string.str_reload));
        }
      }
    } else {
      // An earlier page is still unfinished, so this page stays locked whatever its own state.
      present.enabledLiveData.setValue(false);
      if (viewModel.typeLiveData.getValue().equals(currentPage)) {
        viewModel.showTitleLiveData.setValue(false);
        viewModel.pageLiveData.setValue(viewModel.thirdCode);
      }
    }

    // Reward and network flags belong to the visible page only.
    if (viewModel.typeLiveData.getValue().equals(currentPage)) {
      if (!allAchieved) {
        viewModel.showRewardLiveData.setValue(false);
      } else {
        // Measures how far the title top, plus 14dp, sits below anchorOffset; for example cardTopY
        // 1643, dp_14 42 and anchorOffset 1410 give anchorY 275.
        float anchorY = cardTopY + getResources().getDimension(R.dimen.dp_14) -  anchorOffset;
        // The buttons are placed only when the gap exceeds 60dp; otherwise showRewardLiveData is
        // left as it was.
        if (anchorY > getResources().getDimensionPixelOffset(R.dimen.dp_60)){
          // Centres the 67dp content frame in the gap: anchorY 275 with dp_67 201 gives offset
          // 1410 + 37 = 1447.
          int offset = (int) (anchorOffset + (anchorY -  getResources().getDimension(R.dimen.dp_67))/2);
          FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) eventBinding.contentFrame.getLayoutParams();
          flp.setMargins(0, offset, 0, 0);
          eventBinding.contentFrame.setLayoutParams(flp);
          // The share name is the event title plus the 1-based page number, for example "Title_2"
          // for page index 1.
          ShareHelper.showPostcardButtons(EventActivity.this, eventBinding.contentFrame, present.postcardLiveData.getValue(), EventStateViewModel.currentEventId, currentPage + 1, viewModel.titleLiveData.getValue() + "_" + (currentPage + 1), 1003);
          viewModel.showRewardLiveData.setValue(true);
        }
      }
      // Network state is flagged as soon as this page has at least one completed stage.
      viewModel.showNetworkLiveData.setValue(present.completedCount > 0);
    }
  }

  /**
   * 点击关卡时进入游戏页面
   */
  public void playStage(StageEntity stageEntity) {
    // Passes the shared location array to the visible page and keeps the returned size;
    // onActivityResult later reads both as the start point of the return animation.
    size = ((EventFragment) pages.get(viewModel.typeLiveData.getValue())).getItemHeight(
        location);

    // 进入PuzzleActivity
    PuzzleFileBean bean = new PuzzleFileBean();
    bean.setAssociateCat(new CategoryBean(stageEntity.level,
        AdUtils.getDifficultyName(stageEntity.level)));
    bean.setName(viewModel.titleLiveData.getValue());
    bean.setLevel(stageEntity.level);
    bean.setStage(stageEntity.stage);

    // Source code for the puzzle screen: a stage completed before always gives 8, otherwise
    // collection mode gives 7 and everything else 6.
    int from;
    if (stageEntity.isEverCompleted) {
      from = 8;
    } else if (viewModel.showCloseLiveData.getValue()) {
      from = 7;
    } else {
      from = 6;
    }
    // The bottom offset of the popup frame is passed along with the puzzle data and source code.
    PuzzleActivity
        .startEvent(this, bean, false, "event", from,
            ScreenUtils.getBottomOffset(eventBinding.popupFrame, getResources()));
    Logger.e(5, "EventActivity", "play clicked " + stageEntity.name);

  }

  /**
   * 提供安全退出方法 容错操作
   */
  public void exitSafely() {
    // Any exception from the default back handling is printed instead of ending the activity.
    try {
      super.onBackPressed();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only a RESULT_OK reply with data starts the return animation; other replies only reach the
    // superclass.
    super.onActivityResult(requestCode, resultCode, data);
    // 如果数据非空，获取相关信息并：进入animation
    if (resultCode == RESULT_OK && data != null) {
      // 获取level, stage
      int level = data.getIntExtra("LEVEL", 0);
      int stage = data.getIntExtra("STAGE", 0);
      // 判断是否处于完成状态
      if (data.hasExtra("IS_COLLECTION")) {
        // A completed collection broadcasts a TokenHolder, shows close and share, and tells each
        // loaded page to open its earlier stages.
        isCollection = data.getBooleanExtra("IS_COLLECTION", false);
        if (isCollection) {
          EventBus.getDefault().post(new TokenHolder());
          viewModel.showCloseLiveData.setValue(true);
          viewModel.showShareLiveData.setValue(true);
          for (int i = 0; i < 3; i++) {
            EventFragment fragment = (EventFragment) pages.get(i);
            if (fragment.viewModel != null && fragment.viewModel.openPreviousLiveData != null) {
              fragment.viewModel.openPreviousLiveData.setValue(true);
            }
          }

        }
      }
      // 切换到关卡所在页
      int currentPage = level % 10;
      // The page is the last decimal digit of the level, so level 902 selects page 2; setting it
      // runs updatePage through the observer.
      viewModel.typeLiveData.setValue(currentPage);
      StageEntity stageEntity = DatabaseManager.instance.getStageDao()
          .getStageByLevelAndStage(level, stage);

      // First overlay: a copy of the finished puzzle that starts at the place the puzzle screen
      // drew it, taken from ViewGeometry.Shared.
      View v = LayoutInflater.from(activityContext).inflate(R.layout.view_event_animation, null);
      FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.puzzleContainer);
      final RelativeLayout viewContent = v.findViewById(R.id.viewcontent);
      final PuzzleThumbView puzzleThumbView = v.findViewById(R.id.puzzleview);
      View bgView = v.findViewById(R.id.animationbg);
      View preventView = v.findViewById(R.id.unclickBlockView);
      TextView title = v.findViewById(R.id.tv_name);

      ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).addView(v);
      // Forced left-to-right because the positions below are absolute x values that must not be
      // mirrored in RTL locales.
      v.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

      // 拦截动画期间的点击
      preventView.setOnClickListener(NoopClickListener.instance);
      // The overlay background fades out over 700 ms after a 100 ms delay while the overlay
      // swallows taps.
      bgView.animate().alpha(0).setDuration(700).setStartDelay(100).start();

      // scaledSize holds height at index 0 and width at index 1; textViewSize uses the same order.
      puzzleThumbView.getLayoutParams().height = ViewGeometry.Shared.instance.scaledSize[0];
      puzzleThumbView.getLayoutParams().width = ViewGeometry.Shared.instance.scaledSize[1];

      // Shifted up and left by 7dp, scaled by screen density, to line up with the shared view
      // location.
      frameLayout.setX(ViewGeometry.Shared.instance.viewLocation[0]
          - (int) (getResources().getDisplayMetrics().density * 7.0F));
      frameLayout.setY(ViewGeometry.Shared.instance.viewLocation[1]
          - (int) (getResources().getDisplayMetrics().density * 7.0F));

      puzzleThumbView.setPuzzle(PuzzleParser.parseThumb(stageEntity.gameContent));
      title.setText(TranslationUtil.translate(stageEntity.name));
      title.getLayoutParams().height = ViewGeometry.Shared.instance.textViewSize[0];
      title.getLayoutParams().width = ViewGeometry.Shared.instance.textViewSize[1];
      title.setY(ViewGeometry.Shared.instance.textViewLocation[1]);

      // 声明所需变量
      int[] beginLocation = this.location;
      int beginSize = this.size;
      // The play button is hidden here and passed to AnimationSequence.
      View mBottomAnimation = binding.getRoot().findViewById(R.id.eventPlayBtn);
      mBottomAnimation.setAlpha(0);
      ViewGroup parentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
          .getChildAt(0);
      RelativeLayout viewContent2 = v.findViewById(R.id.viewcontent);
      View puzzleContainer = v.findViewById(R.id.puzzleContainer);
      TextView title2 = v.findViewById(R.id.tv_name);
      PuzzleThumbView puzzleThumbView2 = v.findViewById(R.id.puzzleview);
      // Start values come from playStage (the tile) and end values from ViewGeometry (the puzzle
      // screen); the container animates from end back to start.
      float sizeBegin = beginSize;
      float xBegin = beginLocation[0];
      float yBegin = beginLocation[1];
      float viewWidth = ViewGeometry.Shared.instance.scaledSize[1];
      float viewHeight = ViewGeometry.Shared.instance.scaledSize[0];
      float xDestination = ViewGeometry.Shared.instance.viewLocation[0];
      float yDestination = ViewGeometry.Shared.instance.viewLocation[1];

      View v2 = LayoutInflater.from(activityContext).inflate(R.layout.view_event_anim, null);
      // 动画外圈的边距
      final int animationSize = (int) (getResources().getDisplayMetrics().density * 2.3);
      // Second overlay with the Lottie lock-breaking animation, placed over the original tile.
      parentView.addView(v2);

      v2.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      // Keeps the puzzle copy above the lock animation just added.
      v.bringToFront();
      View animationRoot = v2.findViewById(R.id.anim_root);
      // A square of the tile size plus a 2.3dp margin each side: a 300 px tile at density 3 gives
      // 6 * 2 + 300 = 312 px, moved 6 px up and left.
      animationRoot.getLayoutParams().height = animationSize * 2 + beginSize;
      animationRoot.getLayoutParams().width = animationRoot.getLayoutParams().height;
      animationRoot.setX(beginLocation[0] - animationSize);
      animationRoot.setY(beginLocation[1] - animationSize);
      LottieAnimationView anim = animationRoot.findViewById(R.id.lottie_view);
      anim.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      View lineView = animationRoot.findViewById(R.id.white_line);

      // 根据难度选择动画
      String[] jsonDict = {"animi/lock_broken/green.json", "animi/lock_broken/yellow.json",
          "animi/lock_broken/red.json"};
      // Difficulty 1 picks green, 2 yellow, and any other value red.
      if (stageEntity.difficulty == 1) {
        anim.setAnimation(jsonDict[0]);
      } else if (stageEntity.difficulty == 2) {
        anim.setAnimation(jsonDict[1]);
      } else {
        anim.setAnimation(jsonDict[2]);
      }
      // AnimEndListener receives both overlays and the animation root, and runs when the Lottie
      // animation ends.
      anim.addAnimatorListener(
          new AnimEndListener(this, parentView, v, animationRoot));
      viewModel.showProgressLiveData.setValue(true);

      title2.animate().alpha(0).setDuration(600).start();
      // Scales by tile size over view width on both axes, and subtracts the inward shift that
      // scaling about the centre causes: width 600 and tile 300 give scale 0.5 and an extra -150
      // on x; AnimationSequence runs when the 913 ms move ends.
      puzzleContainer.animate().scaleX(sizeBegin / viewWidth)
          .scaleY(sizeBegin / viewWidth).translationXBy(xBegin - xDestination
              - (1 - sizeBegin / viewWidth) * viewWidth / 2)
          .translationYBy(yBegin - yDestination
              - (1 - sizeBegin / viewWidth) * viewHeight / 2).setDuration(913)
          .setStartDelay(0).setInterpolator(new AccelerateInterpolator())
          .setListener(new AnimationSequence(this, puzzleContainer, 83, anim, lineView,
              mBottomAnimation)).start();
      return;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with registerEventBus at the end of initView(Bundle).
    unregisterEventBus();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ChallengeRefreshEvent event) {
    // Redraws gradient text and reloads the background so the screen follows the new theme.
    ScreenUtils.forceRedrawGradientText(binding.getRoot());
    // 刷新背景图片等
    viewModel.nightModeLiveData.setValue(ScreenUtils.isNightMode());
    viewModel.updateBackground();
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Mirrors onSaveInstanceState; a missing eventId falls back to -1.
    location = savedInstanceState.getIntArray(locationStateKey);
    size = savedInstanceState.getInt(sizeStateKey, 0);
    chosenPage = savedInstanceState.getInt(chosenPageStateKey, -1);
    eventId = savedInstanceState.getLong("EVENT_ID", -1L);
    isCollection = savedInstanceState.getBoolean("IS_COLLECTION", false);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Launch helper; a second call within a second of the last accepted one starts nothing.
   */
  public static void start(Context activity, long eventId, boolean isCollection) {
    if (isNotRapidClick()) {
      Intent intent = new Intent(activity, EventActivity.class);
      intent.putExtra("EVENT_ID", eventId);
      intent.putExtra("IS_COLLECTION", isCollection);
      activity.startActivity(intent);
    }
  }

  public static long lastClickTime;

  /**
   * lastClickTime is static, so all callers share one debounce window.
   */
  public static boolean isNotRapidClick() {
    long now = System.currentTimeMillis();
    // Rejects only when the clock moved forward by less than 1000 ms; if the clock moved backwards
    // the tap is accepted and the timestamp reset.
    if (now > lastClickTime && now - lastClickTime < 1000) {
      return false;
    }
    lastClickTime = now;
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(TextHolder textHolder) {
    // Sets the header subtitle to the text carried by the event.
    viewModel.subtitleLiveData.setValue(textHolder.text);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ToggleEvent toggleEvent) {
    if (!areAllPagesReady()) {
      return;
    }
    // Starts at 1 because only the second and third pages react to the toggle; page 0 is left as
    // it is.
    for (int i = 1; i < 3; i++) {
      EventViewModel present = ((EventFragment) pages.get(i)).viewModel;
      if (toggleEvent.enabled) {
        // Enabling marks both pages as 1002 and gives each the postcard and award hints matching
        // its level.
        present.stateLiveData.setValue(1002);
        // 更换第二、第三页的明信片
        EventEntity event = DatabaseManager.instance.getEventDao()
            .getEventById(EventStateViewModel.currentEventId);
        // The level values match those getBindingConfig passes to pages 1 and 2.
        if (present.selectedLevel == StageUtils.computeScore(901, event.eventId)) {
          present.postcardLiveData.setValue(event.secondPostcard);
          present.awardHints = event.secondAwardHints;
        } else if (present.selectedLevel == StageUtils.computeScore(902, event.eventId)) {
          present.postcardLiveData.setValue(event.thirdPostCard);
          present.awardHints = event.thirdAwardHints;
        }
      } else if (i == 1) {
        // Disabling sets only page 1 to 1003; page 2 keeps its state.
        present.stateLiveData.setValue(1003);
      }
    }
    // Rechecks page 1's unlock state and refreshes the fragment at once.
    updatePage(1);
    ((EventFragment) pages.get(1)).onResume();
  }

  /**
   * Binding extra exposing this activity and a Disposable field to the layout.
   */
  public class EventStateHolder {

    public EventActivity activity = EventActivity.this;

    public io.reactivex.disposables.Disposable disposable;
  }

  /**
   * 空View
   */
  public class EventEmptyView {

  }
}
