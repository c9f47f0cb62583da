/*
 * Base data-binding class for one achievement list row; it keeps the row's image view and a
 * bindable item that the subclass renders.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

public abstract class EventAchieveItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imageView;

   @Bindable
   public EventAchieveEntity item;

  public EventAchieveItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Implemented by the subclass, which stores the item and schedules a rebind.
   */
  public abstract void setItem(@Nullable EventAchieveEntity item);

}
