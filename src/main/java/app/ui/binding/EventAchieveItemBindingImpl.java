/*
 * Renders one achievement row: setItem stores the entity and sets a dirty bit, and executeBindings
 * turns the entity into the row's image path, translated event name and a month/day/year finish
 * date. No observable fields are watched, so the row changes only when setItem or invalidateAll is
 * called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

public class EventAchieveItemBindingImpl extends EventAchieveItemBinding {

  // 0x1: item changed, 0x2: rebind everything
  public long mDirtyFlags = -1L;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  public EventAchieveItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects 4 views: the root layout, image, name text and time text at indexes 0
    // to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private EventAchieveItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange returns
    // false.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        );
    this.imageView.setTag(null);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    this.nameText = (TextView) bindings[2];
    this.nameText.setTag(null);
    this.timeText = (TextView) bindings[3];
    this.timeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // Variable id 8 is the item; it goes through setItem so the dirty bit and the property
    // notification are applied the same way.
    if (8 == variableId) {
      setItem((EventAchieveEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable EventAchieveEntity item) {
    this.item = item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and clearing under the lock keeps a setItem that arrives during a rebind for the
      // next pass.
      mDirtyFlags = 0;
    }
    java.lang.String stringValueItemEventName = null;
    java.lang.String stringValueItemPostcardImg = null;
    long longValueItemFinishTime = 0;
    EventAchieveEntity item = this.item;
    java.lang.String nameTextItemEventName = null;
    java.lang.String timeTextStringFormatTextBindingAdapterItemFinishTime = null;
    org.threeten.bp.LocalDateTime countdownUtilToDateTimeItemFinishTime = null;
    java.lang.String countdownUtilPadTwoDigitsCountdownUtilToDateTimeItemFinishTimeDEn4 = null;
    java.lang.String countdownUtilPadTwoDigitsCountdownUtilToDateTimeItemFinishTimeDF = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item the strings stay null and the finish time stays 0, and that 0 is still
        // converted into a date for the time text.
        if (item != null) {
          // read item.eventName
          stringValueItemEventName = item.eventName;
          // read item.postcardImg
          stringValueItemPostcardImg = item.postcardImg;
          // read item.finishTime
          longValueItemFinishTime = item.finishTime;
        }


        // read app.color.TranslationUtil.translate(item.eventName)
        nameTextItemEventName = app.color.TranslationUtil.translate(stringValueItemEventName);


        // read app.color.CountdownUtil.toDateTime(item.finishTime)
        countdownUtilToDateTimeItemFinishTime = app.color.CountdownUtil.toDateTime(longValueItemFinishTime);


        // read app.color.CountdownUtil.padTwoDigits(CountdownUtil.toDateTime(item.finishTime).d.e_4)
        countdownUtilPadTwoDigitsCountdownUtilToDateTimeItemFinishTimeDEn4 = app.color.CountdownUtil.padTwoDigits(countdownUtilToDateTimeItemFinishTime.toLocalDate().getMonthValue());
        // read app.color.CountdownUtil.padTwoDigits(CountdownUtil.toDateTime(item.finishTime).d.f)
        countdownUtilPadTwoDigitsCountdownUtilToDateTimeItemFinishTimeDF = app.color.CountdownUtil.padTwoDigits(countdownUtilToDateTimeItemFinishTime.toLocalDate().getDayOfMonth());

    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Month and day each pass through padTwoDigits while the year is appended as a plain
        // number, joined with slashes in month/day/year order.
        timeTextStringFormatTextBindingAdapterItemFinishTime = countdownUtilPadTwoDigitsCountdownUtilToDateTimeItemFinishTimeDEn4 + "/" + countdownUtilPadTwoDigitsCountdownUtilToDateTimeItemFinishTimeDF + "/" + countdownUtilToDateTimeItemFinishTime.toLocalDate().getYear();
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The image is loaded from the item's postcardImg path, and both texts are set together
      // whenever the item changed or a full rebind is pending.
      app.ads.helper.AdUtils.setImageFromPath(this.imageView, stringValueItemPostcardImg);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextItemEventName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeTextStringFormatTextBindingAdapterItemFinishTime);
    }
  }
}
