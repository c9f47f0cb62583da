/*
 * Binds the achievement list screen. setVariable stores one of four variables and sets a dirty
 * bit, a change in the view model's list live data sets another, and executeBindings later reads
 * the collected bits and updates only the affected views. The list feeds both the recycler adapter
 * and the empty-state layout, the layout manager goes to the recycler view, and a back-image click
 * goes through onItemClick to the handler's activity. The dirty bits are shared state, read and
 * written only inside synchronized blocks.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import app.event.achieve.EventAchieveBinder;
import app.ui.event.viewmodel.EventAchieveListViewModel;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;
import com.minovex.game.mobile.fun.event.EventAchieveActivity;

import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventAchieveActivityBindingImpl extends EventAchieveActivityBinding implements app.ui.click.ClickListener.ClickCallback {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The divider is the only id-only entry, and index 4 of the bindings array is where the
    // constructor reads it.
    sViewsWithIds.put(R.id.dividerLine, 4);
  }

  /* 0x1: achieve list live data, 0x2: achieveHandler, 0x4: achieveViewModel,
     0x8: eventViewModel, 0x10: layoutManager, 0x20: rebind everything,
     0x40: list not empty, 0x80: list empty */
  public long mDirtyFlags = -1L;

  @NonNull
  public final LinearLayout rootLayout;

  @Nullable
  public final View.OnClickListener mCallback1;

  public EventAchieveActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects 5 views: index 0 is the root layout and 1 to 4 are the back image,
    // content layout, recycler view and divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private EventAchieveActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves one observed slot, which executeBindings fills with the
    // list live data.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (android.view.View) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    this.backImage.setTag(null);
    this.contentLayout.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // Source id 1 is what onItemClick receives; the listener is attached to the back image only on
    // a full rebind.
    mCallback1 = new app.ui.click.ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x20 alone is enough, because every mask tested in executeBindings includes that
        // bit.
        mDirtyFlags = 0x20L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 3, 10, 1 and 9 select the handler, the list view model, the event view model and the
    // layout manager; any other id leaves the binding unchanged and returns false.
    if (3 == variableId) {
      this.achieveHandler = (EventAchieveActivity.PlaceholderItem) variable;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(3);
      super.requestRebind();
    }
    else if (10 == variableId) {
      this.achieveViewModel = (EventAchieveListViewModel) variable;
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(10);
      super.requestRebind();
    }
    else if (1 == variableId) {
      this.eventViewModel = (EventAchieveBinder) variable;
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(1);
      super.requestRebind();
    }
    else if (9 == variableId) {
      this.layoutManager = (androidx.recyclerview.widget.GridLayoutManager) variable;
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      notifyPropertyChanged(9);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAchieveViewModelAchievelistliveData((MutableLiveData<List<EventAchieveEntity>>) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0 means the live data's value changed, and bit 0x1 makes the list-dependent views
   * rebind.
   */
  private boolean onChangeAchieveViewModelAchievelistliveData(MutableLiveData<List<EventAchieveEntity>> AchieveViewModelAchievelistliveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so bits set during this rebind are kept for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EventAchieveListViewModel achieveViewModel = this.achieveViewModel;
    EventAchieveBinder eventViewModel = this.eventViewModel;
    androidx.recyclerview.widget.GridLayoutManager layoutManager = this.layoutManager;
    MutableLiveData<List<EventAchieveEntity>> achieveListLiveData = null;
    List<EventAchieveEntity> achieveList = null;
    int achieveListSize = 0;
    boolean isAchieveListEmpty = false;
    int contentVisibility = 0;

    // 0x2d covers the list, the list view model, the event view model and a full rebind;
    // registering slot 0 again each time makes the binding observe whichever live data the current
    // view model holds.
    if ((dirtyFlags & 0x2dL) != 0) {
        achieveListLiveData = achieveViewModel != null ? achieveViewModel.achieveListLiveData : null;
        updateLiveDataRegistration(0, achieveListLiveData);

        if (achieveListLiveData != null) {
            achieveList = achieveListLiveData.getValue();
        }

        if ((dirtyFlags & 0x25L) != 0) {

                if (achieveList != null) {
                    achieveListSize = achieveList.size();
                }

                // A null view model or a null list counts as size 0: a list of 3 entries gives not
                // empty and GONE, while a null list shows the layout.
                isAchieveListEmpty = achieveListSize == 0;
            if((dirtyFlags & 0x25L) != 0) {
                if(isAchieveListEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // this layout is the empty state: shown only while the list is empty
                contentVisibility = isAchieveListEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }
    }
    if ((dirtyFlags & 0x25L) != 0) {

      this.contentLayout.setVisibility(contentVisibility);
    }
    if ((dirtyFlags & 0x20L) != 0) {

      app.ads.helper.AdUtils.setNoDoubleClick(this.backImage, this.mCallback1);
    }
    // 0x30 rebinds the layout manager only when it was set or a full rebind is pending.
    if ((dirtyFlags & 0x30L) != 0) {

      this.recyclerView.setLayoutManager(layoutManager);
    }
    if ((dirtyFlags & 0x2dL) != 0) {

      // The adapter gets the event view model and the current list, which may be null, whenever
      // the list, either view model or a full rebind is dirty.
      app.ads.helper.AdUtils.bindRecyclerAdapter(this.recyclerView, eventViewModel, achieveList);
    }
  }

  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    EventAchieveActivity.PlaceholderItem achieveHandler = this.achieveHandler;
    boolean achieveHandlerJavaLangObjectNull = false;



    // With no handler set, the click does nothing.
    achieveHandlerJavaLangObjectNull = (achieveHandler) != (null);
    if (achieveHandlerJavaLangObjectNull) {


      achieveHandler.activity.onBackPressed();
    }
  }
}
