/*
 * Compares two StageInfo lists for DiffUtil position by position, using each stage entity's
 * lastEditTime as the only content check.
 */
package app.event.achieve;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.model.stage.StageInfo;

public class EventAchieveDiffCallback extends DiffUtil.Callback {

  public List<StageInfo> oldList;
  public List<StageInfo> newList;

  public EventAchieveDiffCallback(List<StageInfo> oldList, List<StageInfo> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public int getOldListSize() {
    return oldList.size();
  }

  @Override
  public int getNewListSize() {
    return newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // Returning true treats the items at any two compared positions as the same item, so DiffUtil
    // reports changes in place and relies on areContentsTheSame.
    return true;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // Contents count as equal when the two stage entities share a lastEditTime, so an edit that
    // moves that time makes the row rebind.
    return oldList.get(oldItemPosition).entity.lastEditTime
        == newList.get(newItemPosition).entity.lastEditTime;
  }
}
