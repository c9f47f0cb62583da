/*
 * Binds the event screen's views to an EventStateViewModel, a pager adapter and an EventActivity
 * state holder, and routes five clickable views to event actions. Changes reach the screen as bits
 * in mDirtyFlags: each observed LiveData sets its own bit from onFieldChange, setVariable sets one
 * bit per variable, and invalidateAll sets the full-rebind bit. executeBindings then takes and
 * clears those bits, reads only the values whose masks are hit and updates just the matching
 * views. The pager's position flows back into typeLiveData through an inverse listener, so
 * swiping, the dots and the model stay in step. onItemClick carries out the click actions through
 * the holder's activity, its view model, its pages and the stage database.
 */
package app.ui.binding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageBasicEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.fun.event.dialog.EventActionChooseDialog;
import com.minovex.game.mobile.fun.event.help.EventHelpDialog;
import com.minovex.game.mobile.widget.GradientTextView;

import app.ads.helper.AdUtils;
import app.progress.GamePrefs;
import app.database.DatabaseManager;
import app.color.PuzzleParser;
import app.color.StageUtils;
import app.dialog2.UnlockPictureDialog;
import app.event.achieve.CollectionVisibilityListener;
import app.event.achieve.CountdownCallback;
import app.event.achieve.EventFragment;
import app.event.achieve.EventPagerAdapter;
import app.event.achieve.LayerResetListener;
import app.event.achieve.StageResetAction;
import app.ui.click.ClickListener;
import app.ui.event.viewmodel.EventStateViewModel;
import app.ui.item.ClickableItem;
import app.ui.item.PageChangeAdapter;

import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Extends EventActivityBinding, which holds the shared views and the activityViewModel,
 * eventViewModel and eventHandler variables read here. Implements ClickCallback so that each
 * ClickListener made in the constructor reports back to onItemClick with its own id.
 */
