/*
 * Binds a stage grid item from two inputs: a StageInfo theme and a MutableLiveData holding the
 * enabled state. The setters record which input changed as bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits. From the theme it builds the
 * container's difficulty background, and from the enabled state it builds the colors of the eight
 * background views, applying only what the bits select. Bit 1 is enabledState, bit 2 is theme, bit
 * 4 means rebind everything, and higher bits record which branch each derived value took.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.model.stage.StageInfo;

import com.minovex.game.mobile.data.entity.StageBasicEntity;
import com.minovex.game.mobile.widget.squareFrameLayout;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class StageItemBinding  extends ItemBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final squareFrameLayout itemRoot;
    @NonNull
    public final View backgroundView1;
    @NonNull
    public final View backgroundView2;
    @NonNull
    public final View backgroundView3;
    @NonNull
    public final View backgroundView4;
    @NonNull
    public final View backgroundView5;
    @NonNull
    public final View backgroundView6;
    @NonNull
    public final View backgroundView7;
    @NonNull
    public final View backgroundView8;
    /**
     * Starts at -1, with every bit set, until the constructor narrows it to 4.
     */
    public long mDirtyFlags = -1L;
    public StageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array: slot 0 is the item root, slots 1 to 8 are the
        // background views, slot 9 is the container and slot 10 is the thumbnail image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, (IncludedLayouts)null, sViewsWithIds));
    }

    private StageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, which matches the single LiveData slot 0
        // that setEnabledState registers.
        super(bindingComponent, root, 1, (FrameLayout)bindings[9], (ImageView)bindings[10]);
        this.container.setTag((Object)null);
        this.itemRoot = (squareFrameLayout)bindings[0];
        this.itemRoot.setTag((Object)null);
        this.backgroundView1 = (View)bindings[1];
        this.backgroundView1.setTag((Object)null);
        this.backgroundView2 = (View)bindings[2];
        this.backgroundView2.setTag((Object)null);
        this.backgroundView3 = (View)bindings[3];
        this.backgroundView3.setTag((Object)null);
        this.backgroundView4 = (View)bindings[4];
        this.backgroundView4.setTag((Object)null);
        this.backgroundView5 = (View)bindings[5];
        this.backgroundView5.setTag((Object)null);
        this.backgroundView6 = (View)bindings[6];
        this.backgroundView6.setTag((Object)null);
        this.backgroundView7 = (View)bindings[7];
        this.backgroundView7.setTag((Object)null);
        this.backgroundView8 = (View)bindings[8];
        this.backgroundView8.setTag((Object)null);
        this.setRootTag(root);
        // 4 requests a full first binding. executeBindings tests mask 6 for theme work and mask 5
        // for enabled work, and bit 4 passes both masks.
        synchronized(this){this.mDirtyFlags=4;}
        requestRebind();
    }

    @Override
    public void setEnabledState(@Nullable MutableLiveData<Boolean> enabledState) {
        // Registers slot 0, so a later change in the LiveData's value comes back through
        // onFieldChange and sets bit 1.
        this.updateLiveDataRegistration(0, enabledState);
        this.enabledState = enabledState;
        synchronized(this){this.mDirtyFlags|=1;}

        // 7 and 8 are the same ids that setVariable routes to enabledState and theme.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setTheme(@Nullable StageInfo theme) {
        this.theme = theme;
        synchronized(this){this.mDirtyFlags|=2;}

        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        int color1;
        int color2;
        int color3;
        int color4;
        int color5;
        int color6;
        int color7;
        int color8;
        long dirtyFlags;
        // Read and cleared under the lock, so a setter that runs during this pass sets its bit in
        // a fresh value and triggers another pass instead of being lost.
        synchronized(this){dirtyFlags=this.mDirtyFlags;this.mDirtyFlags=0;}
        StageInfo theme= this.theme;
        LiveData enabledState=this.enabledState;
        // Mask 6 selects theme bit 2 or full-rebind bit 4.
        long themeFlags=dirtyFlags&6L;
        boolean themeDirty;
        // A null theme counts as not dirty. Bit 256 marks a dirty theme and 128 a clean one, and
        // only 128 is tested below, so difficulty is worked out only for a clean theme.
        if(themeFlags!=0L){
            if(theme!=null){
                themeDirty=theme.dirty;
            }else{
                themeDirty=false;
            }

            if(themeFlags!=0L){
                if(themeDirty){
                    dirtyFlags|=256L;
                }else{
                    dirtyFlags|=128L;
                }
            }
        }else{
            themeDirty=false;
        }

        // Mask 5 selects enabledState bit 1 or full-rebind bit 4. A null LiveData, or a null value
        // inside it, unboxes to false.
        long enabledFlags=dirtyFlags&5L;
        Drawable noBackground=null;
        if(enabledFlags!=0L){
            boolean enabled=ViewDataBinding.safeUnbox(enabledState!=null?(Boolean)enabledState.getValue():null);

            if(enabledFlags!=0L){
                // Whichever bits this sets, every one of the eight colors below comes from the
                // same color resource FFFFFFFF, so enabled and disabled give the same colors.
                if(enabled){
                    dirtyFlags|=16L;
                    dirtyFlags|=64L;
                    dirtyFlags|=1024L;
                    dirtyFlags|=4096L;
                    dirtyFlags|=16384L;
                    dirtyFlags|=262144L;
                    dirtyFlags|=1048576L;
                    dirtyFlags|=4194304L;
                }else{
                    dirtyFlags|=8L;
                    dirtyFlags|=32L;
                    dirtyFlags|=512L;
                    dirtyFlags|=2048L;
                    dirtyFlags|=8192L;
                    dirtyFlags|=131072L;
                    dirtyFlags|=524288L;
                    dirtyFlags|=2097152L;
                }
            }

            // Colors are looked up only when bit 1 or bit 4 is set. Otherwise they stay 0, and the
            // final block uses the same mask, so those zeros are never applied.
            color2=getColorFromResource(this.backgroundView2, R.color.FFFFFFFF);
            color7=getColorFromResource(this.backgroundView7, R.color.FFFFFFFF);
            color8=getColorFromResource(this.backgroundView8, R.color.FFFFFFFF);
            color5=getColorFromResource(this.backgroundView5, R.color.FFFFFFFF);
            color6=getColorFromResource(this.backgroundView6, R.color.FFFFFFFF);
            color3=getColorFromResource(this.backgroundView3, R.color.FFFFFFFF);
            color4=getColorFromResource(this.backgroundView4, R.color.FFFFFFFF);
            color1=getColorFromResource(this.backgroundView1, R.color.FFFFFFFF);
        }else{
            color3=0;
            color4=0;
            color1=0;
            color5=0;
            color6=0;
            color7=0;
            color8=0;
            color2=0;
        }

        // Bit 128 means the theme was processed and is clean. Difficulty comes from the theme's
        // entity and is 0 when the theme or its entity is null. Difficulty 1 counts as easy and
        // sets bit 16777216, and every other value sets 8388608.
        long difficultyFlags=dirtyFlags&128L;
        int difficulty;
        boolean isEasy;
        if(difficultyFlags!=0L){
            StageBasicEntity entity;
            if(theme!=null){
                entity=theme.entity;
            }else{
                entity=null;
            }

            if(entity!=null){
                difficulty=entity.difficulty;
            }else{
                difficulty=0;
            }

            if(difficulty==1){
                isEasy=true;
            }else{
                isEasy=false;
            }

            if(difficultyFlags!=0L){
                if(isEasy){
                    dirtyFlags|=16777216L;
                }else{
                    dirtyFlags|=8388608L;
                }
            }
        }else{
            difficulty=0;
            isEasy=false;
        }

        // For a difficulty that is not easy, 2 chooses event_bg_yellow, and any other value,
        // including 0 from a missing entity, chooses event_bg_red; for example, difficulty 3 gives
        // red.
        long notEasyFlags=dirtyFlags&8388608L;
        Drawable difficultyBackground;
        if(notEasyFlags!=0L){
            boolean isMedium;
            if(difficulty==2){
                isMedium=true;
            }else{
                isMedium=false;
            }

            if(notEasyFlags!=0L){
                if(isMedium){
                    dirtyFlags|=65536L;
                }else{
                    dirtyFlags|=32768L;
                }
            }

            Context context = container.getContext();
            int backgroundRes;
            if (isMedium) {
                backgroundRes = R.drawable.event_bg_yellow;
            } else {
                backgroundRes = R.drawable.event_bg_red;
            }
            difficultyBackground = AppCompatResources.getDrawable(context, backgroundRes);
        }else{
            difficultyBackground=null;
        }

        // An easy difficulty swaps in event_bg_green. When bit 128 is clear, the drawable is reset
        // to null; this happens for a dirty theme and for passes in which the theme did not
        // change.
        if((dirtyFlags&128L)!=0L){
            if(isEasy){
                difficultyBackground = AppCompatResources.getDrawable(container.getContext(), R.drawable.event_bg_green);
            }
        }else{
            difficultyBackground=null;
        }

        long backgroundFlags=dirtyFlags&6L;
        // Stages marked dirty get no difficulty background
        Drawable background=backgroundFlags!=0L&&!themeDirty?difficultyBackground:noBackground;

        // The container background is written only when the theme or a full rebind is pending, so
        // a change to enabledState alone leaves it as it was. For example, a clean theme with
        // difficulty 2 sets yellow, and a dirty theme sets null.
        if(backgroundFlags!=0L){
            ViewBindingAdapter.setBackground(this.container, background);
        }

        // Uses the same mask as the color lookup, so each view gets a color that was actually read
        // for this pass.
        if((dirtyFlags&5L)!=0L){
            ViewBindingAdapter.setBackground(this.backgroundView1, Converters.convertColorToDrawable(color1));
            ViewBindingAdapter.setBackground(this.backgroundView2, Converters.convertColorToDrawable(color2));
            ViewBindingAdapter.setBackground(this.backgroundView3, Converters.convertColorToDrawable(color3));
            ViewBindingAdapter.setBackground(this.backgroundView4, Converters.convertColorToDrawable(color4));
            ViewBindingAdapter.setBackground(this.backgroundView5, Converters.convertColorToDrawable(color5));
            ViewBindingAdapter.setBackground(this.backgroundView6, Converters.convertColorToDrawable(color6));
            ViewBindingAdapter.setBackground(this.backgroundView7, Converters.convertColorToDrawable(color7));
            ViewBindingAdapter.setBackground(this.backgroundView8, Converters.convertColorToDrawable(color8));
        }

    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work, including the 4 from the constructor or
        // invalidateAll.
        synchronized(this){if(this.mDirtyFlags!=0L){
                return true;
            }else{
                return false;
            }}
    }
    @Override
    public void invalidateAll() {
        // Resets to 4 and drops any branch bits, so the next executeBindings redoes both the theme
        // work and the enabled work.
        synchronized(this){this.mDirtyFlags=4L;}

        this.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the enabledState LiveData, is observed, and fieldId 0 means its whole value
        // changed. That case sets bit 1 and returns true, which makes the framework schedule a
        // rebind.
        if(localFieldId!=0){
            return false;
        }else{
            MutableLiveData liveData=(MutableLiveData)object;
            if(fieldId!=0){
                return false;
            }else{
                synchronized(this){this.mDirtyFlags|=1L;}

                return true;
            }
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled;
        // Ids 8 and 7 go to setTheme and setEnabledState; any other id returns false to show it
        // was not handled.
        if(8==variableId){
            this.setTheme((StageInfo)value);
            handled=true;
        }else if(7==variableId){
            this.setEnabledState((MutableLiveData)value);
            handled=true;
        }else{
            handled=false;
        }

        return handled;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumb_img, 10);
    }
}
