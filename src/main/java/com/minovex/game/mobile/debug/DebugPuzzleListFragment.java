/*
 * A debug screen that lists the stages of one category and lets a tester change their completion
 * flags in bulk. initViews builds the adapter, its row-click handler and three button handlers.
 * loadData then reads the category from the fragment arguments and fills the list. A row click
 * opens DebugPuzzleDetailActivity for that stage. Each button writes completion flags through the
 * stage DAO and then reloads the adapter, so the list shows the new state. The handlers read
 * `category`, which only loadData assigns, and loadData uses the adapter that initViews creates,
 * so initViews must run before loadData and before any click.
 */
package com.minovex.game.mobile.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteStatement;

import butterknife.BindView;

import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.fragment.BaseLazyFragment;
import app.widget.DebouncedClickListener;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.debug.StageListAdapter;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugPuzzleListFragment extends BaseLazyFragment {
    public static final int defaultIndex = 0;

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    @BindView(R.id.finish_all_btn)
    public Button finishAllBtn;

    @BindView(R.id.unfinish_all_btn)
    public Button unfinishBtn;

    @BindView(R.id.finish_part_btn)
    public Button finishPartBtn;

    /**
     * Set only in loadData from the "CATEGORY_BEAN" argument; all three button handlers
     * dereference it.
     */
    public CategoryBean category;

    public StageListAdapter stageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debug_puzzlelist;
    }

    @Override
    public void initViews(Bundle arguments) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stageAdapter = new StageListAdapter(getContext());
        // The level and stage go under the "LEVEL_LABLE" and "STAGE_LABLE" extra keys, so the
        // detail activity must read those exact keys.
        stageAdapter.listener = new StageListAdapter.OnStageClickListener() {
            @Override
            public void onStageClick(StageEntity stageEntity) {
                Intent intent = new Intent(context, DebugPuzzleDetailActivity.class);
                intent.putExtra("LEVEL_LABLE", stageEntity.level);
                intent.putExtra("STAGE_LABLE", stageEntity.stage);
                context.startActivity(intent);
            }
        };
        mRecyclerView.setAdapter(stageAdapter);
        finishAllBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The write happens before the reload, so loadCategory reads the updated rows; the
                // unfinish handler below follows the same order with false.
                DatabaseManager.instance.getStageDao().setCompletedByLevel(category.getCategoryID(), true);
                stageAdapter.loadCategory(category);
            }
        });

        unfinishBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                DatabaseManager.instance.getStageDao().setCompletedByLevel(category.getCategoryID(), false);
                stageAdapter.loadCategory(category);
            }
        });

        finishPartBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int maxPos;
                // The category ID picks the fourth bound parameter, for example ID 1 gives 39 and
                // ID 3 gives 59; any other ID returns before anything is written or reloaded.
                if (category.getCategoryID() == 0) {
                    maxPos = 29;
                } else if (category.getCategoryID() == 1) {
                    maxPos = 39;
                } else if (category.getCategoryID() == 2) {
                    maxPos = 49;
                } else if (category.getCategoryID() == 3) {
                    maxPos = 59;
                } else {
                    return;
                }
                // The cast exposes the DAO's database and its prepared statement so they can be
                // used directly; it throws ClassCastException if getStageDao returns another
                // implementation.
                StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                int categoryID = category.getCategoryID();
                stageDao.database.assertNotSuspendingTransaction();
                // The acquired statement belongs to the DAO and must be handed back, which the
                // finally block does even when the update throws.
                SupportSQLiteStatement statement = stageDao.updateCompletedUpToStageStatement.acquire();
                // Parameters 1 and 2 both get 1, 3 gets the category ID and 4 gets maxPos; for
                // category 2 the bound values are 1, 1, 2, 49.
                long completed = 1;
                statement.bindLong(1, completed);
                statement.bindLong(2, completed);
                statement.bindLong(3, categoryID);
                statement.bindLong(4, maxPos);
                // setTransactionSuccessful is reached only if executeUpdateDelete returns
                // normally; otherwise endTransaction closes the transaction without committing it.
                stageDao.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    stageDao.database.setTransactionSuccessful();
                } finally {
                    stageDao.database.endTransaction();
                    stageDao.updateCompletedUpToStageStatement.release(statement);
                }
                // Runs after the transaction has ended, so the reload sees the committed rows.
                stageAdapter.loadCategory(category);
            }
        });
    }

    @Override
    public void loadData() {
        // The arguments must hold a serializable CategoryBean under "CATEGORY_BEAN", because the
        // cast fails on any other type.
        category = (CategoryBean) getArguments().getSerializable("CATEGORY_BEAN");
        stageAdapter.loadCategory(category);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
