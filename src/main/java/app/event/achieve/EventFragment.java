/*
 * Shows one event page (one level) as a stage grid plus a collection list, both backed by a
 * per-fragment EventViewModel. initData must run before getBindingConfig, because the adapters and
 * binding config read the view model. onViewBound reads the level, registers with EventBus and
 * refreshes the data. Its completion observer sets finishPending, which showFinishDialog later
 * consumes to show the finish dialog once. In guide mode, the first never-completed stage of three
 * levels is looked up and its puzzle is started. onResume refreshes the data, picks the activity's
 * starting page once, and asks the activity to update all three pages.
 */
package app.event.achieve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.viewpager.widget.ViewPager;

import app.ads.helper.AdUtils;
import app.color.EventUpdater;
import app.color.ScreenUtils;
import app.color.StageUtils;
import app.database.DatabaseManager;
import app.event.dialog.EventFinishDialog;
import app.event.dialog.FinishStarter;
import app.model.ResultHolder;
import app.progress.GamePrefs;
import app.sound.SoundManager;
import app.stage.dao.EmptyDao;
import app.stage.dao.StageDaoImpl;
import app.ui.binding.RecyclerBaseBinding;
import app.ui.dialog.BaseBindingFragment;
import app.ui.dialog.BindingConfig;
import app.ui.event.viewmodel.EventStateViewModel;
import app.ui.event.viewmodel.EventViewModel;

import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.CollectionRestartDialog;

import app.log.Logger;

