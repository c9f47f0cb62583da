/*
 * Turns the state of one stage cell into view visibility, backgrounds, a progress bar and a Lottie
 * animation. Setters and LiveData callbacks only OR bits into mDirtyFlags under a lock and request
 * a rebind. executeBindings later takes and clears those bits, derives every value into locals,
 * and writes only to the view groups whose guard masks matched. The view model is a plain field
 * read on each pass, while isLoading and isEmpty are observed through two LiveData slots, so their
 * changes come back in through onFieldChange. Within one pass, later steps override earlier ones,
 * as with the rootFrame background, so the order of the blocks matters.
 */
package app.ui.binding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.data.entity.StageBasicEntity;
import com.minovex.game.mobile.widget.ProgressView;
import com.minovex.game.mobile.widget.squareFrameLayout;

import app.model.stage.LoadingViewModel;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Binds one stage item cell. The eight edge views (slots 1 to 8: up, down, left, right, upLeft,
 * upRight, downLeft, downRight) are hidden where the LoadingViewModel marks that neighbour as
 * completed. The Lottie view follows selected and isLoading, and the border
 * and text backgrounds are reapplied when isEmpty changes. Dirty bits: 0x1 isLoading, 0x2 isEmpty,
 * 0x4 view model, 0x8 full invalidation. Higher bits are set only inside executeBindings.
 */
public class StageItemBindingImpl extends EventLoadingBinding  {

