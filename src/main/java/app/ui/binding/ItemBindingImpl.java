/*
 * Binds one collection item layout to an EventViewModel and two adapters, pushing LiveData values
 * into two RecyclerViews, a status icon, a Lottie animation, a title and background views. The
 * LiveData observers and the three setVariable setters only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock, reads just the
 * LiveData the bits point to, and writes just the affected views. Bits up to 0x8000 are stored in
 * mDirtyFlags; higher bits are derived inside a single executeBindings pass to gate values that
 * depend on a boolean branch.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import app.event.achieve.CollectionAdapter;
import app.event.achieve.StageGridItem;
import app.ui.event.viewmodel.EventViewModel;
import app.ads.helper.AdUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Holds ten views found by mapBindings, six of them in its own fields and four passed up to
 * RecyclerBaseBinding, and tracks twelve observed LiveData fields numbered 0 to 11.
 */
public class ItemBindingImpl extends RecyclerBaseBinding {

    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final View dividerView;
    @NonNull
    public final FrameLayout panelFrame;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LottieAnimationView animationView;
    /**
     * Pending work bits: 0x1 to 0x800 mark the twelve LiveData fields in onFieldChange order,
     * 0x1000, 0x2000 and 0x4000 mark dialogData, playerList and profile, and 0x8000 forces
     * everything; the starting value -1 sets every bit until the constructor replaces it.
     */
    public long mDirtyFlags = -1L;