public class EventPageBinding extends EventActivityBinding implements ClickListener.ClickCallback {
   /**
    * Maps the two layout views that carry no bound value to their slots in the bindings array:
    * ll_time to 18 and scroll_page to 19. The constructor hands these slots to the superclass as
    * its LinearLayout and ScrollView.
    */
   @Nullable
   public static final SparseIntArray sViewsWithIds;
   /**
    * The three page-indicator dots. executeBindings gives the dot that matches typeLiveData (0, 1
    * or 2) the chosen circle and gives the other two the plain circle.
    */
   @NonNull
   public final ImageView dotFirst;
   @NonNull
   public final ImageView dotSecond;
   @NonNull
   public final ImageView dotThird;
   /**
    * Clock animation, shown together with tvPlay only while showBackLiveData is true.
    */
   @NonNull
   public final LottieAnimationView animClock;
   /**
    * Action area. Its background depends on night mode.
    */
   @NonNull
   public final FrameLayout layoutAction;
   /**
    * Click id 3. It is visible only when nightFlagLiveData and showTitleLiveData are both true.
    */
   @NonNull
   public final ImageView ivReverse;
   /**
    * Shows the text from imageLiveData. When showNetworkLiveData is false it is made INVISIBLE
    * rather than GONE, so it keeps its space in the layout.
    */
   @NonNull
   public final TextView tvActive;
   /**
    * Shows either the event_ends_in label or the remaining-time text; showBackLiveData decides
    * which.
    */
   @NonNull
   public final TextView tvEndsIn;
   @NonNull
   public final TextView tvPlay;
   @NonNull
   public final TextView tvTitle;
   /**
    * Click listeners by id: 5 is the title layout, 4 the close button, 3 the reverse icon, 2 the
    * tip image and 1 the back image. Each one calls onItemClick with its id.
    */
   @Nullable
   public final View.OnClickListener mCallback5;
   @Nullable
   public final View.OnClickListener mCallback4;
   @Nullable
   public final View.OnClickListener mCallback3;
   @Nullable
   public final View.OnClickListener mCallback2;
   @Nullable
   public final View.OnClickListener mCallback1;
   /**
    * Two-way binding for the pager. The page-change adapter calls it, and it copies the pager's
    * current item into typeLiveData.
    */
   public InverseBindingListener mInverseBindingListener;
   /**
    * Pending-change bits, guarded by synchronized(this). Bits 0 to 14 stand for the observed
    * LiveData fields, where local field id n sets 1L << n. 0x8000 is activityViewModel, 0x10000
    * the pager adapter, 0x20000 the event holder and 0x80000 a full rebind. executeBindings also
    * ORs higher, derived bits into its local copy.
    */
   public long mDirtyFlags;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.ll_time, 18);
      sViewsWithIds.put(R.id.scroll_page, 19);
   }

   /**
    * Public entry point. mapBindings collects the views under root into a 20-slot array, using
    * sViewsWithIds for slots 18 and 19, and the private constructor unpacks that array.
    */
   public EventPageBinding(@Nullable DataBindingComponent binderComponent, @NonNull View root) {
      this(binderComponent, root, mapBindings(binderComponent, root, 20, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
   }

   /**
    * Passes 15 to the superclass as the number of observed LiveData fields, which matches local
    * ids 0 to 14 in onFieldChange. The shared views go to the superclass from their fixed slots.
    */
   private EventPageBinding(@Nullable DataBindingComponent binderComponent, @NonNull View root, Object[] bindings) {
      super(binderComponent, root, 15, (ImageView) bindings[1], (FrameLayout) bindings[13], (Button) bindings[14], (RelativeLayout) bindings[15], (FrameLayout) bindings[0], (ImageView) bindings[3], (LinearLayout) bindings[18], (ScrollView) bindings[19], (GradientTextView) bindings[17], (ViewPager) bindings[9]);
      this.mInverseBindingListener = new InverseBindingListener() {
         @Override
         public void onChange() {
            // writes the pager position back into the view model
            int valueInt = viewPager.getCurrentItem();
            // Reads the view model at call time, so a model set later through setVariable is the
            // one that gets updated. If the model or its LiveData is null, the change is dropped.
            EventStateViewModel viewModel = activityViewModel;
            if (viewModel != null) {
               MutableLiveData<Integer> typeLiveData = viewModel.typeLiveData;
               if (typeLiveData != null) {
                  typeLiveData.setValue(valueInt);
               }
            }
         }
      };
      this.mDirtyFlags = -1L;
      // Clears the tags that mapBindings used to find each view.
      this.backImage.setTag((Object) null);
      this.contentFrame.setTag((Object) null);
      this.closeButton.setTag((Object) null);
      this.titleLayout.setTag((Object) null);
      this.popupFrame.setTag((Object) null);
      this.tipImage.setTag((Object) null);
      this.dotFirst = (ImageView) bindings[10];
      this.dotFirst.setTag((Object) null);
      this.dotSecond = (ImageView) bindings[11];
      this.dotSecond.setTag((Object) null);
      this.dotThird = (ImageView) bindings[12];
      this.dotThird.setTag((Object) null);
      this.layoutAction = (FrameLayout) bindings[16];
      this.layoutAction.setTag((Object) null);
      this.tvTitle = (TextView) bindings[2];
      this.tvTitle.setTag((Object) null);
      this.tvEndsIn = (TextView) bindings[4];
      this.tvEndsIn.setTag((Object) null);
      this.animClock = (LottieAnimationView) bindings[5];
      this.animClock.setTag((Object) null);
      this.tvPlay = (TextView) bindings[6];
      this.tvPlay.setTag((Object) null);
      this.ivReverse = (ImageView) bindings[7];
      this.ivReverse.setTag((Object) null);
      this.tvActive = (TextView) bindings[8];
      this.tvActive.setTag((Object) null);
      this.titleText.setTag((Object) null);
      this.viewPager.setTag((Object) null);
      this.setRootTag(root);
      // Each ClickListener carries the id that onItemClick switches on.
      this.mCallback5 = new ClickListener(this, 5);
      this.mCallback4 = new ClickListener(this, 4);
      this.mCallback3 = new ClickListener(this, 3);
      this.mCallback2 = new ClickListener(this, 2);
      this.mCallback1 = new ClickListener(this, 1);
      // 0x80000 is the full-rebind bit. With it, the first executeBindings reads every value and
      // also installs the click and page listeners, which are attached only under that bit.
      synchronized(this) {
         this.mDirtyFlags = 524288L;
      }

      // Schedules executeBindings instead of running it right away.
      this.requestRebind();
   }

   /**
    * Copies and clears the dirty bits under the lock, so any change that arrives during this pass
    * schedules another pass. It computes each value only when its mask is hit, widens the local
    * bits with derived conditions, and then applies the values to views under the same masks. Most
    * masks join a field bit with 0x8000 (a new view model) and 0x80000 (a full rebind). For
    * example, 0x88008 covers showCloseLiveData, which is bit 3.
    */
   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      EventStateViewModel viewModel = this.activityViewModel;
      EventPagerAdapter pagerAdapter = this.eventViewModel;
      boolean showContent;
      boolean hasViewModel;
      boolean lottieEnabled;
      Drawable dotThirdDrawable;
      int activeVisibility;
      Drawable dotSecondDrawable;
      int offscreenPageLimit;
      boolean synchValue;
      int playTextColor;
      String backgroundPath;
      int endsInTextColor;
      int titleTextColor;
      Drawable reverseDrawable;
      String activeText;
      String titleValue;
      Drawable actionBackground;
      int closeVisibility;
      Drawable titleLayoutBackground;
      String playText;
      boolean isThirdPage;
      String lottiePath;
      boolean showBack;
      int page;
      Drawable dotFirstDrawable;
      int type;
      int clockVisibility;
      // 0x8ffff covers every LiveData bit, the view-model bit and the full-rebind bit. When only
      // the adapter or the holder has changed, none of the values taken from the model need to be
      // computed.
      if ((dirtyFlags & 0x8ffffL) != 0L) {
         // Keeps up to 4 pages off screen once a view model is set; otherwise the limit is 0.
         if ((dirtyFlags & 0x88000L) != 0L && viewModel != null) {
            offscreenPageLimit = 4;
         } else {
            offscreenPageLimit = 0;
         }

         // The mask is nightFlagLiveData (bit 0) plus the model and rebind bits.
         // updateLiveDataRegistration moves the observer to the current model's LiveData, and
         // safeUnbox turns a missing value into false.
         long synchFlags = dirtyFlags & 0x88021L;
         if (synchFlags != 0L) {
            LiveData<Boolean> synchLiveData = viewModel != null ? viewModel.nightFlagLiveData : null;
            this.updateLiveDataRegistration(0, synchLiveData);
            synchValue = ViewDataBinding.safeUnbox(synchLiveData != null ? synchLiveData.getValue() : null);
            if (synchFlags != 0L) {
               if (synchValue) {
                  // The 0x200000000000 bit records that the night flag is on. The reverse-icon
                  // step below reads showTitleLiveData only when this bit is set.
                  dirtyFlags |= 0x200000000000L;
               } else {
                  dirtyFlags |= 0x100000000000L;
               }
            }
         } else {
            synchValue = false;
         }

         // Night mode (bit 2) picks the two backgrounds. The three text colors and the reverse
         // icon come from the same resources in both modes, but they are loaded only under this
         // mask.
         long nightModeFlags = dirtyFlags & 0x88004L;
         if (nightModeFlags != 0L) {
            LiveData<Boolean> nightModeLiveData = viewModel != null ? viewModel.nightModeLiveData : null;
            this.updateLiveDataRegistration(2, nightModeLiveData);
            boolean nightMode = ViewDataBinding.safeUnbox(nightModeLiveData != null ? nightModeLiveData.getValue() : null);
            if (nightModeFlags != 0L) {
               if (nightMode) {
                  dirtyFlags |= 0x2000000L | 0x20000000L | 0x80000000L | 0x8000000000L | 0x20000000000L | 140737488355328L;
               } else {
                  dirtyFlags |= 0x1000000L | 0x10000000L | 0x40000000L | 0x4000000000L | 0x10000000000L | 70368744177664L;
               }
            }

            endsInTextColor = ViewDataBinding.getColorFromResource(this.tvEndsIn, R.color.font_event_white);
            // In day mode the action area gets its button background and the title layout gets
            // none. In night mode the title layout gets the gradient and the action area gets
            // none.
            if (nightMode) {
               actionBackground = null;
            } else {
               actionBackground = AppCompatResources.getDrawable(this.layoutAction.getContext(), R.drawable.bg_event_action_btn);
            }

            if (nightMode) {
               titleLayoutBackground = AppCompatResources.getDrawable(this.titleLayout.getContext(), R.drawable.bg_btn_200_36_234_67_gradient);
            } else {
               titleLayoutBackground = null;
            }

            reverseDrawable = AppCompatResources.getDrawable(this.ivReverse.getContext(), R.drawable.bg_action_reverse);
            titleTextColor = ViewDataBinding.getColorFromResource(this.tvTitle, R.color.font_event_white);
            playTextColor = ViewDataBinding.getColorFromResource(this.tvPlay, R.color.font_event_white);
         } else {
            titleLayoutBackground = null;
            reverseDrawable = null;
            actionBackground = null;
            playTextColor = 0;
            endsInTextColor = 0;
            titleTextColor = 0;
         }

         // showCloseLiveData (bit 3): false hides the close button with GONE (8), and true shows
         // it (0).
         long closeFlags = dirtyFlags & 0x88008L;
         if (closeFlags != 0L) {
            LiveData<Boolean> showCloseLiveData = viewModel != null ? viewModel.showCloseLiveData : null;
            this.updateLiveDataRegistration(3, showCloseLiveData);
            boolean showClose = ViewDataBinding.safeUnbox(showCloseLiveData != null ? showCloseLiveData.getValue() : null);
            if (closeFlags != 0L) {
               dirtyFlags |= showClose ? 9007199254740992L : 4503599627370496L;
            }

            if (!showClose) {
               closeVisibility = 8;
            } else {
               closeVisibility = 0;
            }
         } else {
            closeVisibility = 0;
         }

         // backgroundLiveData (bit 4) holds a path, which AdUtils.setBackgroundFromPath applies to
         // popupFrame.
         if ((dirtyFlags & 0x88010L) != 0L) {
            LiveData<String> backgroundLiveData = viewModel != null ? viewModel.backgroundLiveData : null;
            this.updateLiveDataRegistration(4, backgroundLiveData);
            if (backgroundLiveData != null) {
               backgroundPath = backgroundLiveData.getValue();
            } else {
               backgroundPath = null;
            }
         } else {
            backgroundPath = null;
         }

         // typeLiveData (bit 6) is the selected page, 0 to 2. A null value unboxes to 0, so the
         // first dot is chosen. Example: type 1 gives dotSecond the chosen circle, gives the other
         // two the plain one, and moves the pager to item 1.
         long typeFlags = dirtyFlags & 0x88040L;
         if (typeFlags != 0L) {
            LiveData<Integer> typeLiveData = viewModel != null ? viewModel.typeLiveData : null;
            this.updateLiveDataRegistration(6, typeLiveData);
            type = ViewDataBinding.safeUnbox(typeLiveData != null ? typeLiveData.getValue() : null);
            boolean secondChosen = type == 1;
            boolean thirdChosen = type == 2;
            boolean firstChosen = type == 0;
            if (typeFlags != 0L) {
               dirtyFlags |= secondChosen ? 576460752303423488L : 288230376151711744L;
            }

            if ((dirtyFlags & 0x88040L) != 0L) {
               dirtyFlags |= thirdChosen ? 144115188075855872L : 72057594037927936L;
            }

            if ((dirtyFlags & 0x88040L) != 0L) {
               dirtyFlags |= firstChosen ? 36028797018963968L : 18014398509481984L;
            }

            dotSecondDrawable = secondChosen
                    ? AppCompatResources.getDrawable(this.dotSecond.getContext(), R.drawable.little_circle_chosen)
                    : AppCompatResources.getDrawable(this.dotSecond.getContext(), R.drawable.little_circle_n_chosen);
            dotThirdDrawable = thirdChosen
                    ? AppCompatResources.getDrawable(this.dotThird.getContext(), R.drawable.little_circle_chosen)
                    : AppCompatResources.getDrawable(this.dotThird.getContext(), R.drawable.little_circle_n_chosen);
            dotFirstDrawable = firstChosen
                    ? AppCompatResources.getDrawable(this.dotFirst.getContext(), R.drawable.little_circle_chosen)
                    : AppCompatResources.getDrawable(this.dotFirst.getContext(), R.drawable.little_circle_n_chosen);
         } else {
            dotFirstDrawable = null;
            dotThirdDrawable = null;
            dotSecondDrawable = null;
            type = 0;
         }

         // showRewardLiveData (bit 7) controls the content frame. When it is true it sets
         // 0x200000, and that is the only case in which showShareLiveData is read below.
         long contentFlags = dirtyFlags & 0x88082L;
         if (contentFlags != 0L) {
            LiveData<Boolean> showContentLiveData = viewModel != null ? viewModel.showRewardLiveData : null;
            this.updateLiveDataRegistration(7, showContentLiveData);
            showContent = ViewDataBinding.safeUnbox(showContentLiveData != null ? showContentLiveData.getValue() : null);
            if (contentFlags != 0L) {
               if (showContent) {
                  dirtyFlags |= 0x200000L;
               } else {
                  dirtyFlags |= 0x100000L;
               }
            }
         } else {
            showContent = false;
         }

         // imageLiveData (bit 8) supplies tvActive's text, subtitleLiveData (bit 9) supplies
         // tvPlay's, and titleLiveData (bit 11) supplies tvTitle's. A null model or null LiveData
         // leaves the text null.
         if ((dirtyFlags & 0x88100L) != 0L) {
            LiveData<String> activeTextLiveData = viewModel != null ? viewModel.imageLiveData : null;
            this.updateLiveDataRegistration(8, activeTextLiveData);
            if (activeTextLiveData != null) {
               activeText = activeTextLiveData.getValue();
            } else {
               activeText = null;
            }
         } else {
            activeText = null;
         }

         if ((dirtyFlags & 0x88200L) != 0L) {
            LiveData<String> playTextLiveData = viewModel != null ? viewModel.subtitleLiveData : null;
            this.updateLiveDataRegistration(9, playTextLiveData);
            if (playTextLiveData != null) {
               playText = playTextLiveData.getValue();
            } else {
               playText = null;
            }
         } else {
            playText = null;
         }

         if ((dirtyFlags & 0x88800L) != 0L) {
            LiveData<String> titleLiveData = viewModel != null ? viewModel.titleLiveData : null;
            this.updateLiveDataRegistration(11, titleLiveData);
            if (titleLiveData != null) {
               titleValue = titleLiveData.getValue();
            } else {
               titleValue = null;
            }
         } else {
            titleValue = null;
         }

         // The clock's asset path and its enabled flag depend only on whether a view model is set.
         // Mask 0x8c000 also includes showBackLiveData (bit 14), which decides whether the clock
         // is visible and playing.
         long lottieFlags = dirtyFlags & 0x8c000L;
         if (lottieFlags != 0L) {
            if (viewModel != null) {
               lottiePath = "animi/clock/datawhite.json";
               hasViewModel = true;
               lottieEnabled = true;
            } else {
               lottiePath = null;
               hasViewModel = false;
               lottieEnabled = false;
            }

            if (lottieFlags != 0L) {
               dirtyFlags |= hasViewModel ? 34359738368L : 17179869184L;
            }
         } else {
            lottiePath = null;
            hasViewModel = false;
            lottieEnabled = false;
         }

         // Compares pageLiveData (bit 13) with the model's thirdCode. On the third page the title
         // button gets btn_active_postcard; on any other page 0x1000000000 is set and the play or
         // next label is worked out below. With no model, thirdCode is 0 and the page unboxes to
         // 0, so the two count as equal.
         long pageFlags = dirtyFlags & 0x8a000L;
         if (pageFlags != 0L) {
            LiveData<Integer> pageLiveData;
            int thirdCode;
            if (viewModel != null) {
               thirdCode = viewModel.thirdCode;
               pageLiveData = viewModel.pageLiveData;
            } else {
               pageLiveData = null;
               thirdCode = 0;
            }

            this.updateLiveDataRegistration(13, pageLiveData);
            page = ViewDataBinding.safeUnbox(pageLiveData != null ? pageLiveData.getValue() : null);
            isThirdPage = page == thirdCode;
            if (pageFlags != 0L) {
               if (isThirdPage) {
                  dirtyFlags |= 0x2000000000L;
               } else {
                  dirtyFlags |= 0x1000000000L;
               }
            }
         } else {
            page = 0;
            isThirdPage = false;
         }

         // showNetworkLiveData (bit 12): false makes tvActive INVISIBLE (4) so it keeps its space,
         // and true makes it VISIBLE (0).
         long activeFlags = dirtyFlags & 0x89000L;
         if (activeFlags != 0L) {
            LiveData<Boolean> showActiveLiveData = viewModel != null ? viewModel.showNetworkLiveData : null;
            this.updateLiveDataRegistration(12, showActiveLiveData);
            boolean showActive = ViewDataBinding.safeUnbox(showActiveLiveData != null ? showActiveLiveData.getValue() : null);
            if (activeFlags != 0L) {
               dirtyFlags |= showActive ? 8589934592L : 4294967296L;
            }

            if (!showActive) {
               activeVisibility = 4;
            } else {
               activeVisibility = 0;
            }
         } else {
            activeVisibility = 0;
         }

         // showBackLiveData (bit 14), under mask 0x8c400, which adds remaining-time bit 10. When
         // it is false it sets 0x4000000, so the remaining time from textLiveData is read below.
         // When it is true the clock and tvPlay are shown (0); otherwise they are GONE (8).
         long backFlags = dirtyFlags & 0x8c400L;
         if (backFlags != 0L) {
            LiveData<Boolean> showBackLiveData = viewModel != null ? viewModel.showBackLiveData : null;
            this.updateLiveDataRegistration(14, showBackLiveData);
            showBack = ViewDataBinding.safeUnbox(showBackLiveData != null ? showBackLiveData.getValue() : null);
            if (backFlags != 0L) {
               dirtyFlags |= showBack ? 134217728L : 67108864L;
            }

            if ((dirtyFlags & 0x8c000L) != 0L) {
               dirtyFlags |= showBack ? 562949953421312L : 281474976710656L;
            }

            if ((dirtyFlags & 0x8c000L) != 0L) {
               clockVisibility = showBack ? 0 : 8;
            } else {
               clockVisibility = 0;
            }
         } else {
            clockVisibility = 0;
            showBack = false;
         }
      } else {
         // Defaults for when no model-related bit is set. Each default pairs with an apply step
         // whose mask also misses, so none of them reach the views.
         titleLayoutBackground = null;
         dotFirstDrawable = null;
         reverseDrawable = null;
         actionBackground = null;
         backgroundPath = null;
         activeText = null;
         playText = null;
         titleValue = null;
         lottiePath = null;
         dotThirdDrawable = null;
         dotSecondDrawable = null;
         page = 0;
         showBack = false;
         playTextColor = 0;
         endsInTextColor = 0;
         closeVisibility = 0;
         isThirdPage = false;
         titleTextColor = 0;
         synchValue = false;
         showContent = false;
         clockVisibility = 0;
         type = 0;
         hasViewModel = false;
         lottieEnabled = false;
         offscreenPageLimit = 0;
         activeVisibility = 0;
      }

      // Reached only off the third page. It compares page with secondCode, which is 0 when there
      // is no model. If they are equal the label is btn_next, otherwise Play. Example: a page
      // equal to secondCode but not to thirdCode gives the title button the btn_next string.
      long playButtonFlags = dirtyFlags & 0x1000000000L;
      String playButtonText;
      if (playButtonFlags != 0L) {
         boolean isSecondPage = page == (viewModel != null ? viewModel.secondCode : 0);
         if (playButtonFlags != 0L) {
            dirtyFlags |= isSecondPage ? 8388608L : 4194304L;
         }

         Resources resources;
         int textId;
         if (isSecondPage) {
            resources = this.titleText.getResources();
            textId = R.string.btn_next;
         } else {
            resources = this.titleText.getResources();
            textId = R.string.Play;
         }

         playButtonText = resources.getString(textId);
      } else {
         playButtonText = null;
      }

      boolean notShared;
      // Read only when showRewardLiveData is true. The value is inverted, so notShared is true
      // while showShareLiveData is false or unset.
      if ((dirtyFlags & 0x200000L) != 0L) {
         LiveData<Boolean> showShareLiveData = viewModel != null ? viewModel.showShareLiveData : null;
         this.updateLiveDataRegistration(1, showShareLiveData);
         notShared = !ViewDataBinding.safeUnbox(showShareLiveData != null ? showShareLiveData.getValue() : null);
      } else {
         notShared = false;
      }

      boolean showReverse;
      // Read only when the night-flag bit was set above, so showReverse stays false while
      // nightFlagLiveData is false.
      if ((dirtyFlags & 0x200000000000L) != 0L) {
         LiveData<Boolean> showReverseLiveData = viewModel != null ? viewModel.showTitleLiveData : null;
         this.updateLiveDataRegistration(5, showReverseLiveData);
         showReverse = ViewDataBinding.safeUnbox(showReverseLiveData != null ? showReverseLiveData.getValue() : null);
      } else {
         showReverse = false;
      }

      // The clock plays only while a model is set and showBack is true. With no model it is
      // neither enabled nor playing.
      boolean lottiePlaying = (dirtyFlags & 0x8c000L) != 0L ? (hasViewModel ? showBack : false) : false;
      String endsInText;
      // Bit 0x4000000 is set only when showBack is false, so textLiveData (bit 10) is observed and
      // shown only in that case.
      if ((dirtyFlags & 0x4000000L) != 0L) {
         LiveData<String> remainingTimeLiveData = viewModel != null ? viewModel.textLiveData : null;
         this.updateLiveDataRegistration(10, remainingTimeLiveData);
         if (remainingTimeLiveData != null) {
            endsInText = remainingTimeLiveData.getValue();
         } else {
            endsInText = null;
         }
      } else {
         endsInText = null;
      }

      // The content frame is visible only when showRewardLiveData is true and showShareLiveData is
      // not. For example, reward true and share false give notShared true and VISIBLE (0); reward
      // false forces notShared to false and GONE (8).
      long contentVisibilityFlags = dirtyFlags & 0x88082L;
      int contentVisibility;
      if (contentVisibilityFlags != 0L) {
         if (!showContent) {
            notShared = false;
         }

         if (contentVisibilityFlags != 0L) {
            dirtyFlags |= notShared ? 2251799813685248L : 1125899906842624L;
         }

         if (!notShared) {
            contentVisibility = 8;
         } else {
            contentVisibility = 0;
         }
      } else {
         contentVisibility = 0;
      }

      // When showBack is true, the label replaces the remaining time. When the mask misses, the
      // text is dropped, because tvEndsIn is not updated in that case.
      if ((dirtyFlags & 0x8c400L) != 0L) {
         if (showBack) {
            endsInText = this.tvEndsIn.getResources().getString(R.string.event_ends_in);
         }
      } else {
         endsInText = null;
      }

      // The third page gives btn_active_postcard; any other page gives the play or next text
      // worked out above.
      String titleButtonText = (dirtyFlags & 0x8a000L) != 0L
              ? (isThirdPage ? this.titleText.getResources().getString(R.string.btn_active_postcard) : playButtonText)
              : null;
      // The reverse icon shows (0) only when nightFlagLiveData and showTitleLiveData are both
      // true; if either is false it is GONE (8).
      long reverseFlags = dirtyFlags & 0x88021L;
      int reverseVisibility;
      if (reverseFlags != 0L) {
         if (!synchValue) {
            showReverse = false;
         }

         if (reverseFlags != 0L) {
            dirtyFlags |= showReverse ? 8796093022208L : 4398046511104L;
         }

         reverseVisibility = showReverse ? 0 : 8;
      } else {
         reverseVisibility = 0;
      }

      // Listeners are attached only on a full rebind. Four views get setNoDoubleClick, the title
      // layout gets a ClickableItem, and the pager gets a PageChangeAdapter that forwards page
      // changes to the inverse listener, which writes typeLiveData.
      if ((dirtyFlags & 0x80000L) != 0L) {
         AdUtils.setNoDoubleClick(this.backImage, this.mCallback1);
         AdUtils.setNoDoubleClick(this.closeButton, this.mCallback4);
         View titleLayout = this.titleLayout;
         View.OnClickListener titleCallback = this.mCallback5;
         titleLayout.setOnClickListener(new ClickableItem(1000, titleCallback, titleLayout));
         AdUtils.setNoDoubleClick(this.tipImage, this.mCallback2);
         AdUtils.setNoDoubleClick(this.ivReverse, this.mCallback3);
         ViewPager pager = this.viewPager;
         InverseBindingListener listener = this.mInverseBindingListener;
         if (listener == null) {
            Log.e("错误！", "InverseBindingListener为空!");
         } else {
            pager.addOnPageChangeListener(new PageChangeAdapter(listener));
         }
      }

      // Apply steps. Each block uses the same mask as the value it applies, so a value left at its
      // default is never written to a view.
      if ((dirtyFlags & 0x88082L) != 0L) {
         this.contentFrame.setVisibility(contentVisibility);
      }

      if ((dirtyFlags & 0x88008L) != 0L) {
         this.closeButton.setVisibility(closeVisibility);
      }

      if ((dirtyFlags & 0x88004L) != 0L) {
         ViewBindingAdapter.setBackground(this.titleLayout, titleLayoutBackground);
         ViewBindingAdapter.setBackground(this.layoutAction, actionBackground);
         this.tvTitle.setTextColor(titleTextColor);
         this.tvEndsIn.setTextColor(endsInTextColor);
         this.tvPlay.setTextColor(playTextColor);
         ImageViewBindingAdapter.setImageDrawable(this.ivReverse, reverseDrawable);
      }

      if ((dirtyFlags & 0x88010L) != 0L) {
         AdUtils.setBackgroundFromPath(this.popupFrame, backgroundPath);
      }

      if ((dirtyFlags & 0x88040L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.dotFirst, dotFirstDrawable);
         ImageViewBindingAdapter.setImageDrawable(this.dotSecond, dotSecondDrawable);
         ImageViewBindingAdapter.setImageDrawable(this.dotThird, dotThirdDrawable);
         ViewPager pager = this.viewPager;
         // Calls setCurrentItem only when the pager shows a different item. A real page change
         // runs the inverse listener, which writes the type back into typeLiveData.
         if (pager.getCurrentItem() != type) {
            pager.setCurrentItem(type);
         }
      }

      if ((dirtyFlags & 0x88800L) != 0L) {
         TextViewBindingAdapter.setText(this.tvTitle, titleValue);
      }

      if ((dirtyFlags & 0x8c400L) != 0L) {
         TextViewBindingAdapter.setText(this.tvEndsIn, endsInText);
      }

      if ((dirtyFlags & 0x8c000L) != 0L) {
         this.animClock.setVisibility(clockVisibility);
         AdUtils.bindLottie(this.animClock, lottiePath, lottieEnabled, null, lottiePlaying, null, null);
         this.tvPlay.setVisibility(clockVisibility);
      }

      if ((dirtyFlags & 0x88200L) != 0L) {
         TextViewBindingAdapter.setText(this.tvPlay, playText);
      }

      if ((dirtyFlags & 0x88021L) != 0L) {
         this.ivReverse.setVisibility(reverseVisibility);
      }

      if ((dirtyFlags & 0x88100L) != 0L) {
         TextViewBindingAdapter.setText(this.tvActive, activeText);
      }

      if ((dirtyFlags & 0x89000L) != 0L) {
         this.tvActive.setVisibility(activeVisibility);
      }

      if ((dirtyFlags & 0x8a000L) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, titleButtonText);
      }

      // 0x90000 is the adapter bit 0x10000 plus the full-rebind bit. The adapter is passed on as
      // stored, even if it is null.
      if ((dirtyFlags & 0x90000L) != 0L) {
         this.viewPager.setAdapter(pagerAdapter);
      }

      if ((dirtyFlags & 0x88000L) != 0L) {
         this.viewPager.setOffscreenPageLimit(offscreenPageLimit);
      }

   }

   /**
    * Dispatches on the ClickListener id. 1 (back image) leaves through exitSafely. 2 (tip image)
    * opens the help dialog. 3 (reverse icon) flips the current page and toggles the share state. 4
    * (close button) completes the stages of the current level. 5 (title layout) plays, moves on or
    * jumps between pages. Each branch does nothing while eventHandler is null.
    */
   @Override
   public final void onItemClick(int position, View view) {
      if (position != 1) {
         if (position != 2) {
            if(position != 3) {
               if (position != 4) {
                  if (position == 5) {
                     // The title action depends on pageLiveData. On firstCode it opens the
                     // selected stage; on thirdCode it jumps to the first unfinished page;
                     // otherwise it steps typeLiveData to the next page. The page, type and
                     // selection LiveData must hold values, because they are unboxed.
                     final EventActivity.EventStateHolder presenter = eventHandler;
                     boolean viewModelPresenterNull = (presenter != null);
                     if (viewModelPresenterNull) {
                        int centerPage = presenter.activity.viewModel.pageLiveData.getValue();
                        if (centerPage == presenter.activity.viewModel.firstCode) {
                           int type = presenter.activity.viewModel.typeLiveData.getValue();
                           // The stage used is the one selected in the fragment for the current
                           // type. Its level and stage numbers are used to load the full
                           // StageEntity from the database.
                           EventFragment fragment = (EventFragment) presenter.activity.pages.get(type);
                           StageBasicEntity clickedEntity = fragment.viewModel.stageItemsLiveData.getValue().get(fragment.eventAdapter.selectedPosition.getValue()).stage;
                           StageEntity clickedStage = DatabaseManager.instance.getStageDao()
                                   .getStageByLevelAndStage(clickedEntity.level, clickedEntity.stage);
                           // A stage with saved progress opens a choice dialog that includes the
                           // continue option, and StageResetAction handles the choice. If show
                           // fails, the exception is printed and not rethrown.
                           if (clickedStage.progressSize > 0) {
                              EventActionChooseDialog dialog = new EventActionChooseDialog();
                              Bundle bundle = new Bundle();
                              bundle.putBoolean("HAS_CONTINUE", true);
                              dialog.setArguments(bundle);
                              dialog.listener = new StageResetAction(presenter, clickedStage);
                              try {
                                 dialog.show(presenter.activity.getSupportFragmentManager(), "EventActionChooseDialog");
                              } catch (Exception e) {
                                 e.printStackTrace();
                              }
                           } else if (presenter.activity.viewModel.showBackLiveData.getValue()
                                   || clickedStage.lastEditTime > 0
                                   || GamePrefs.isFeatureEnabled()) {
                              // The stage is played at once when showBackLiveData is true, when
                              // the stage has been edited before, or when GamePrefs enables the
                              // feature. The tracking call gets 1 on this path and 0 on the
                              // unlock-dialog path.
                              AdUtils.trackPicStatus("click_play", EventStateViewModel.currentEventId, clickedStage, 1);
                              presenter.activity.playStage(clickedStage);
                           } else {
                              AdUtils.trackPicStatus("click_play", EventStateViewModel.currentEventId, clickedStage, 0);
                              UnlockPictureDialog dialog = new UnlockPictureDialog(presenter.activity);
                              dialog.show();
                              dialog.callback = new CountdownCallback(presenter, clickedStage, dialog);
                           }
                        } else {

                           if (centerPage == presenter.activity.viewModel.thirdCode) {
                              String path = "" + presenter.activity.viewModel.typeLiveData.getValue();
                              // jump to the first page whose stages are not completed yet
                              int n = 0;
                              int i;
                              // This picks the first of the three pages whose allCompletedLiveData is
                              // false. If all are completed, n stays 0 and the first page is
                              // shown. It assumes pages holds at least three entries and each
                              // allCompletedLiveData has a value.
                              for (i = n; i < 3; ++i) {
                                 EventFragment fragment = (EventFragment) presenter.activity.pages.get(i);
                                 if (!fragment.viewModel.allCompletedLiveData.getValue()) {
                                    n = i;
                                    break;
                                 }
                              }

                              // Setting typeLiveData leads executeBindings to move the pager and
                              // the dots to that page.
                              presenter.activity.viewModel.typeLiveData.setValue(n);
                           } else {

                              // Next page in a cycle of three: type 0 goes to 1, 1 goes to 2, and
                              // 2 gives 3, which wraps around to 0.
                              int centerPage1 =
                                      presenter.activity.viewModel.typeLiveData.getValue() + 1;

                              if (centerPage1 <= 2) {
                                 centerPage = centerPage1;
                              } else {
                                 centerPage = 0;
                              }
                              presenter.activity.viewModel.typeLiveData.setValue(centerPage);

                           }
                        }

                     }
                  }
               } else {
                  EventActivity.EventStateHolder holder = eventHandler;
                  boolean bl = holder != null;
                  if (bl) {
                     // marks every stage of the current level except the last one as completed
                     int level = StageUtils.computeScore(holder.activity.viewModel.typeLiveData.getValue() + 900, holder.activity.eventId);
                     List<StageEntity> stages = DatabaseManager.instance.getStageDao().getStagesByLevel(level);
                     // Example: with four stages, indices 0 to 2 are filled and saved and index 3
                     // stays as it was. With a single stage, nothing is changed.
                     for (int i = 0; i < stages.size(); i++) {
                        if (i != stages.size() - 1) {
                           StageEntity entity = stages.get(i);
                           entity.filledBlockCount = entity.allBlockCount;
                           entity.isCompleted = true;
                           entity.isEverCompleted = true;
                           entity.lastEditTime = System.currentTimeMillis();
                           // The stored puzzle is rebuilt as fully filled. Its progress and
                           // fill-order lists are cleared, then one Progress per resolve block is
                           // added in order, and lastFillIndexList receives 0, 1, 2 and so on.
                           Puzzle puzzle = PuzzleParser.parsePuzzle(entity.gameContent);
                           puzzle.getProgressList().clear();
                           puzzle.getLastFillIndexList().clear();
                           for (int j = 0; j < puzzle.getResolveBlockList().size(); j++) {
                              puzzle.getLastFillIndexList().add(Integer.valueOf(j));
                              Progress progress = new Progress();
                              Block block = puzzle.getResolveBlockList().get(j);
                              block.setInitPixListSize(block.getPixListSize());
                              // The block color is computeSeed applied to the palette entry at the
                              // block's color index. The number color is set only if a numColors
                              // list exists and is not empty. The hint pixel is the pixList entry
                              // at hintIndex.
                              block.setColor(StageUtils.computeSeed(puzzle.getColors().get(block.getColorIndex())));
                              if (puzzle.getNumColors() != null && !puzzle.getNumColors().isEmpty()) {
                                 block.setNumColor(StageUtils.computeSeed(puzzle.getNumColors().get(block.getColorIndex())));
                              }
                              block.setHintPix(block.getPixList().get(block.getHintIndex()));
                              progress.setBlock(block);
                              Progress filledProgress = progress.deepClone();
                              puzzle.getProgressList().add(filledProgress);
                           }
                           // The puzzle is serialized to JSON with libGDX's Json, passed through
                           // StageUtils.encrypt and stored in gameContent before the row is
                           // written.
                           entity.gameContent = StageUtils.encrypt(new Json(JsonWriter.OutputType.json).toJson(puzzle));
                           DatabaseManager.instance.getStageDao().updateStage(entity);
                           DatabaseManager.instance.getStageDao().updateStage(entity);
                        }
                     }

                     // The three event levels are worked out from the event id, so the changed
                     // level can be matched to its page.
                     long eventId = holder.activity.eventId;
                     int firstLevel = StageUtils.computeScore(900, eventId);
                     int secondLevel = StageUtils.computeScore(901, eventId);
                     int thirdLevel = StageUtils.computeScore(902, eventId);
                     if (level == firstLevel || level == secondLevel) {
                        EventEntity event = DatabaseManager.instance.getEventDao().getEventById(eventId);
                        int completedCount = DatabaseManager.instance.getEventDao().countEverCompletedStages(level);
                        if ((level != firstLevel || event.firstStageCount != completedCount) && level == secondLevel) {
                           int secondStageCount = event.secondStageCount;
                        }
                     }

                     // On the third level, the event is marked completed once the count of
                     // ever-completed stages equals thirdStageCount. It is then saved through
                     // insertEvent.
                     if (level == thirdLevel) {
                        EventEntity event = DatabaseManager.instance.getEventDao().getEventById(eventId);
                        int completedCount = DatabaseManager.instance.getEventDao().countEverCompletedStages(level);
                        if (event.thirdStageCount == completedCount) {
                           event.isCompleted = true;
                           DatabaseManager.instance.getEventDao().insertEvent(event);
                        }
                     }

                     // After the database writes, onResume is called on the fragment of the
                     // current page.
                     EventActivity activity = holder.activity;
                     activity.pages.get(activity.viewModel.typeLiveData.getValue()).onResume();
                     return;
                  }

               }
            } else {
               EventActivity.EventStateHolder holder = eventHandler;
               boolean bl = holder != null;
               if (bl) {
                  // currentType is read before the toggle. showShareLiveData is flipped first, so
                  // every page below reads the new value. Both LiveData must hold values, because
                  // they are unboxed.
                  int currentType = holder.activity.viewModel.typeLiveData.getValue();
                  boolean lastShare = holder.activity.viewModel.showShareLiveData.getValue();
                  MutableLiveData<Boolean> currentCenterShareLiveData = holder.activity.viewModel.showShareLiveData;
                  currentCenterShareLiveData.setValue(!lastShare);
                  // Only the page at currentType is animated. Every other page gets the new share
                  // state at once through setCollectionVisible.
                  for (int i = 0; i < holder.activity.pages.size(); i++) {
                     EventFragment fragment = (EventFragment) holder.activity.pages.get(i);
                     boolean share = holder.activity.viewModel.showShareLiveData.getValue();
                     boolean isCurrent = (i == currentType);
                     if (isCurrent) {
                        final View layout = fragment.binding.getRoot().findViewById(R.id.root_fl);
                        // A hardware layer for the flip, plus a camera distance of screen density
                        // times 16000, sets the perspective of the rotation. For example, density
                        // 2.0 gives 32000.
                        layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // change the camera distance
                        final float scale = fragment.getResources().getDisplayMetrics().density;
                        layout.setCameraDistance(scale * 16000);
                        // Create an animator to rotate the layout by 90 degree around y-axis
                        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(layout, "rotationY", 0f, 90f);
                        // Create an animator to rotate the layout from 270 degree to 360 degree around y-axis
                        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(layout, "rotationY", 270f, 360f);
                        AnimatorSet oa3 = new AnimatorSet();
                        // The flip turns from 0 to 90 degrees and then from 270 to 360, 300 ms
                        // each, so the page is edge-on between the two halves. LayerResetListener
                        // is attached to the second half and receives the fragment and the layout.
                        oa3.playSequentially(oa1, oa2);
                        oa1.setDuration(150*2);
                        oa2.setDuration(150*2);
                        oa3.start();
                        // switch the page content when the first half of the flip ends
                        oa1.addListener(new CollectionVisibilityListener(fragment, share));

                        oa2.addListener(new LayerResetListener(fragment, layout));
                    } else {
                        fragment.setCollectionVisible(share);
                    }
                  }

               }
            }

         } else {
            EventActivity.EventStateHolder holder = eventHandler;
            boolean bl = holder != null;
            if (bl) {
                new EventHelpDialog().show(holder.activity.getSupportFragmentManager(), "EventHelpDialog");
            }

         }
      } else {
         EventActivity.EventStateHolder holder = eventHandler;
         boolean bl = holder != null;
         if (bl) {
            holder.activity.exitSafely();
         }

      }
   }

   /**
    * True while any change bit is still waiting for executeBindings.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   /**
    * Sets only the full-rebind bit 0x80000. Every top-level mask in executeBindings includes that
    * bit, so all values are recomputed and the one-time listeners are attached again.
    */
   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 524288L;
      }

      this.requestRebind();
   }

   /**
    * Called when an observed LiveData changes. localFieldId is the slot given to
    * updateLiveDataRegistration and maps to dirty bit 1L << localFieldId; for example, slot 6
    * (typeLiveData) sets 64. Returning true requests a rebind; unknown ids return false.
    */
   @Override
   public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
      switch (localFieldId) {
         case 0: {
            return onChangeActivityViewModelSynch((MutableLiveData<Boolean>) object, fieldId);
         }
         case 1: {
            return onChangeActivityViewModelShowShare((MutableLiveData<Boolean>) object, fieldId);
         }
         case 2: {
            return onChangeActivityViewModelNightMode((MutableLiveData<Boolean>) object, fieldId);
         }
         case 3: {
            return onChangeActivityViewModelShowClose((MutableLiveData<Boolean>) object, fieldId);
         }
         case 4: {
            return onChangeActivityViewModelBackground((MutableLiveData<String>) object, fieldId);
         }
         case 5: {
            return onChangeActivityViewModelShowReverse((MutableLiveData<Boolean>) object, fieldId);
         }
         case 6: {
            return onChangeActivityViewModelType((MutableLiveData<Integer>) object, fieldId);
         }
         case 7: {
            return onChangeActivityViewModelShowContent((MutableLiveData<Boolean>) object, fieldId);
         }
         case 8: {
            return onChangeActivityViewModelActiveText((MutableLiveData<String>) object, fieldId);
         }
         case 9: {
            return onChangeActivityViewModelPlayText((MutableLiveData<String>) object, fieldId);
         }
         case 10: {
            return onChangeActivityViewModelRemainingTime((MutableLiveData<String>) object, fieldId);
         }
         case 11: {
            return onChangeActivityViewModelTitle((MutableLiveData<String>) object, fieldId);
         }
         case 12: {
            return onChangeActivityViewModelShowActive((MutableLiveData<Boolean>) object, fieldId);
         }
         case 13: {
            return onChangeActivityViewModelPage((MutableLiveData<Integer>) object, fieldId);
         }
         case 14: {
            return onChangeActivityViewModelShowBack((MutableLiveData<Boolean>) object, fieldId);
         }
      }
      return false;
   }

   /**
    * fieldId 0 means the whole value changed, and only that case sets the bit. Every handler below
    * follows the same pattern with its own bit.
    */
   private boolean onChangeActivityViewModelSynch(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelShowShare(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 2L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelNightMode(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 4L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelShowClose(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 8L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelBackground(MutableLiveData<String> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 16L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelShowReverse(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 32L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelType(MutableLiveData<Integer> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 64L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelShowContent(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 128L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelActiveText(MutableLiveData<String> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 256L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelPlayText(MutableLiveData<String> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 512L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelRemainingTime(MutableLiveData<String> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1024L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelTitle(MutableLiveData<String> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 2048L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelShowActive(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 4096L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelPage(MutableLiveData<Integer> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 8192L;
         }
         return true;
      }
      return false;
   }

   private boolean onChangeActivityViewModelShowBack(MutableLiveData<Boolean> object, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 16384L;
         }
         return true;
      }
      return false;
   }

   /**
    * Stores a variable by its id and sets its dirty bit: 10 is the view model (0x8000), 1 the
    * pager adapter (0x10000) and 3 the event holder (0x20000). Each of these then notifies
    * property listeners and requests a rebind. Ids other than 10, 1, 3 and 2 return false.
    */
   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      if (10 == variableId) {
         activityViewModel = (EventStateViewModel) variable;
         synchronized (this) {
           mDirtyFlags |= 0x8000L;
         }
         notifyPropertyChanged(10);

         super.requestRebind();
      }
      else if (1 == variableId) {
         eventViewModel = (EventPagerAdapter) variable;
         synchronized (this) {
           mDirtyFlags |= 0x10000L;
         }
         notifyPropertyChanged(1);

         super.requestRebind();
      }
      else if (3 == variableId) {
         eventHandler = (EventActivity.EventStateHolder) variable;
         synchronized (this) {
           mDirtyFlags |= 0x20000L;
         }
         notifyPropertyChanged(3);

         super.requestRebind();
      }
      else if (2 == variableId) {
         EventActivity.EventEmptyView handler = (EventActivity.EventEmptyView) variable;
      }
      else {
         return false;
      }
      return true;
   }

}