    /**
     * Starts at -1, so every bit is set and hasPendingBindings is true until the constructor's
     * invalidateAll replaces it. It is read and written only inside synchronized(this).
     * executeBindings snapshots and clears it, so bits set during a pass start the next pass.
     */
    public long mDirtyFlags = -1L;
    /**
     * Root view of the cell from bindings[0]; its background becomes the transparent colour
     * resource once the stage has ever been completed.
     */
    @NonNull
    public final squareFrameLayout mboundView0;
    /**
     * Bindings 1 to 8 follow the order in which executeBindings reads the view model's neighbour
     * flags: mborder follows up, mtxtBadge down, mtxtElapse left, mtxtIndex right, mtxtScore
     * upLeft, mtxtStar upRight, my2007 downLeft and mextraView downRight.
     */
    @NonNull
    public final View mborder;
    /**
     * Taken from bindings[11]; it receives the view model's progress on every view-model pass,
     * whether or not it is visible.
     */
    @NonNull
    public final ProgressView mprogressView;
    @NonNull
    public final View mtxtBadge;
    @NonNull
    public final View mtxtElapse;
    @NonNull
    public final View mtxtIndex;
    @NonNull
    public final View mtxtScore;
    @NonNull
    public final View mtxtStar;
    @NonNull
    public final View my2007;
    @NonNull
    public final View mextraView;
    /**
     * mapBindings collects the twelve tagged views of the layout into an array indexed 0 to 11,
     * which the private constructor unpacks by position.
     */
    public StageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, null));
    }
    private StageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two LiveData slots, 0 for isLoading and 1 for isEmpty. Bindings 9 and
        // 10 go to the EventLoadingBinding constructor, and the next two lines use them as
        // rootFrame and lottieView.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            );
        // Clears the marker tags that mapBindings used to locate each view.
        this.rootFrame.setTag(null);
        this.lottieView.setTag(null);
        this.mboundView0 = (squareFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mborder = (View) bindings[1];
        this.mborder.setTag(null);
        this.mprogressView = (ProgressView) bindings[11];
        this.mprogressView.setTag(null);
        this.mtxtBadge = (View) bindings[2];
        this.mtxtBadge.setTag(null);
        this.mtxtElapse = (View) bindings[3];
        this.mtxtElapse.setTag(null);
        this.mtxtIndex = (View) bindings[4];
        this.mtxtIndex.setTag(null);
        this.mtxtScore = (View) bindings[5];
        this.mtxtScore.setTag(null);
        this.mtxtStar = (View) bindings[6];
        this.mtxtStar.setTag(null);
        this.my2007 = (View) bindings[7];
        this.my2007.setTag(null);
        this.mextraView = (View) bindings[8];
        this.mextraView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind; until that pass runs, the views keep their layout
        // defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 alone passes every guard in executeBindings (0x8 &
                // 0xc, 0x8 & 0xa and 0x8 & 0xd are all nonzero), so the other pending bits add
                // nothing.
                mDirtyFlags = 0x8L;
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
        // The ids 6, 7 and 8 are the ones the setters pass to notifyPropertyChanged. Any other id
        // leaves the binding unchanged and returns false, telling the caller the variable does not
        // belong to this layout.
        if (8 == variableId) {
            setLoadingViewModel((app.model.stage.LoadingViewModel) variable);
        }
        else if (6 == variableId) {
            setIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        }
        else if (7 == variableId) {
            setIsEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLoading(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsLoading) {
        // Moves slot 0's observer from the old LiveData to the new one. A null argument leaves the
        // slot without a source, and executeBindings then reads isLoading as false.
        updateLiveDataRegistration(0, IsLoading);
        this.isLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setIsEmpty(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsEmpty) {
        // Slot 1, so later value changes arrive at onFieldChange with localFieldId 1 and set bit
        // 0x2.
        updateLiveDataRegistration(1, IsEmpty);
        this.isEmpty = IsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setLoadingViewModel(@Nullable app.model.stage.LoadingViewModel LoadingViewModel) {
        // No observer is registered for the view model, so changes to its fields reach the views
        // only when this setter runs again or the binding is invalidated.
        this.loadingViewModel = LoadingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 1 :
            return onChangeIsEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsLoading, int fieldId) {
        // A LiveData update arrives with fieldId 0, meaning the whole value changed. Returning
        // true tells the caller that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a change arriving while this
            // pass runs sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied to locals so that a setter running meanwhile cannot swap a value partway through
        // the pass.
        LoadingViewModel loadingViewModel = this.loadingViewModel;
        MutableLiveData<Boolean> isLoading = this.isLoading;
        MutableLiveData<Boolean> isEmpty = this.isEmpty;
        boolean loadingViewModelHideBadge = false;
        boolean loadingViewModelHideScore = false;
        boolean loadingViewModelHideIndexNum = false;
        boolean loadingViewModelHideStarText = false;
        boolean loadingViewModelHideExtra = false;
        boolean loadingViewModelHideElapsed = false;
        boolean loadingViewModelHideStateStar = false;
        boolean loadingViewModelHideBorder = false;
        int progressValue = 0;
        boolean hasProgress = false;
        boolean progressBelowHundred = false;
        int badgeVisibility = 0;
        int scoreVisible = 0;
        int indexNumVisibility = 0;
        int stateStarTextVisibility = 0;
        int extraVisibility = 0;
        int elapsedVisible = 0;
        int stateStarVisible = 0;
        int borderVisibility = 0;
        int rootFrameVisibility = 0;
        int progressValueVisibility = 0;
        StageBasicEntity loadingViewModelStageEntity = null;
        boolean entityCompletedFlag = false;
        int entityDifficulty = 0;
        boolean entityDifficultyIsOne = false;
        boolean entityDifficultyIsTwo = false;
        boolean loadingViewModelIsChosen = false;
        Boolean isLoadingValue = null;
        boolean isLoadingGetValue = false;
        Boolean isEmptyGetValue = null;
        boolean isEmptyValue = false;
        int drawableMboundView0AndroidColorTransparent = 0;
        int drawableBorderAndroidColorWhite = 0;
        int drawableMtxtBadgeAndroidColorWhite = 0;
        int drawableMtxtElapseAndroidColorWhite = 0;
        int drawableMtxtIndexAndroidColorWhite = 0;
        int drawableMtxtScoreAndroidColorWhite = 0;
        int drawableMtxtStarAndroidColorWhite = 0;
        int drawableMy2007AndroidColorWhite = 0;
        int drawableMextraViewAndroidColorWhite = 0;
        Drawable rootFrameBackground = null;

        // 0xd covers isLoading, the view model and full invalidation, which are the inputs of the
        // Lottie step: isLoading's value and the view model's selected flag.
        if ((dirtyFlags & 0xdL) != 0) {

            // Neighbour flags, progress, stage and completion are reread only when the view model
            // or full invalidation is dirty. An isLoading change alone skips them, and the apply
            // block guarded by 0xc then writes nothing from them.
            if ((dirtyFlags & 0xcL) != 0) {
                // With a null view model every neighbour flag stays false. All these views then show,
                // progress is 0, and the item counts as neither chosen nor completed.
                if (loadingViewModel != null) {
                    // read loadingViewModel.down
                    loadingViewModelHideBadge = loadingViewModel.down;
                    // read loadingViewModel.upLeft
                    loadingViewModelHideScore = loadingViewModel.upLeft;
                    // read loadingViewModel.stage
                    loadingViewModelStageEntity = loadingViewModel.stage;
                    // read loadingViewModel.right
                    loadingViewModelHideIndexNum = loadingViewModel.right;
                    // read loadingViewModel.upRight
                    loadingViewModelHideStarText = loadingViewModel.upRight;
                    // read loadingViewModel.progress
                    progressValue = loadingViewModel.progress;
                    // read loadingViewModel.downRight
                    loadingViewModelHideExtra = loadingViewModel.downRight;
                    // read loadingViewModel.left
                    loadingViewModelHideElapsed = loadingViewModel.left;
                    // read loadingViewModel.downLeft
                    loadingViewModelHideStateStar = loadingViewModel.downLeft;
                    // read loadingViewModel.up
                    loadingViewModelHideBorder = loadingViewModel.up;
                }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideBadge) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideScore) {
                        dirtyFlags |= 0x800000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideIndexNum) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideStarText) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideExtra) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideElapsed) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideStateStar) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelHideBorder) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }

            // A true neighbour flag gives GONE and false gives VISIBLE. With down true, for
            // example, mtxtBadge is removed from layout rather than just made invisible.
            badgeVisibility = ((loadingViewModelHideBadge) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            scoreVisible = ((loadingViewModelHideScore) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            indexNumVisibility = ((loadingViewModelHideIndexNum) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            stateStarTextVisibility = ((loadingViewModelHideStarText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read loadingViewModel.progress > 0
                hasProgress = (progressValue > 0);
            extraVisibility = ((loadingViewModelHideExtra) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            elapsedVisible = ((loadingViewModelHideElapsed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            stateStarVisible = ((loadingViewModelHideStateStar) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            borderVisibility = ((loadingViewModelHideBorder) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // 0x800 is set only when progress is above 0, and it alone lets the progress < 100
            // test below run. At 0 the bar ends up hidden without that test.
            if ((dirtyFlags & 0xcL) != 0) {
                if(hasProgress) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // A null stage leaves entityCompletedFlag false, so the cell counts as not
                // completed and rootFrame stays visible.
                if (loadingViewModelStageEntity != null) {
                    // read loadingViewModel.stage.isEverCompleted
                    entityCompletedFlag = loadingViewModelStageEntity.isEverCompleted;
                }
            if ((dirtyFlags & 0xcL) != 0) {
                if(entityCompletedFlag) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000000000L;
                }
            }
            // A stage that has ever been completed hides rootFrame, together with whatever
            // background the later steps give it.
            rootFrameVisibility = ((entityCompletedFlag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // Completed stages get the transparent colour resource as the cell background and
                // all others get the FFFFFFFF resource; the apply step converts the value to a
                // drawable.
                if (entityCompletedFlag) {
                    // read @color/transparent
                    drawableMboundView0AndroidColorTransparent = ViewDataBinding.getColorFromResource(mboundView0, R.color.transparent);
                }
                else {
                    // read @color/FFFFFFFF
                    drawableMboundView0AndroidColorTransparent = ViewDataBinding.getColorFromResource(mboundView0, R.color.FFFFFFFF);
                }
            }

                // selected is read under 0xd rather than 0xc, so an isLoading change alone still
                // knows whether the cell is chosen for the Lottie step. A null view model reads as
                // not chosen.
                if (loadingViewModel != null) {
                    // read loadingViewModel.selected
                    loadingViewModelIsChosen = loadingViewModel.selected;
                }
            // 0x40000000 marks a cell that is not chosen. It is set only when the view model or
            // full invalidation is dirty, and it gates the difficulty lookup below.
            if ((dirtyFlags & 0xcL) != 0) {
                if(loadingViewModelIsChosen) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }

                // safeUnbox turns a null Boolean into false, so a missing LiveData, or one holding
                // no value, counts as not loading.
                if (isLoading != null) {
                    // read isLoading.getValue()
                    isLoadingValue = isLoading.getValue();
                }
                // read safeUnbox(isLoading.getValue())
                isLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(isLoadingValue);
        }
        // Runs for an isEmpty change or full invalidation; it computes isEmptyValue and records
        // its branch in the bit pairs below.
        if ((dirtyFlags & 0xaL) != 0) {
                if (isEmpty != null) {
                    // read isEmpty.getValue()
                    isEmptyGetValue = isEmpty.getValue();
                }
                // read safeUnbox(isEmpty.getValue())
                isEmptyValue = androidx.databinding.ViewDataBinding.safeUnbox(isEmptyGetValue);
            if ((dirtyFlags & 0xaL) != 0) {
                if(isEmptyValue) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000L;
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x10000000000L;
                }
            }

            // Both branches of isEmpty lead to the same FFFFFFFF colour resource for all eight
            // edge views, so a change of isEmpty only reapplies these backgrounds.
            drawableMtxtBadgeAndroidColorWhite = ViewDataBinding.getColorFromResource(mtxtBadge, R.color.FFFFFFFF);
            drawableMy2007AndroidColorWhite = ViewDataBinding.getColorFromResource(my2007, R.color.FFFFFFFF);
            drawableMextraViewAndroidColorWhite = ViewDataBinding.getColorFromResource(mextraView, R.color.FFFFFFFF);
            drawableMtxtIndexAndroidColorWhite = ViewDataBinding.getColorFromResource(mtxtIndex, R.color.FFFFFFFF);
            drawableBorderAndroidColorWhite = ViewDataBinding.getColorFromResource(mborder, R.color.FFFFFFFF);
            drawableMtxtScoreAndroidColorWhite = ViewDataBinding.getColorFromResource(mtxtScore, R.color.FFFFFFFF);
            drawableMtxtStarAndroidColorWhite = ViewDataBinding.getColorFromResource(mtxtStar, R.color.FFFFFFFF);
            drawableMtxtElapseAndroidColorWhite = ViewDataBinding.getColorFromResource(mtxtElapse, R.color.FFFFFFFF);
        }

        // Only unchosen cells look up difficulty, because a chosen cell's background is replaced
        // later whatever its difficulty. A null view model or stage leaves difficulty at 0.
        if ((dirtyFlags & 0x40000000L) != 0) {
                if (loadingViewModel != null) {
                    // read loadingViewModel.stage
                    loadingViewModelStageEntity = loadingViewModel.stage;
                }
                if (loadingViewModelStageEntity != null) {
                    // read loadingViewModel.stage.difficulty
                    entityDifficulty = loadingViewModelStageEntity.difficulty;
                }
                // read loadingViewModel.stage.difficulty == 1
                entityDifficultyIsOne = (entityDifficulty == 1);
            // 0x1000000000000 marks a difficulty other than 1 and lets the yellow-or-red choice
            // below run.
            if ((dirtyFlags & 0x40000000L) != 0) {
                if(entityDifficultyIsOne) {
                        dirtyFlags |= 0x2000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000L;
                }
            }
        }

        // Reached only when progress is above 0. For example, progress 100 gives
        // progressBelowHundred false and so GONE, while 45 gives VISIBLE.
        if ((dirtyFlags & 0x800L) != 0) {
                // read loadingViewModel.progress < 100
                progressBelowHundred = (progressValue < 100);
            if ((dirtyFlags & 0x800L) != 0) {
                if(progressBelowHundred) {
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000L;
                }
            }
            progressValueVisibility = ((progressBelowHundred) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // the progress bar only shows while 0 < progress < 100
            progressValueVisibility = ((hasProgress) ? (progressValueVisibility) : (android.view.View.GONE));
        }
        else {
            progressValueVisibility = 0;
        }

        // Difficulty 2 gives event_bg_yellow. Any value other than 1 or 2 gives event_bg_red, for
        // example 3, or the 0 left by a null stage.
        if ((dirtyFlags & 0x1000000000000L) != 0) {
                // read loadingViewModel.stage.difficulty == 2
                entityDifficultyIsTwo = (entityDifficulty == 2);
            if ((dirtyFlags & 0x1000000000000L) != 0) {
                if(entityDifficultyIsTwo) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            rootFrameBackground = AppCompatResources.getDrawable(rootFrame.getContext(),
                    entityDifficultyIsTwo ? R.drawable.event_bg_yellow : R.drawable.event_bg_red);
        }
        // Difficulty 1 sets event_bg_green here. The background steps run in order: red or yellow,
        // then green, then chosen. Each later step replaces the earlier value.
        if ((dirtyFlags & 0x40000000L) != 0) {
            if (entityDifficultyIsOne) {
                rootFrameBackground = AppCompatResources.getDrawable(rootFrame.getContext(), R.drawable.event_bg_green);
            }
        }
        else {
            rootFrameBackground = null;
        }
        // A chosen cell always gets event_item_chosen_bg, whatever its difficulty, because this
        // step comes last.
        if ((dirtyFlags & 0xcL) != 0) {
            if (loadingViewModelIsChosen) {
                rootFrameBackground = AppCompatResources.getDrawable(rootFrame.getContext(), R.drawable.event_item_chosen_bg);
            }
        }
        else {
            rootFrameBackground = null;
        }

        // batch finished
        if ((0xcL & dirtyFlags) != 0) {
            // Every write in this block depends on the view model, so it runs only under 0xc.
            // Example: progress 45, not chosen, difficulty 2 and never completed gives a visible
            // rootFrame with event_bg_yellow and a visible bar at 45.
            ViewBindingAdapter.setBackground(this.rootFrame, rootFrameBackground);
            this.rootFrame.setVisibility(rootFrameVisibility);
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(drawableMboundView0AndroidColorTransparent));
            this.mborder.setVisibility(borderVisibility);
            // Visibility and progress are set separately, so the bar holds the current progress
            // even while it is hidden at 0 or at 100.
            this.mprogressView.setVisibility(progressValueVisibility);
            this.mprogressView.setProgress(progressValue);
            // The bar's colour pair depends on whether the cell is chosen: two parsed colour
            // strings when chosen, otherwise a parsed string plus the gradientStart resource.
            if (loadingViewModelIsChosen) {
                this.mprogressView.setColor(Color.parseColor("#DFDFDF"), Color.parseColor("#FFFFFF"));
            }
            else {
                // Reads resources through MyApplication.instance, so that static field must be set
                // before an unchosen cell binds.
                this.mprogressView.setColor(Color.parseColor("#FFFFFF"),
                        MyApplication.instance.getResources().getColor(R.color.gradientStart));
            }
            // Applies the neighbour visibilities computed earlier, one for each edge view.
            this.mtxtBadge.setVisibility(badgeVisibility);
            this.mtxtElapse.setVisibility(elapsedVisible);
            this.mtxtIndex.setVisibility(indexNumVisibility);
            this.mtxtScore.setVisibility(scoreVisible);
            this.mtxtStar.setVisibility(stateStarTextVisibility);
            this.my2007.setVisibility(stateStarVisible);
            this.mextraView.setVisibility(extraVisibility);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // Runs under 0xd because both of its inputs, selected and isLoading's value, are
            // computed in that block.
            LottieAnimationView lottieView = this.lottieView;
            // a chosen item loops its animation unless it is loading
            if (loadingViewModelIsChosen) {
                // While loading, a chosen cell is only made visible. The animation is neither
                // started nor stopped, so it keeps whatever state it already had.
                if (isLoadingGetValue) {
                    lottieView.setVisibility(android.view.View.VISIBLE);
                }
                else {
                    lottieView.setVisibility(android.view.View.VISIBLE);
                    lottieView.setRepeatCount(LottieDrawable.INFINITE);
                    lottieView.playAnimation();
                }
            }
            else {
                // cancelAnimation is called only if the view is animating; the view is then set to
                // GONE in either case.
                if (lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
                lottieView.setVisibility(android.view.View.GONE);
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // Runs for isEmpty or full invalidation and writes the colours computed in the 0xa
            // block, each turned into a ColorDrawable by convertColorToDrawable.
            ViewBindingAdapter.setBackground(this.mborder, Converters.convertColorToDrawable(drawableBorderAndroidColorWhite));
            ViewBindingAdapter.setBackground(this.mtxtBadge, Converters.convertColorToDrawable(drawableMtxtBadgeAndroidColorWhite));
            ViewBindingAdapter.setBackground(this.mtxtElapse, Converters.convertColorToDrawable(drawableMtxtElapseAndroidColorWhite));
            ViewBindingAdapter.setBackground(this.mtxtIndex, Converters.convertColorToDrawable(drawableMtxtIndexAndroidColorWhite));
            ViewBindingAdapter.setBackground(this.mtxtScore, Converters.convertColorToDrawable(drawableMtxtScoreAndroidColorWhite));
            ViewBindingAdapter.setBackground(this.mtxtStar, Converters.convertColorToDrawable(drawableMtxtStarAndroidColorWhite));
            ViewBindingAdapter.setBackground(this.my2007, Converters.convertColorToDrawable(drawableMy2007AndroidColorWhite));
            ViewBindingAdapter.setBackground(this.mextraView, Converters.convertColorToDrawable(drawableMextraViewAndroidColorWhite));
        }
    }
    /* flag mapping
        flag 0 (0x1L): isLoading
        flag 1 (0x2L): isEmpty
        flag 2 (0x4L): loadingViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
