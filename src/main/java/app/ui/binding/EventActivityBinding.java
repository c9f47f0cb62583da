/*
 * Base data-binding class for the event screen. It keeps ten views of the layout, among them a
 * view pager, a scroll view, popup and content frames and a gradient title. It also holds three
 * bindable variables for a generated subclass to read: a state view model, a pager adapter and a
 * state holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.event.achieve.EventPagerAdapter;
import app.ui.event.viewmodel.EventStateViewModel;

import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.widget.GradientTextView;

public abstract class EventActivityBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final FrameLayout popupFrame;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ViewPager viewPager;

    @NonNull
  public final ImageView tipImage;

  @NonNull
  public final GradientTextView titleText;

  @Bindable
    public EventStateViewModel activityViewModel;

    @Bindable
    public EventPagerAdapter eventViewModel;

  @Bindable
  public EventActivity.EventStateHolder eventHandler;

  /**
   * Parameters are positional and their order differs from the field order: the ImageView after
   * popupFrame becomes tipImage and the GradientTextView just before the view pager becomes
   * titleText, so a subclass must pass the views in exactly this order.
   */
  public EventActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage,FrameLayout contentFrame,Button closeButton,RelativeLayout titleLayout,FrameLayout popupFrame, ImageView imageView,
                                 LinearLayout buttonLayout,ScrollView scrollView,
                                 GradientTextView title,ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);

    this.backImage = backImage;
    this.contentFrame = contentFrame;

    this.closeButton = closeButton;
    this.titleLayout = titleLayout;
    this.popupFrame = popupFrame;

    this.tipImage = imageView;
    this.buttonLayout = buttonLayout;
    this.scrollView = scrollView;
    this.viewPager = viewPager;
    this.titleText = title;
  }

}
