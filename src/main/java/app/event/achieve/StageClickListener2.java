/*
 * Debounced click handler for a stage in the event grid. A stage never completed becomes the
 * selected position, and the whole grid is rebound so the old and new selection both redraw. A
 * completed stage is re-read from the stage table by level and stage, and that fresh row goes to
 * the adapter's callback. Nothing happens when no callback is set.
 */
package app.event.achieve;

import android.view.View;

import app.database.DatabaseManager;
import app.model.stage.LoadingViewModel;
import app.stage.dao.EmptyDao;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.data.entity.StageEntity;

public class StageClickListener2 extends DebouncedClickListener {
  public final StageGridItem adapter;
  public final LoadingViewModel item;
  public final int position;

  public StageClickListener2(StageGridItem adapter, LoadingViewModel item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override public void onDebouncedClick(View v) {
    if (!item.stage.isEverCompleted) {
      adapter.selectedPosition.setValue(position);
      adapter.notifyDataSetChanged();
    } else if (adapter.adapterHelper != null) {
      EmptyDao dao = DatabaseManager.instance.getStageDao();
      StageEntity entity = dao
          .getStageByLevelAndStage(item.stage.level, item.stage.stage);
      adapter.adapterHelper.onStageSelected(entity);
    }
  }
}
