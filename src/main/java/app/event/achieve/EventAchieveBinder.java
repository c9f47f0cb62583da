/*
 * Binds achievement rows for a RecyclerView using the item_event_achieve layout. Each row gets its
 * entity through data binding and a click listener that opens that entity's detail dialog.
 */
package app.event.achieve;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

import app.ui.binding.EventAchieveItemBinding;
import app.ui.list.SingleLayoutListAdapter;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventAchieveBinder extends SingleLayoutListAdapter {
  public EventAchieveBinder(Context context) {
    super(context, R.layout.item_event_achieve);
  }

  @Override
  public void onBindItem(
      ViewDataBinding rawBinding, Object obj, RecyclerView.ViewHolder rawHolder, int position) {
    EventAchieveItemBinding binding = (EventAchieveItemBinding) rawBinding;
    EventAchieveEntity entry = (EventAchieveEntity) obj;
    // Visibility is reset on every bind, so a recycled row does not keep a hidden state from an
    // earlier use.
    binding.getRoot().setVisibility(View.VISIBLE);
    binding.setItem(entry);
    // The listener keeps this adapter so it can reach the adapter's context when the row is
    // clicked.
    binding.getRoot().setOnClickListener(new AchieveClickListener(this, entry));
  }
}
