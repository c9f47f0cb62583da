/*
 * Binds a finish dialog layout to an EventFinishDialog.FinishViewModel and a FinishAnimListeners.
 * The view model's five LiveData fields are observed through updateLiveDataRegistration slots 0 to
 * 4. A change reaches onFieldChange, which sets one dirty bit and schedules a rebind.
 * executeBindings then re-reads only the LiveData whose bits are set and updates three Lottie
 * views, the album image and the description text. Replacing the view model or calling
 * invalidateAll sets a bit that every block tests, so all observers are re-registered against the
 * current objects. A click on the title text leads to onItemClick, which closes the dialog.
 */
package app.ui.binding;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;

import app.ads.helper.AdUtils;
import app.event.dialog.EventFinishDialog;

public class HelpDialogBinding extends app.ui.binding.EventStateBinding implements app.ui.click.ClickListener.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewIdIndex = new SparseIntArray();
    static {
        // Slots 7 to 14 are views found only by id; slots 0 to 6 are tagged views that carry
        // bindings, and 15 slots in all are passed to mapBindings.
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.root_view, 7);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.dialog_root_view, 8);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.help_title, 9);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.album_view, 10);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.bulb_view, 11);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.orange_arrow, 12);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.blue_arrow, 13);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.descTxt, 14);
    }
    /**
     * Bits: 0x1 title (album path), 0x2 bonusVisible (second star), 0x4 animating (first star), 0x8
     * skipVisible (complete animation), 0x10
     * bonusText, 0x20 eventState variable, 0x40 eventStatus variable, 0x80 full invalidate.
     * Starting at -1 marks everything dirty until the first bind.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final LottieAnimationView firstStarAnim;
    @NonNull
    public final LottieAnimationView secondStarAnim;
    @NonNull
    public final ImageView albumImage;
    @NonNull
    public final TextView descText;
    // listeners
    @Nullable
    public final View.OnClickListener clickListener;

    public HelpDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewIdIndex));
    }
    private HelpDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 5 reserves one observer slot per LiveData, indexes 0 to 4 as used
        // by onFieldChange. titleTxt and lottieAnim are superclass fields built from the slots
        // passed here, so their tags are cleared alongside the local views.
        super(bindingComponent, root, 5
            , (com.minovex.game.mobile.widget.GradientTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[7]
            );
        this.titleTxt.setTag(null);
        this.lottieAnim.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.firstStarAnim = (com.airbnb.lottie.LottieAnimationView) bindings[1];
        this.firstStarAnim.setTag(null);
        this.secondStarAnim = (com.airbnb.lottie.LottieAnimationView) bindings[2];
        this.secondStarAnim.setTag(null);
        this.albumImage = (android.widget.ImageView) bindings[3];
        this.albumImage.setTag(null);
        this.descText = (android.widget.TextView) bindings[4];
        this.descText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new app.ui.click.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 appears in every mask tested by executeBindings. A full invalidate
                // therefore re-reads all five LiveData, re-registers their observers and refreshes
                // every view. It is also the only bit that attaches the click listener.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 10 is the view model, flagged 0x20, and id 2 is the animation listeners,
        // flagged 0x40; any other id is refused with false.
        if (10 == variableId) {
            this.eventState = (EventFinishDialog.FinishViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(10);
            super.requestRebind();
        }
        else if (2 == variableId) {
            this.eventStatus = (EventFinishDialog.FinishAnimListeners) variable;
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 title, 1 bonusVisible, 2
        // animating, 3 skipVisible, 4 bonusText. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEventStateAlbumPath((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeEventStateSecondStarPlaying((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeEventStateFirstStarPlaying((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeEventStateCompletePlaying((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeEventStateDescription((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventStateAlbumPath(MutableLiveData<java.lang.String> EventStateAlbumPath, int fieldId) {
        // Only fieldId 0, the id a LiveData change is reported with, sets the bit; returning true
        // makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventStateSecondStarPlaying(MutableLiveData<java.lang.Boolean> EventStateSecondStarPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventStateFirstStarPlaying(MutableLiveData<java.lang.Boolean> EventStateFirstStarPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventStateCompletePlaying(MutableLiveData<java.lang.Boolean> EventStateCompletePlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventStateDescription(MutableLiveData<java.lang.String> EventStateDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under one lock, so a LiveData change during this pass sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String firstStarJson = null;
        boolean firstStarPlayingValue = false;
        java.lang.String secondStarJson = null;
        boolean secondStarHasState = false;
        boolean secondStarPlayingValue = false;
        java.lang.String albumPathValue = null;
        java.lang.String completeJson = null;
        java.lang.String completeImageFolder = null;
        boolean completePlayingValue = false;
        java.lang.String descriptionValue = null;
        AnimatorListenerAdapter eventStatusAnimListener = null;
        EventFinishDialog.FinishViewModel eventState = this.eventState;
        EventFinishDialog.FinishAnimListeners eventStatus = this.eventStatus;

        // 0xff covers all eight bits, so an all-zero snapshot skips every read.
        if ((dirtyFlags & 0xffL) != 0) {

            // Mask 0xe4 is the first-star bit 0x4 plus 0x20, 0x40 and 0x80. For example, when
            // animating changes, onChangeEventStateFirstStarPlaying sets 0x4. Then 0x4 & 0xe4 is
            // nonzero while 0x4 & 0xa2, 0xa1, 0xa8 and 0xb0 are all zero, so only this read and
            // the first-star bindLottie run.
            if ((dirtyFlags & 0xe4L) != 0) {
                LiveData<java.lang.Boolean> eventStateFirstStarPlaying = null;
                if (eventState != null) {
                    // The asset path is set only when a view model is present; with none, the
                    // Lottie view gets a null path and a playing flag of false.
                    firstStarJson = "animi/star/data_1.json";
                    // read eventState.firstStarPlaying
                    eventStateFirstStarPlaying = eventState.animating;
                }
                // Registration runs on every pass through this block, so the observer in slot 2
                // follows the current view model's LiveData; passing null drops the previous
                // observer when the view model is gone.
                updateLiveDataRegistration(2, eventStateFirstStarPlaying);
                // safeUnbox maps a null LiveData value to false.
                firstStarPlayingValue = ViewDataBinding.safeUnbox(eventStateFirstStarPlaying != null ? eventStateFirstStarPlaying.getValue() : null);
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                LiveData<java.lang.Boolean> eventStateSecondStarPlaying = null;
                if (eventState != null) {
                    secondStarJson = "animi/star/data_2.json";
                    // read eventState.secondStarPlaying
                    eventStateSecondStarPlaying = eventState.bonusVisible;
                    // This is true only when a view model exists. It is passed to bindLottie as
                    // its third argument, where the first-star and completion calls pass false.
                    secondStarHasState = true;
                }
                updateLiveDataRegistration(1, eventStateSecondStarPlaying);
                secondStarPlayingValue = ViewDataBinding.safeUnbox(eventStateSecondStarPlaying != null ? eventStateSecondStarPlaying.getValue() : null);
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<java.lang.String> eventStateAlbumPath = null;
                if (eventState != null) {
                    // read eventState.albumPath
                    eventStateAlbumPath = eventState.title;
                }
                updateLiveDataRegistration(0, eventStateAlbumPath);
                if (eventStateAlbumPath != null) {
                    // A null LiveData or an unset value leaves the album path null.
                    albumPathValue = eventStateAlbumPath.getValue();
                }
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                LiveData<java.lang.Boolean> eventStateCompletePlaying = null;
                if (eventState != null) {
                    completeJson = "animi/completed2/data.json";
                    // read eventState.completePlaying
                    eventStateCompletePlaying = eventState.skipVisible;
                    completeImageFolder = "animi/completed2/images/";
                }
                updateLiveDataRegistration(3, eventStateCompletePlaying);
                completePlayingValue = ViewDataBinding.safeUnbox(eventStateCompletePlaying != null ? eventStateCompletePlaying.getValue() : null);
            }
            if ((dirtyFlags & 0xb0L) != 0) {
                LiveData<java.lang.String> eventStateDescription = null;
                if (eventState != null) {
                    // read eventState.description
                    eventStateDescription = eventState.bonusText;
                }
                updateLiveDataRegistration(4, eventStateDescription);
                if (eventStateDescription != null) {
                    descriptionValue = eventStateDescription.getValue();
                }
            }
        }
        // The listener is read under the same mask as the first star, so assigning eventStatus
        // (0x40) rebinds only the first-star animation, now with the new listener; a null
        // eventStatus leaves the listener null.
        if ((dirtyFlags & 0xe4L) != 0 && eventStatus != null) {
            // read eventStatus.animListener
            eventStatusAnimListener = eventStatus.animListener;
        }

        if ((dirtyFlags & 0x80L) != 0) {
            // The click listener never changes, so only a full invalidate attaches it.
            AdUtils.setNoDoubleClick(this.titleTxt, this.clickListener);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            AdUtils.bindLottie(this.lottieAnim, completeJson, false, completeImageFolder, completePlayingValue, null, null);
        }
        if ((dirtyFlags & 0xe4L) != 0) {
            AdUtils.bindLottie(this.firstStarAnim, firstStarJson, false, null, firstStarPlayingValue, null, eventStatusAnimListener);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            AdUtils.bindLottie(this.secondStarAnim, secondStarJson, secondStarHasState, null, secondStarPlayingValue, null, null);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // The image path comes from the view model's title LiveData.
            AdUtils.setImageFromFile(this.albumImage, albumPathValue);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            TextViewBindingAdapter.setText(this.descText, descriptionValue);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // eventStatus != null
        boolean eventStatusJavaLangObjectNull = false;
        // eventStatus
        EventFinishDialog.FinishAnimListeners eventStatus = this.eventStatus;

        // With no eventStatus set, the click does nothing and the source id is not checked.
        // Otherwise skipVisible is set false first. The exit animator is cancelled only if it
        // exists and is running, and then the dialog is dismissed.
        eventStatusJavaLangObjectNull = (eventStatus) != (null);
        if (eventStatusJavaLangObjectNull) {
            eventStatus.dialog.dialogViewModel.skipVisible.setValue(java.lang.Boolean.FALSE);
            AnimatorSet dialogAnimatorSet = eventStatus.dialog.exitAnimator;
            if (dialogAnimatorSet != null && dialogAnimatorSet.isRunning()) {
                eventStatus.dialog.exitAnimator.cancel();
            }
            eventStatus.dialog.dismiss();
        }
    }
}