    /**
     * Looks up the tagged views of the inflated root into an array indexed 0 to 9, which the
     * private constructor then casts by position.
     */
    public ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, null));
    }

    private ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 12 is the count of observable local fields, matching the localFieldId cases 0 to 11 in
        // onFieldChange and the registration ids used in executeBindings.
        super(bindingComponent, root, 12,
                (RecyclerView) bindings[3],
                (RecyclerView) bindings[4],
                (ImageView) bindings[9],
                (FrameLayout) bindings[1]);
        // Each mapped view has its lookup tag cleared once it has been assigned.
        this.listView.setTag(null);
        this.gridView.setTag(null);
        this.closeButton.setTag(null);
        this.frameContainer = (FrameLayout) bindings[0];
        frameContainer.setTag(null);
        this.iconImage = (ImageView) bindings[2];
        iconImage.setTag(null);
        this.dividerView = (View) bindings[5];
        dividerView.setTag(null);
        this.panelFrame = (FrameLayout) bindings[6];
        panelFrame.setTag(null);
        this.titleText = (TextView) bindings[7];
        titleText.setTag(null);
        this.animationView = (LottieAnimationView) bindings[8];
        animationView.setTag(null);
        this.container2.setTag(null);
        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        synchronized (this) {
            // 0x8000 requests a full rebind
            mDirtyFlags = 32768;
        }
        // Schedules the first executeBindings pass, which applies every view group because the
        // full-rebind bit is set.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and clears the pending bits under the same lock the change callbacks use,
            // so a change arriving during this pass sets new bits for the next pass instead of
            // being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Local copies of the three variables; any of them may be null, and every LiveData read
        // below then falls back to null, zero or false.
        EventViewModel dialogData = this.dialogData;
        StageGridItem playerList = this.playerList;
        CollectionAdapter profile = this.profile;

        int dividerColor;
        List dialogStageItemsNumberValue;
        boolean dialogLoadingVisibleValue;
        String dialogIsFlippingValue;
        int dialogStageItemsPerLineValue;
        String dialogLoadingAnimValue;
        int dialogStateVisibility;
        List dialogCurrStageValue;
        Drawable dialogStateDrawable;
        String dialogPostcardValue;
        int dialogEnabledIconVisibility;
        boolean dialogEnabledValue;
        Drawable containerBackground;
        int dialogEnabledPanelVisibility;

        // 0xffff covers every stored bit; when none is set, every value takes its default in the
        // else branch.
        if ((dirtyFlags & 0xffffL) != 0) {
            // 0x9001 is the full-rebind bit 0x8000, the dialogData bit 0x1000 and the state field
            // bit 0x1; each later mask is built the same way from the field bits that feed one
            // group of views.
            if ((dirtyFlags & 0x9001L) != 0) {
                LiveData<Integer> dialogStateLiveData = null;
                if (dialogData != null) {
                    dialogStateLiveData = dialogData.stateLiveData;
                }
                // Re-points observer 0 at the current LiveData, so replacing dialogData moves the
                // observation to the new object, and a null LiveData drops it.
                updateLiveDataRegistration(0, dialogStateLiveData);
                // safeUnbox turns a missing value into 0, so with no view model the state is 0.
                int dialogStateValue = safeUnbox(dialogStateLiveData != null ? dialogStateLiveData.getValue() : null);
                // state 1001 hides the status icon and animation, state 1003 shows the reload icon
                boolean dialogStateIsHidden = dialogStateValue == 1001;
                boolean dialogStateIsReload = dialogStateValue == 1003;
                if ((dirtyFlags & 0x9001L) != 0) {
                    dirtyFlags |= dialogStateIsHidden ? 0x800000L : 0x400000L;
                }
                if ((dirtyFlags & 0x9001L) != 0) {
                    dirtyFlags |= dialogStateIsReload ? 0x200000L : 0x100000L;
                }
                dialogStateVisibility = dialogStateIsHidden ? View.GONE : View.VISIBLE;
                // Example: state 1003 gives the reload drawable with icon and animation visible;
                // state 1001 gives the lock drawable with both hidden; 0 or any other value gives
                // the lock drawable, visible.
                dialogStateDrawable = AppCompatResources.getDrawable(this.closeButton.getContext(),
                        dialogStateIsReload ? R.drawable.reload : R.drawable.lock);
            } else {
                dialogStateDrawable = null;
                dialogStateVisibility = 0;
            }

            // One mask covers both loading fields, 0x4 and 0x80, because bindLottie needs the
            // animation path and the visibility flag together; a change to either re-reads both.
            if ((dirtyFlags & 0x9084L) != 0) {
                LiveData<Boolean> dialogLoadingVisibleLiveData = null;
                LiveData<String> dialogLoadingAnimLiveData = null;
                if (dialogData != null) {
                    dialogLoadingVisibleLiveData = dialogData.loadingVisibleLiveData;
                    dialogLoadingAnimLiveData = dialogData.loadingAnimLiveData;
                }
                updateLiveDataRegistration(2, dialogLoadingVisibleLiveData);
                updateLiveDataRegistration(7, dialogLoadingAnimLiveData);

                Boolean dialogLoadingVisibleBoxed = dialogLoadingVisibleLiveData != null ? dialogLoadingVisibleLiveData.getValue() : null;
                dialogLoadingAnimValue = dialogLoadingAnimLiveData != null ? dialogLoadingAnimLiveData.getValue() : null;
                // A missing visibility value unboxes to false.
                dialogLoadingVisibleValue = safeUnbox(dialogLoadingVisibleBoxed);
            } else {
                dialogLoadingAnimValue = null;
                dialogLoadingVisibleValue = false;
            }

            if ((dirtyFlags & 0x9008L) != 0) {
                LiveData<String> dialogPostcardLiveData = null;
                if (dialogData != null) {
                    dialogPostcardLiveData = dialogData.postcardLiveData;
                }
                updateLiveDataRegistration(3, dialogPostcardLiveData);

                dialogPostcardValue = dialogPostcardLiveData != null ? dialogPostcardLiveData.getValue() : null;
            } else {
                dialogPostcardValue = null;
            }

            // 0x9212 also holds the all-completed bit 0x2 and the open-previous bit 0x200, because
            // the grid and list visibilities below are gated by the enabled value; a change in
            // either field re-reads enabled so the gate is re-evaluated.
            if ((dirtyFlags & 0x9212L) != 0) {
                LiveData<Boolean> dialogEnabledLiveData = null;
                if (dialogData != null) {
                    dialogEnabledLiveData = dialogData.enabledLiveData;
                }
                updateLiveDataRegistration(4, dialogEnabledLiveData);

                dialogEnabledValue = safeUnbox(dialogEnabledLiveData != null ? dialogEnabledLiveData.getValue() : null);

                // Only the enabled bit, or a full or view-model rebind, recomputes the icon and
                // panel visibilities, which are opposite: enabled shows iconImage and hides
                // panelFrame.
                if ((dirtyFlags & 0x9010L) != 0) {
                    if (dialogEnabledValue) {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x80000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x40000L | 0x40000000L;
                    }
                }

                // Bit 0x8000000 is set only when enabled is true, which lets the all-completed
                // value be read below; when false that read is skipped and the grid is hidden
                // anyway.
                if ((dirtyFlags & 0x9012L) != 0) {
                    dirtyFlags |= dialogEnabledValue ? 0x8000000L : 0x4000000L;
                }

                // Likewise bit 0x200000000 is set only when enabled is true, allowing the
                // open-previous value to be read; when false the list is hidden without reading
                // it.
                if ((dirtyFlags & 0x9210L) != 0) {
                    dirtyFlags |= dialogEnabledValue ? 0x200000000L : 0x100000000L;
                }

                if ((dirtyFlags & 0x9010L) != 0) {
                    dialogEnabledIconVisibility = dialogEnabledValue ? View.VISIBLE : View.GONE;
                    dialogEnabledPanelVisibility = dialogEnabledValue ? View.GONE : View.VISIBLE;
                } else {
                    dialogEnabledIconVisibility = 0;
                    dialogEnabledPanelVisibility = 0;
                }
            } else {
                dialogEnabledValue = false;
                dialogEnabledIconVisibility = 0;
                dialogEnabledPanelVisibility = 0;
            }

            // 0xb020 pairs the stage-items bit 0x20 with the playerList bit 0x2000, so the grid
            // adapter is rebound when either the list or the adapter changes.
            if ((dirtyFlags & 0xb020L) != 0) {
                LiveData dialogCurrStageLiveData = null;
                if (dialogData != null) {
                    dialogCurrStageLiveData = dialogData.stageItemsLiveData;
                }
                updateLiveDataRegistration(5, dialogCurrStageLiveData);

                dialogCurrStageValue = dialogCurrStageLiveData != null ? (List) dialogCurrStageLiveData.getValue() : null;
            } else {
                dialogCurrStageValue = null;
            }

            if ((dirtyFlags & 0x9040L) != 0) {
                LiveData<Boolean> dialogIsColoredLiveData = null;
                if (dialogData != null) {
                    dialogIsColoredLiveData = dialogData.visibleLiveData;
                }
                updateLiveDataRegistration(6, dialogIsColoredLiveData);

                boolean dialogIsColoredValue = safeUnbox(dialogIsColoredLiveData != null ? dialogIsColoredLiveData.getValue() : null);

                if ((dirtyFlags & 0x9040L) != 0) {
                    if (dialogIsColoredValue) {
                        dirtyFlags = dirtyFlags | 0x20000L | 0x20000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10000L | 0x10000000L;
                    }
                }

                // A change to the visibleLiveData field, or a full or view-model rebind, reapplies
                // the divider color and container background from resources.
                dividerColor = getColorFromResource(this.dividerView, R.color.FFFFFFFF);
                containerBackground = AppCompatResources.getDrawable(this.container2.getContext(), R.drawable.collection_bg);
            } else {
                containerBackground = null;
                dividerColor = 0;
            }

            if ((dirtyFlags & 0x9100L) != 0) {
                LiveData<String> dialogIsFlippingLiveData = null;
                if (dialogData != null) {
                    dialogIsFlippingLiveData = dialogData.tipLiveData;
                }
                updateLiveDataRegistration(8, dialogIsFlippingLiveData);

                dialogIsFlippingValue = dialogIsFlippingLiveData != null ? dialogIsFlippingLiveData.getValue() : null;
            } else {
                dialogIsFlippingValue = null;
            }

            // 0xd400 joins the stageListLiveData bit 0x400 with the profile bit 0x4000, so the
            // list adapter is rebound when either changes.
            if ((dirtyFlags & 0xd400L) != 0) {
                LiveData dialogStageItemsNumberLiveData = null;
                if (dialogData != null) {
                    dialogStageItemsNumberLiveData = dialogData.stageListLiveData;
                }
                updateLiveDataRegistration(10, dialogStageItemsNumberLiveData);

                dialogStageItemsNumberValue = dialogStageItemsNumberLiveData != null ? (List) dialogStageItemsNumberLiveData.getValue() : null;
            } else {
                dialogStageItemsNumberValue = null;
            }

            if ((dirtyFlags & 0x9800L) != 0) {
                LiveData<Integer> dialogStageItemsPerLineLiveData = null;
                if (dialogData != null) {
                    dialogStageItemsPerLineLiveData = dialogData.columnCountLiveData;
                }
                updateLiveDataRegistration(11, dialogStageItemsPerLineLiveData);

                // A missing column count unboxes to 0, which is passed unchanged to setSpanCount2
                // for both lists.
                dialogStageItemsPerLineValue = safeUnbox(dialogStageItemsPerLineLiveData != null ? dialogStageItemsPerLineLiveData.getValue() : null);
            } else {
                dialogStageItemsPerLineValue = 0;
            }
        } else {
            dialogStageItemsNumberValue = null;
            dialogCurrStageValue = null;
            containerBackground = null;
            dialogStateDrawable = null;
            dialogPostcardValue = null;
            dialogIsFlippingValue = null;
            dialogLoadingAnimValue = null;
            dialogStageItemsPerLineValue = 0;
            dialogEnabledPanelVisibility = 0;
            dialogStateVisibility = 0;
            dialogEnabledValue = false;
            dialogEnabledIconVisibility = 0;
            dividerColor = 0;
            dialogLoadingVisibleValue = false;
        }

        int dialogGridVisibility;
        // Starts the grid visibility from the all-completed value, completed hiding the grid; the
        // enabled gate below can still override it.
        if ((dirtyFlags & 0x8000000L) != 0) {
            LiveData<Boolean> dialogAllItemsCompletedLiveData = null;
            if (dialogData != null) {
                dialogAllItemsCompletedLiveData = dialogData.allCompletedLiveData;
            }
            // Registration 1 is refreshed only in a pass where enabled is true, so while disabled
            // the observer keeps its earlier attachment.
            updateLiveDataRegistration(1, dialogAllItemsCompletedLiveData);

            boolean dialogAllItemsCompletedValue = safeUnbox(dialogAllItemsCompletedLiveData != null ? dialogAllItemsCompletedLiveData.getValue() : null);

            if ((dirtyFlags & 0x8000000L) != 0) {
                dirtyFlags |= dialogAllItemsCompletedValue ? 0x800000000L : 0x400000000L;
            }

            dialogGridVisibility = dialogAllItemsCompletedValue ? View.GONE : View.VISIBLE;
        } else {
            dialogGridVisibility = 0;
        }

        int dialogListVisibility;
        // Same pattern for the list: open-previous true shows it, false hides it, and registration
        // 9 is refreshed only while enabled is true.
        if ((dirtyFlags & 0x200000000L) != 0) {
            LiveData<Boolean> dialogIsOpenPreviousLiveData = null;
            if (dialogData != null) {
                dialogIsOpenPreviousLiveData = dialogData.openPreviousLiveData;
            }
            updateLiveDataRegistration(9, dialogIsOpenPreviousLiveData);

            boolean dialogIsOpenPreviousValue = safeUnbox(dialogIsOpenPreviousLiveData != null ? dialogIsOpenPreviousLiveData.getValue() : null);

            if ((dirtyFlags & 0x200000000L) != 0) {
                dirtyFlags |= dialogIsOpenPreviousValue ? 0x2000000L : 0x1000000L;
            }

            dialogListVisibility = dialogIsOpenPreviousValue ? View.VISIBLE : View.GONE;
        } else {
            dialogListVisibility = 0;
        }

        // Final grid visibility: enabled false gives GONE whatever all-completed is; enabled true
        // with all-completed true gives GONE; enabled true with all-completed false gives VISIBLE.
        if ((dirtyFlags & 0x9012L) != 0) {
            if (!dialogEnabledValue) {
                dialogGridVisibility = View.GONE;
            }
        } else {
            dialogGridVisibility = 0;
        }

        // Final list visibility: enabled false gives GONE; enabled true gives VISIBLE only when
        // open-previous is true.
        if ((dirtyFlags & 0x9210L) != 0) {
            if (!dialogEnabledValue) {
                dialogListVisibility = View.GONE;
            }
        } else {
            dialogListVisibility = 0;
        }

        if ((dirtyFlags & 0x9800L) != 0) {
            // Both RecyclerViews get the same span count from columnCountLiveData.
            AdUtils.setSpanCount2(this.listView, dialogStageItemsPerLineValue);
            AdUtils.setSpanCount2(this.gridView, dialogStageItemsPerLineValue);
        }

        if ((dirtyFlags & 0x9210L) != 0) {
            this.listView.setVisibility(dialogListVisibility);
        }

        if ((dirtyFlags & 0xd400L) != 0) {
            // The list is bound with the profile adapter and the stage-list value, either of which
            // may be null.
            AdUtils.bindRecyclerAdapter(this.listView, profile, dialogStageItemsNumberValue);
        }

        if ((dirtyFlags & 0x9012L) != 0) {
            this.gridView.setVisibility(dialogGridVisibility);
        }

        if ((dirtyFlags & 0xb020L) != 0) {
            // The grid is bound with the playerList adapter and the stage-items value.
            AdUtils.bindRecyclerAdapter(this.gridView, playerList, dialogCurrStageValue);
        }

        if ((dirtyFlags & 0x9001L) != 0) {
            // The close button drawable and the visibility shared by the button and the animation
            // view all derive from the single state value.
            ImageViewBindingAdapter.setImageDrawable(this.closeButton, dialogStateDrawable);
            this.closeButton.setVisibility(dialogStateVisibility);
            this.animationView.setVisibility(dialogStateVisibility);
        }

        if ((dirtyFlags & 0x9008L) != 0) {
            // The postcard string is handed to setImageFromFile; iconImage's visibility is set
            // separately from the enabled value.
            AdUtils.setImageFromFile(this.iconImage, dialogPostcardValue);
        }

        if ((dirtyFlags & 0x9010L) != 0) {
            this.iconImage.setVisibility(dialogEnabledIconVisibility);
            this.panelFrame.setVisibility(dialogEnabledPanelVisibility);
        }

        if ((dirtyFlags & 0x9040L) != 0) {
            // The divider gets a solid drawable made from the resolved color int, and container2
            // gets the collection_bg drawable.
            ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(dividerColor));
            ViewBindingAdapter.setBackground(this.container2, containerBackground);
        }

        if ((dirtyFlags & 0x9100L) != 0) {
            // titleText receives the tipLiveData string; a null value is passed through as is.
            TextViewBindingAdapter.setText(this.titleText, dialogIsFlippingValue);
        }

        if ((dirtyFlags & 0x9084L) != 0) {
            // The loading visibility flag is passed twice, in the third and fifth positions, and
            // the remaining three arguments are always null here.
            AdUtils.bindLottie(this.animationView, dialogLoadingAnimValue, dialogLoadingVisibleValue,
                    null, dialogLoadingVisibleValue, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including the full-rebind bit left by the constructor
            // or invalidateAll until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs 0x8000, since that bit is in every mask and already
            // recomputes every view group.
            mDirtyFlags = 32768;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the updateLiveDataRegistration calls: 0 state, 1 allCompleted, 2
        // loadingVisible, 3 postcard, 4 enabled, 5 stageItems, 6 visible, 7 loadingAnim, 8 tip, 9
        // openPrevious, 10 stageList, 11 columnCount; unknown ids return false, and true asks the
        // base class for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeState((MutableLiveData<?>) object, fieldId);
            case 1:
                return onChangeAllItemsCompleted((MutableLiveData<?>) object, fieldId);
            case 2:
                return onChangeIsFlipping((MutableLiveData<?>) object, fieldId);
            case 3:
                return onChangeBackgroundPath((MutableLiveData<?>) object, fieldId);
            case 4:
                return onChangeEnabled((MutableLiveData<?>) object, fieldId);
            case 5:
                return onChangeCurrStage((MutableLiveData<?>) object, fieldId);
            case 6:
                return onChangeIsColored((MutableLiveData<?>) object, fieldId);
            case 7:
                return onChangeGoldAnimPath((MutableLiveData<?>) object, fieldId);
            case 8:
                return onChangeIsFlipping1((MutableLiveData<?>) object, fieldId);
            case 9:
                return onChangeIsDialogOpen((MutableLiveData<?>) object, fieldId);
            case 10:
                return onChangeColorFlag((MutableLiveData<?>) object, fieldId);
            case 11:
                return onChangeStageItemsPerLine((MutableLiveData<?>) object, fieldId);
        }
        return false;
    }

    // fieldId 0 means the whole observable changed
    private boolean onChangeState(MutableLiveData<?> liveData, int fieldId) {
        // Each handler sets one bit, 0x1 here up to 0x800 for id 11, so several changes before the
        // next pass merge into a single executeBindings.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAllItemsCompleted(MutableLiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsFlipping(MutableLiveData<?> liveData, int fieldId) {
        // Handles id 2, registered on loadingVisibleLiveData; bit 0x4 reruns the Lottie binding
        // group.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBackgroundPath(MutableLiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(MutableLiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCurrStage(MutableLiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsColored(MutableLiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGoldAnimPath(MutableLiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsFlipping1(MutableLiveData<?> liveData, int fieldId) {
        // Handles id 8, registered on tipLiveData; bit 0x100 reruns only the title text.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsDialogOpen(MutableLiveData<?> liveData, int fieldId) {
        // Handles id 9, registered on openPreviousLiveData; bit 0x200 is in the 0x9212 and 0x9210
        // masks, so it re-evaluates the enabled gate and the list visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeColorFlag(MutableLiveData<?> liveData, int fieldId) {
        // Handles id 10, registered on stageListLiveData; bit 0x400 rebinds the list adapter.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStageItemsPerLine(MutableLiveData<?> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than 10, 1 and 4 returns false; each accepted id stores the value, marks
        // its own bit, notifies property observers and requests a rebind.
        boolean variableSet = true;
        if (10 == variableId) {
            this.dialogData = (EventViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            notifyPropertyChanged(10);
            super.requestRebind();
        } else if (1 == variableId) {
            this.playerList = (StageGridItem) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else if (4 == variableId) {
            this.profile = (CollectionAdapter) variable;
            // The profile adapter is attached to listView right away, before the pending pass
            // calls bindRecyclerAdapter with it.
            this.listView.setAdapter(this.profile);
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
