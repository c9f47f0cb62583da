/*
 * Pages more stages into a collection fragment when the refresh layout asks to load more. It reads
 * from the stage DAO by group and sort type, starting at the fragment's offset.
 */
package app.collection;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.collection.CollectionItemFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.database.DatabaseManager;
import app.stage.dao.EmptyDao;

import java.util.List;

public final class CollectionLoadMore implements OnLoadMoreListener {
    public final CollectionItemFragment fragment;
    public final int groupId;
    public final int sortType;

    public CollectionLoadMore(CollectionItemFragment fragment, int groupId, int sortType) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.sortType = sortType;
    }

    // Loads the next page of up to 15 stages and appends it to the adapter
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        EmptyDao stageDao = DatabaseManager.instance.getStageDao();
        List<StageEntity> stages = stageDao.getStagesInLevelRange(groupId, sortType, fragment.offset, 15);
        // An empty page leaves the offset and adapter as they are, and finishing the load is left
        // to the loadItems callback, which only a non-empty page reaches. For example, offset 30
        // with 12 rows returned moves the offset to 42.
        if (stages.size() > 0) {
            fragment.offset = stages.size() + fragment.offset;
            CollectionItemAdapter adapter = fragment.adapter;
            // Stages are appended before loadItems so both adapter lists grow in the same order.
            adapter.stages.addAll(stages);
            adapter.loadItems(stages);
        }
    }
}
