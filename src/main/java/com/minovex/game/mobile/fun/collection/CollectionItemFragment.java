/*
 * Shows one difficulty level's saved stages as a three-column grid, loaded a page at a time from
 * the Room stage table. setupViews reads the level from the arguments and registers for EventBus
 * events. Each onResume with needReload set either builds the grid or shows an empty panel with a
 * new-game button. IntPair events redraw one stage's cell, FlagHolder events make the next resume
 * reload from the first row, and ChallengeRefreshEvent recolours the page. The static resetStage
 * and startPuzzle clear a stage's progress and open it in PuzzleActivity.
 */
package com.minovex.game.mobile.fun.collection;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.gdx.utils.Json;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.bean.PuzzleThumbWithProgress;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ads.helper.AdUtils;
import app.color.ScreenUtils;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.base.BaseFragment;
import app.widget.DebouncedClickListener;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.model.FlagHolder;
import app.model.IntPair;
import app.collection.CollectionItemAdapter;
import app.collection.CollectionLoadMore;
import app.ui.main.event.ChallengeRefreshEvent;
import app.color.StageUtils;
import app.color.PuzzleParser;
import app.common.Prefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionItemFragment extends BaseFragment {

    @BindView(R.id.album_rv)
    public RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.no_collection_layout)
    public LinearLayout noCollectionLayout;

    @BindView(R.id.collectionNewGameContainer)
    public RelativeLayout newGameBtn;

    @BindView(R.id.lottieAnimLoading)
    public LottieAnimationView mLottieAnimationView;

    @BindView(R.id.collectionNewGameTv)
    public TextView collectionNewGameTv;

    @BindView(R.id.flPage)
    public FrameLayout rootLayout;

    /**
     * Built anew on every reload that finds stages, and null until the first one; the IntPair and
     * ChallengeRefreshEvent handlers check for null before using it.
     */
    public CollectionItemAdapter adapter;
    /**
     * Difficulty key from the "LEVEL" argument; it stays 0 if the fragment was created without
     * arguments.
     */
    public int level;
    /**
     * Row count of the whole level range, rewritten on each reload by the count query in onResume.
     */
    public int stageCount = 0;
    /**
     * Counts taps on the new-game button that found no stage to open; it rises to at most 2.
     */
    public int retryCount = 0;
    /**
     * Advanced by the size of each loaded page and set back to 0 only by a FlagHolder event.
     */
    public int offset = 0; // 每页开始位置

    /**
     * Gates onResume: it starts true, is cleared only after a non-empty grid is built, and is set
     * again by FlagHolder or a non-fixed new-game tap.
     */
    public boolean needReload = true;

    @Override public int getLayoutId() {
        return R.layout.fragment_collection_item;
    }

    /**
     * Stores the level under "LEVEL" in the arguments Bundle, where setupViews reads it back.
     */
    public static CollectionItemFragment newInstance(int level) {
        CollectionItemFragment fragment = new CollectionItemFragment();
        Bundle args = new Bundle();
        args.putInt("LEVEL", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void setupViews() {

        if (getArguments() != null) {
            level = getArguments().getInt("LEVEL");
        }
        // Paired with the unregister in onDestroy; the handlers below only run while registered.
        EventBus.getDefault().register(this);
        // A page built while night is stored looks as the theme refresh leaves it.
        if (ScreenUtils.isNightMode()) {
            onMessageEvent(new ChallengeRefreshEvent());
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops a loading animation that is still running so it does not keep going after the
        // fragment is destroyed.
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Treats intPair.column as the level and intPair.row as the stage number. A stage whose
     * progressSize is 0 is marked completed and saved before its cell is redrawn, so the database
     * is written even when the grid is not built yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(IntPair intPair) {
        StageEntity stage =
                DatabaseManager.instance.getStageDao().getStageByLevelAndStage(intPair.column, intPair.row);
        if (stage != null) {
            if (stage.progressSize == 0) {
                stage.isCompleted = true;
                DatabaseManager.instance.getStageDao().insertStage(stage);
            }
            CollectionItemAdapter adapter = this.adapter;
            if (adapter == null) {
                return;
            }
            // 找到stage所在的位置并更新数据
            int pos = -1;
            // Linear search of the loaded page; only the first stage with the same level and stage
            // number is replaced, together with its thumbnail.
            for (int i = 0; i < adapter.stages.size(); i++) {
                if (adapter.stages.get(i).level == stage.level
                        && adapter.stages.get(i).stage == stage.stage) {
                    adapter.stages.set(i, stage);
                    // A completed stage gets a thumbnail without animation; any other stage gets
                    // one parsed with its progress.
                    if (stage.isCompleted) {
                        PuzzleThumbNoAnimation thumb = PuzzleParser.parseThumbNoAnimation(stage.gameContent);
                        adapter.items.set(i, thumb);
                    } else {
                        PuzzleThumbWithProgress thumb =
                                PuzzleParser.parseThumbWithProgressUsing(stage.gameContent, null);
                        adapter.items.set(i, thumb);
                    }
                    pos = i;
                    break;
                }
            }
            // pos stays -1 when the stage is not on the loaded pages, and then no cell is redrawn.
            if (pos != -1) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Coming back to this page rebuilds nothing unless a FlagHolder event or a new-game tap
        // has set needReload.
        if (!needReload) {
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        if (GamePrefs.isFixedLevels()) {
            // Labels the button with the count of completed low-level stages plus one, so 4
            // completed stages gives the play_level text followed by " 5".
            int currentLevel = DatabaseManager.instance.getStageDao().sumCompleteCountLowLevels() + 1;
            collectionNewGameTv.setText(getResources().getString(R.string.play_level) + " " + currentLevel);
        } else {
            collectionNewGameTv.setText(R.string.New_Game);
        }
        // 从低难度
        int startLevel = this.level;
        int endLevel = this.level;
        // Level 10 also takes in level 9, so its range is 9..10; every other level is a
        // single-value range such as 12..12.
        if (this.level == 10) {
            startLevel = this.level - 1;
        }
        List<StageEntity> stages =
                DatabaseManager.instance.getStageDao().getStagesInLevelRange(startLevel, endLevel, offset, 15);

        StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        // Counts the same range as the page query above; the finally block closes the cursor and
        // releases the query even if reading fails, and an empty cursor gives 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from stage where level>=? and level<=?", 2);
        query.bindLong(1, startLevel);
        query.bindLong(2, endLevel);
        stageDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(stageDao.database, query, false, null);
        int count;
        try {
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
        stageCount = count;

        // An empty page hides the grid and shows the empty panel; needReload stays true, so each
        // resume queries again.
        if (stages.size() == 0) {
            // 显示 no_collection_layout
            mRefreshLayout.setVisibility(View.GONE);
            noCollectionLayout.setVisibility(View.VISIBLE);
            newGameBtn.setOnClickListener(new DebouncedClickListener() {
                @Override public void onDebouncedClick(View v) {
                    // 进入Puzzle Activity
                    if (GamePrefs.isFixedLevels()) {
                        // Fixed-level mode takes the stage from AdUtils.getOrCreateStage. Any
                        // exception in the mapping lookup below is caught, so the reset and the
                        // launch still run.
                        StageEntity newStage = AdUtils.getOrCreateStage();
                        try {
                            int stageLevel = newStage.level;
                            int stageNumber = newStage.stage;
                            StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                                    "select sequence From fixedLevelsMapping where level = ? and stage = ?", 2);
                            query.bindLong(1, stageLevel);
                            query.bindLong(2, stageNumber);
                            stageDao.database.assertNotSuspendingTransaction();
                            RoomDatabase database = stageDao.database;
                            Integer sequence = null;
                            Cursor cursor = DBUtil.query(database, query, false, null);
                            try {
                                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                    sequence = cursor.getInt(0);
                                }
                            } finally {
                                cursor.close();
                                query.release();
                            }
                            if (sequence != null) {
                                sequence.intValue();
                            }
                        } catch (Exception e) {
                        }
                        // Progress is cleared before the launch so the puzzle opens with no filled
                        // blocks.
                        CollectionItemFragment.resetStage(CollectionItemFragment.this, newStage);
                        CollectionItemFragment.startPuzzle(CollectionItemFragment.this, newStage);

                    } else {
                        // 找 Uncompleted的Stage，找不到再去clear一个难度
                        StageEntity newStage =
                                StageRepository.getInstance().getFirstUncompletedStageByLevel(level - 10);
                        if (newStage == null) {
                            StageRepository.getInstance().deleteStage(level - 10);
                            newStage =
                                    StageRepository.getInstance().getFirstUncompletedStageByLevel(level - 10);
                        }
                        // When the second lookup also finds nothing, the tap ends without
                        // launching; only retryCount changes, and only while it is below 2.
                        if (newStage == null) {
                            if (retryCount < 2) {
                                retryCount++;
                                return;
                            }
                            return;
                        }
                        CollectionItemFragment.resetStage(CollectionItemFragment.this, newStage);
                        int level = newStage.level;
                        CollectionItemFragment.startPuzzle(CollectionItemFragment.this, newStage);
                    }

                    // Fixed mode posts a FlagHolder to every registered subscriber, including this
                    // page, which resets offset and needReload. Otherwise only this page is marked
                    // for reload.
                    if (GamePrefs.isFixedLevels()) {
                        EventBus.getDefault().post(new FlagHolder());
                    } else {
                        needReload = true;
                    }
                }
            });
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            noCollectionLayout.setVisibility(View.GONE);
            // Pull-to-refresh and load-more are both switched off here, although a load-more
            // listener is attached below.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mLottieAnimationView.setAnimation("animi/loading/data.json");
            mLottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
            // The loading animation starts invisible and is shown only if it is still playing 100
            // ms later, so a load that finishes sooner never flashes the spinner.
            mLottieAnimationView.setAlpha(0f);
            mLottieAnimationView.playAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
                        mLottieAnimationView.setAlpha(1f);
                    }
                }
            }, 100);
            // CollectionLoadMore receives this fragment and the same level range used by the
            // queries above.
            mRefreshLayout.setOnLoadMoreListener(new CollectionLoadMore(this, startLevel, endLevel));
            // The next page starts after the rows just loaded; for example, loading 15 stages from
            // offset 0 moves offset to 15.
            offset += stages.size();
            adapter = new CollectionItemAdapter(stages, new ItemActionListener(this));
            mRecyclerView.setAdapter(adapter);
            needReload = false;
        }
    }

    /**
     * The adapter's listener: it reaches this page to end the loading state and to host the
     * restart dialog of a tapped picture.
     */
    public static class ItemActionListener implements CollectionItemAdapter.OnCollectionClickListener {
        public final CollectionItemFragment fragment;

        public ItemActionListener(CollectionItemFragment fragment) {
            this.fragment = fragment;
        }
    }

    /*
     题目重新开始 需要清空进度的逻辑
     */
    public static void resetStage(CollectionItemFragment fragment, StageEntity stage) {
        if (stage != null) {
            stage.filledBlockCount = 0;
            Puzzle puzzle = PuzzleParser.parsePuzzle(stage.gameContent);
            puzzle.setFilledBlockCount(0);
            stage.gameContent = StageUtils.encrypt(new Json().toJson(puzzle));
            DatabaseManager.instance.getStageDao().insertStage(stage);
        }
    }

    /*
     启动Puzzle
     */
    public static void startPuzzle(CollectionItemFragment fragment, StageEntity stage) {
        StageEntity lastPlayedStage = StageRepository.getInstance().getLastPlayedStage();
        if (lastPlayedStage != null && lastPlayedStage.level != stage.level) {
            PuzzleFileBean bean = new PuzzleFileBean();
            bean.setAssociateCat(new CategoryBean(stage.level, AdUtils.getDifficultyName(stage.level)));
            bean.setName(stage.name);
            bean.setLevel(stage.level);
            bean.setStage(stage.stage);

            FragmentActivity activity = fragment.getActivity();
            // Needs the fragment to be attached to a MainActivity; any other host makes this cast
            // throw.
            int containerHeight = ((MainActivity) fragment.getActivity()).computeContainerHeight();
            Intent intent = new Intent(activity, PuzzleActivity.class);
            intent.putExtra("FILE_BEAN", bean);
            intent.putExtra("IS_COMPLETED", false);
            intent.putExtra("FROM", "collection");
            intent.putExtra("CLEAR_HISTORY", true);
            intent.putExtra("CONTAINER_HEIGHT", containerHeight);
            intent.putExtra("GAME_ENTRANCE_TYPE", 4);
            PuzzleActivity.startActivityThrottled(activity, intent);
        } else {

            PuzzleFileBean bean = new PuzzleFileBean();
            bean.setAssociateCat(new CategoryBean(stage.level, AdUtils.getDifficultyName(stage.level)));
            bean.setName(stage.name);
            bean.setLevel(stage.level);
            bean.setStage(stage.stage);
            PuzzleActivity.startWithEntrance(fragment.getActivity(),
                    bean,
                    false,
                    "collection",
                    true,
                    ((MainActivity) fragment.getActivity()).computeContainerHeight());
            // The next game mode is saved only on this branch, not when the level differs from the
            // last-played stage.
            Prefs.put("SP_KEY_CURRENT_GAME_MODE_NORMAL", GamePrefs.getNextGameMode());
            return;
        }
    }

    /**
     * Does not reload right away; the next onResume queries again from the first row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(FlagHolder update) {
        needReload = true;
        offset = 0;
    }

    /**
     * Rebinds every visible cell and recolours the empty tip, the empty-state image and the
     * new-game button. setupViews also calls it directly when night mode is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChallengeRefreshEvent e) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        TextView tv = rootLayout.findViewById(R.id.empty_tip_tv);
        tv.setTextColor(getResources().getColor(R.color.font979FAD));
        ImageView iv = rootLayout.findViewById(R.id.no_collection_iv);
        iv.setImageResource(R.drawable.no_collection_img);
        newGameBtn.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67_gradient));
    }
}
