/*
 * Base data-binding class for a loading overlay. It keeps the overlay's root frame and Lottie
 * animation view and declares setters for a loading flag and an empty flag, both Boolean live
 * data, and for a loading view model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.model.stage.LoadingViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class EventLoadingBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LottieAnimationView lottieView;

   @Bindable
   public MutableLiveData<Boolean> isLoading;

  @Bindable
  public MutableLiveData<Boolean> isEmpty;

  @Bindable
  public LoadingViewModel loadingViewModel;

  public EventLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootFrame,LottieAnimationView lottieView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
    this.lottieView = lottieView;
  }

  /**
   * Accepts null, as do the other two setters.
   */
  public abstract void setIsLoading(@Nullable MutableLiveData<Boolean> isLoading);

  public abstract void setIsEmpty(@Nullable MutableLiveData<Boolean> isEmpty);

  public abstract void setLoadingViewModel(@Nullable LoadingViewModel loadingViewModel);

}
