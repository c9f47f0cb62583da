/*
 * Base data-binding class for the achievement list screen: it keeps the layout's back image,
 * divider, content layout and recycler view, plus four bindable variables that the generated
 * subclass reads when it rebinds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.achieve.EventAchieveBinder;
import app.ui.event.viewmodel.EventAchieveListViewModel;

import com.minovex.game.mobile.fun.event.EventAchieveActivity;

public abstract class EventAchieveActivityBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

   /**
    * Holds the activity whose back press the subclass triggers when the back image is clicked.
    */
   @Bindable
   public EventAchieveActivity.PlaceholderItem achieveHandler;

  @Bindable
  public EventAchieveListViewModel achieveViewModel;

  @Bindable
  public EventAchieveBinder eventViewModel;

  @Bindable
  public GridLayoutManager layoutManager;

  /**
   * Views arrive in a fixed order (back image, divider, content layout, recycler view) and are
   * stored as given; the subclass passes them from its bindings array.
   */
  public EventAchieveActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage,View dividerLine,LinearLayout contentLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.dividerLine = dividerLine;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

}
