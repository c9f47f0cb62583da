/*
 * Shows one category's stages in a vertical list and lets the tester mark all of them completed or
 * not completed at once. The CategoryBean arrives in the fragment arguments and is read in
 * loadData. loadData, like both bulk buttons, calls adapter.loadCategory to re-query the list, so
 * it relies on initViews having already created the adapter. Tapping a stage opens
 * DebugPuzzleDetailActivity for that stage's level and stage.
 */
package com.minovex.game.mobile.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.fragment.BaseLazyFragment;
import app.database.DatabaseManager;
import app.debug.StageListAdapter;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugDcPuzzleListFragment extends BaseLazyFragment {
    public static final int initialPosition = 0;

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.finish_all_btn)
    public Button finishAllBtn;
    @BindView(R.id.unfinish_all_btn)
    public Button unfinishBtn;
    public StageListAdapter adapter;
    /**
     * Set only in loadData; both bulk buttons read it, so they act on this tab's category only
     * after loadData has run.
     */
    public CategoryBean categoryBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debug_puzzlelist;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created here and reused by every reload; loadCategory fills it from the category's ID.
        adapter = new StageListAdapter(getContext());
        adapter.listener = new StageListAdapter.OnStageClickListener() {
            @Override
            public void onStageClick(StageEntity stageEntity) {
                // Only the level and stage numbers are passed, under the "LEVEL_LABLE" and
                // "STAGE_LABLE" keys; the detail screen re-reads the entity from the database by
                // these two keys.
                Context context = mContext;
                Intent intent = new Intent(context, DebugPuzzleDetailActivity.class);
                //把等级和关卡 传给详情页
                intent.putExtra("LEVEL_LABLE", stageEntity.level);
                intent.putExtra("STAGE_LABLE", stageEntity.stage);
                mContext.startActivity(intent);
            }

        };

        mRecyclerView.setAdapter(adapter);

        finishAllBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A single DAO call sets the completed flag on every stage whose level equals this
                // category's ID. The adapter is then reloaded so the rows show the new state.
                DatabaseManager.instance.getStageDao().setCompletedByLevel(categoryBean.getCategoryID(), true);
                // 刷新界面
                adapter.loadCategory(categoryBean);
            }
        });

        unfinishBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Same bulk update as the other button, but it clears the completed flag for the
                // whole level.
                DatabaseManager.instance.getStageDao().setCompletedByLevel(categoryBean.getCategoryID(), false);
                // 刷新界面
                adapter.loadCategory(categoryBean);
            }
        });
    }

    @Override
    public void loadData() {
        // The key must match the one the hosting activity used when it built the argument bundle.
        categoryBean = (CategoryBean) getArguments().getSerializable("CATEGORY_BEAN");
        adapter.loadCategory(categoryBean);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