import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventFragment extends BaseBindingFragment {
  public static final int defaultValue;
  public StageGridItem eventAdapter;
  public CollectionAdapter collectionAdapter;
  /**
   * Read from the LEVEL argument; it stays 0 without arguments, which also passes the level % 10
   * == 0 guide check.
   */
  public int level;
  public EventViewModel viewModel;
  public RecyclerView eventRecyclerView;
  public RecyclerView collectionRecyclerView;

  /**
   * Makes the page selection in onResume happen only on the first resume.
   */
  public boolean firstResume = true;
  /**
   * Set by the completion observer and cleared by showFinishDialog, so one completion shows the
   * dialog at most once.
   */
  public boolean finishPending = false;

  static {
    defaultValue = 0;
  }

  @Override public void initData() {
    if (secondaryProvider == null) {
      // The provider is scoped to this fragment, so each event page gets its own EventViewModel.
      secondaryProvider = new ViewModelProvider(this);
    }


    viewModel = secondaryProvider.get(EventViewModel.class);

    Logger.e(2, "EventActivity", "initViewModel");
  }

  @Override public BindingConfig getBindingConfig() {
    // The page's tip and visibility LiveData are replaced with fields from EventStateViewModel
    // before the adapters are built, so both adapters receive those instances.
    viewModel.showTipLiveData = getViewModel(EventStateViewModel.class).showBackLiveData;
    viewModel.visibleLiveData = getViewModel(EventStateViewModel.class).nightModeLiveData;
    eventAdapter = new StageGridItem(getContext(), viewModel.selectedIndexLiveData,
        getViewModel(EventStateViewModel.class).showProgressLiveData, viewModel.visibleLiveData, this);
    collectionAdapter =
        new CollectionAdapter(getContext(), this, viewModel.showTipLiveData, viewModel.visibleLiveData);
    // The grid and collection callbacks behave the same. The restart dialog they request only
    // appears while openPreviousLiveData is true.
    eventAdapter.adapterHelper = new StageCallback() {
      @Override public void onStageSelected(StageEntity entity) {
        AdUtils.trackStageEntity("click_done_pic", EventStateViewModel.currentEventId, entity);
        showRestartDialog(EventFragment.this, entity);
      }
    };
    collectionAdapter.stageListener = new StageCallback() {
      @Override public void onStageSelected(StageEntity entity) {
        AdUtils.trackStageEntity("click_done_pic", EventStateViewModel.currentEventId, entity);

        showRestartDialog(EventFragment.this, entity);
      }
    };
    BindingConfig bindingConfig = new BindingConfig(R.layout.fragment_event, viewModel);
    bindingConfig.addExtra(1, eventAdapter);
    bindingConfig.addExtra(4, collectionAdapter);
    return bindingConfig;
  }

  @Override public void onViewBound() {
    org.greenrobot.eventbus.EventBus.getDefault()
        .register(this);
    if (getArguments() != null) {
      level = getArguments().getInt("LEVEL");
      // IS_COLLECTION seeds openPreviousLiveData, which later gates the restart dialog and tracks
      // the collection list's visibility.
      viewModel.openPreviousLiveData.setValue(getArguments().getBoolean("IS_COLLECTION"));
    }
    eventRecyclerView = binding.getRoot()
        .findViewById(R.id.event_framgnet_rv);
    collectionRecyclerView = binding.getRoot()
        .findViewById(R.id.event_collection_rv);
    viewModel.refreshData(level);
    viewModel.allCompletedLiveData.observe(this, isFinished -> {
      Logger.e(2, "EventActivity1", "isFinishChanged " + isFinished + " " + viewModel.dataLoaded + "  " + level);

      // Completion only counts once data has loaded, so a value emitted before loading cannot
      // queue the finish dialog.
      if (viewModel.dataLoaded && isFinished) {
        finishPending = true;
      }
    });
    ((RecyclerBaseBinding) binding).closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Only in state 1003 does the close button re-download the event config and show loading;
        // in every other state the click does nothing.
        if (viewModel.stateLiveData.getValue() == 1003) {
          EventUpdater.downloadEventConfig();
          viewModel.showLoading();
        }
      }
    });
    /*引导时启动*/
    if (level % 10 == 0 && getActivity() != null) {
      EventActivity eventActivity = (EventActivity) getActivity();
      if (eventActivity.fromGuide) {
        eventActivity.viewPager.post(new ListSelectRunnable(eventActivity));

        // Find the first stage of the three guide levels that was never completed
        EmptyDao dao = DatabaseManager.instance.getStageDao();
        // The base level comes from computeScore; the query matches that level and the next two,
        // for example base 30 gives levels 30, 31 and 32.
        int currentLevel = StageUtils.computeScore(900, eventActivity.eventId);
        StageDaoImpl stageDao = (StageDaoImpl) dao;
        // All three placeholders are bound to the same base level, and the ordering by level and
        // then stage makes the first row the earliest stage never completed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM stage WHERE (level=? or level = ?+1  or level = ?+2) and is_ever_completed = 0 order by level asc,stage asc",
            3);
        long levelArg = currentLevel;
        query.bindLong(1, levelArg);
        query.bindLong(2, levelArg);
        query.bindLong(3, levelArg);
        // The query runs synchronously on the calling thread and must not be inside a suspending
        // transaction.
        stageDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(stageDao.database, query, false, null);
        StageEntity entity;
        try {
          int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
          int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_ever_completed");
          int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_edit_time");
          int completeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "complete_count");
          int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
          int stageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage");
          int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
          int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int isEncodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_encode");
          int gameContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_content");
          int progressSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress_size");
          int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filled_block_count");
          int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "all_block_count");
          int modeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
          int difficultyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "difficulty");
          // Only the first row is read; an empty result leaves entity null.
          if (cursor.moveToFirst()) {
            boolean isCompleted = cursor.getInt(isCompletedIndex) != 0;
            int stageLevel = cursor.getInt(levelIndex);
            int stage = cursor.getInt(stageIndex);
            String name = cursor.getString(nameIndex);
            long id = cursor.getLong(idIndex);
            String gameContent = cursor.getString(gameContentIndex);
            entity = new StageEntity(stageLevel, stage, isCompleted, gameContent, name, id);
            entity.isEverCompleted = cursor.getInt(isEverCompletedIndex) != 0;
            entity.lastEditTime = cursor.getLong(lastEditTimeIndex);
            entity.completeCount = cursor.getInt(completeCountIndex);
            entity.isEncode = cursor.getInt(isEncodeIndex) != 0;
            entity.progressSize = cursor.getInt(progressSizeIndex);
            entity.filledBlockCount = cursor.getInt(filledBlockCountIndex);
            entity.allBlockCount = cursor.getInt(allBlockCountIndex);
            entity.mode = cursor.getInt(modeIndex);
            entity.difficulty = cursor.getInt(difficultyIndex);
          } else {
            entity = null;
          }
        } finally {
          cursor.close();
          query.release();
        }
        // When every stage of the three levels was ever completed, nothing is started.
        if (entity == null) {
          return;
        }
        PuzzleFileBean bean = new PuzzleFileBean();
        bean.setAssociateCat(new CategoryBean(entity.level, AdUtils.getDifficultyName(entity.level)));
        bean.setName(eventActivity.viewModel.titleLiveData.getValue());
        bean.setLevel(entity.level);
        bean.setStage(entity.stage);
        // The query only returns rows with is_ever_completed = 0, so the mode here is 7 when
        // showCloseLiveData holds true and 6 when it holds false.
        PuzzleActivity.startEvent(eventActivity, bean, false, "event",
            entity.isEverCompleted ? 8
                : eventActivity.viewModel.showCloseLiveData.getValue() ? 7 : 6,
            ScreenUtils.getBottomOffset(eventActivity.eventBinding.popupFrame, eventActivity.getResources()));


      }
    }
  }


  /**
   * Writes the window position of the selected row's item_fl into location and returns its height.
   * It returns 0 and leaves location untouched when that row has no laid-out view holder.
   */
  public int getItemHeight(int[] location) {
    RecyclerView.ViewHolder holder =
        eventRecyclerView.findViewHolderForAdapterPosition(viewModel.selectedIndexLiveData.getValue());
    if (holder != null) {
      FrameLayout root = holder.itemView.findViewById(R.id.item_fl);
      root.getLocationInWindow(location);
      return root.getHeight();
    }
    return 0;
  }

  public void showFinishDialog() {
    if (finishPending) {
      // The flag is cleared before showing, so a failed show below is not retried.
      finishPending = false;
      //弹窗
      EventFinishDialog dialog = new EventFinishDialog();
      dialog.title = viewModel.postcardLiveData.getValue();
      dialog.bonusCount = viewModel.awardHints;
      try {
        dialog.show(getChildFragmentManager(), "EventFinishOneDialog");
      } catch (Exception e) {
        // If the dialog cannot be shown, for example after state is saved, no animation or sound
        // runs.
        return;
      }
      //动画
      View root = binding.getRoot()
          .findViewById(R.id.root_fl);
      // The page root shrinks to half size and springs back over 800 ms after a 100 ms delay, with
      // a slight overshoot.
      ObjectAnimator closeX = ObjectAnimator.ofFloat(root, "scaleX", 1.0F, 0.5F, 1.0F);
      ObjectAnimator closeY = ObjectAnimator.ofFloat(root, "scaleY", 1.0F, 0.5F, 1.0F);
      AnimatorSet set = new AnimatorSet();
      set.playTogether(closeX, closeY);
      set.setDuration(800L);
      set.setInterpolator(new OvershootInterpolator(1.05F));
      set.setStartDelay(100L);
      set.start();
      SoundManager soundManager = SoundManager.instance;
      try {
        if (GamePrefs.isSoundOn()) {
          float volume = soundManager.getVolumeScale();
          // Plays once at normal rate with equal left and right volume. Any failure, such as a
          // missing sound id, is only logged.
          soundManager.soundPool.play(soundManager.soundIds.get(10).intValue(), volume, volume, 2, 0, 1.0F);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      set.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // If the dialog's view model or view is not ready when the page animation ends, the
          // dialog is dismissed instead of animated.
          if (dialog.dialogViewModel == null || dialog.rootView == null) {
            dialog.dismissAllowingStateLoss();
            return;
          }
          dialog.dialogViewModel.skipVisible.setValue(true);
          dialog.rootView.setVisibility(View.VISIBLE);
          dialog.rootView.setAlpha(0.0f);

          // Timings are in animUnit steps: the backdrop fades to 0.3 over 8 units, and the panel
          // scales and fades in from unit 2 to unit 8. With animUnit 100 all three end at 800 ms.
          ObjectAnimator fadeRoot = ObjectAnimator.ofFloat(dialog.rootView, "alpha", 0f, 0.3f);
          fadeRoot.setDuration(dialog.animUnit * 8);

          ObjectAnimator openX = ObjectAnimator.ofFloat(dialog.dialogRootView, "scaleX", 0.6F, 1.1F, 1.0F);
          ObjectAnimator openY = ObjectAnimator.ofFloat(dialog.dialogRootView, "scaleY", 0.6F, 1.1F, 1.0F);
          AnimatorSet generalSet = new AnimatorSet();
          generalSet.playTogether(openX, openY);
          generalSet.setStartDelay(dialog.animUnit * 2);
          generalSet.setDuration(dialog.animUnit * 6);
          //动画
          ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(dialog.dialogRootView, "alpha", 0f, 1f);
          rootAlpha.setStartDelay(dialog.animUnit * 2);
          rootAlpha.setDuration(dialog.animUnit * 6);

          dialog.entryAnimator = new AnimatorSet();
          dialog.entryAnimator.playTogether(fadeRoot, generalSet, rootAlpha);

          // entryAnimator is only assembled here; the dialog and its prepared animator go to
          // FinishStarter, posted 1500 ms later.
          dialog.handler.postDelayed(new FinishStarter(dialog), 1500);
        }
      });
    }
  }

  public final void setCollectionVisible(boolean b) {
    // Called from CollectionVisibilityListener when an animation ends; before the view is bound
    // there is no list to change.
    if (collectionRecyclerView == null) {
      return;
    }
    if (b) {
      viewModel.openPreviousLiveData.setValue(true);

      collectionRecyclerView.setVisibility(View.VISIBLE);
    } else {
      viewModel.openPreviousLiveData.setValue(false);
      collectionRecyclerView.setVisibility(View.GONE);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    org.greenrobot.eventbus.EventBus.getDefault()
        .unregister(this);
  }

  @Override public void onResume() {
    super.onResume();
    Logger.e(2, "EventActivity", "onResume: " + level);
    // Data is reloaded on every resume, not just the first.
    viewModel.refreshData(level);
    if (firstResume) {
      EventActivity eventActivity = (EventActivity) activity;
      // When the pages are not all ready, firstResume is still cleared below, so this fragment
      // never retries the selection.
      if (eventActivity.areAllPagesReady()) {
        // Move to the first page that is not completed yet
        int pageToMove = eventActivity.chosenPage;
        // With no chosen page, pages 0 to 2 are scanned and the first one not fully completed
        // wins. Pages 0 and 1 done gives 2, and all three done gives 3, which wraps to 0.
        if (pageToMove == -1) {
          pageToMove = 0;
          for (int i = 0; i < 3; i++) {
            if (!((EventFragment) (eventActivity.pages.get(i))).viewModel.allCompletedLiveData.getValue()) {
              break;
            }
            pageToMove = i + 1;
          }
          if (pageToMove > 2) {
            pageToMove = 0;
          }
        }
        ((ViewPager) eventActivity.binding.getRoot().findViewById(R.id.viewpager)).
            setCurrentItem(pageToMove, false);
        eventActivity.viewModel.typeLiveData.setValue(pageToMove);
      }
      firstResume = false;
    }
    ((EventActivity) activity).updatePage(0);
    ((EventActivity) activity).updatePage(1);
    ((EventActivity) activity).updatePage(2);
  }

  public static void showRestartDialog(EventFragment fragment, StageEntity stageEntity) {
    // The restart dialog opens only while the collection mode flag is true; an unset flag throws
    // on unboxing.
    if (fragment.viewModel.openPreviousLiveData.getValue()) {
      CollectionRestartDialog dialog = new CollectionRestartDialog();
      dialog.stageEntity = stageEntity;
      dialog.fromEvent = true;
      dialog.show(fragment.getChildFragmentManager(), "CollectionRestartDialog");
    }
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ResultHolder event) {
  }
}
