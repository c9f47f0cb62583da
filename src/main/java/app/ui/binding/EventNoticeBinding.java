/*
 * Concrete binding for the event notice layout. It resolves views from the inflated tree into a
 * slot array, feeds four of them to EventNoticeBaseBinding, and shows one EventEntity through the
 * content background, title, countdown text and notice image. setEvent stores the entity and sets
 * dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings reads and clears those bits under
 * the instance lock before updating the views. Either bit triggers the same full update, because
 * only one variable feeds the layout.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minovex.game.mobile.data.entity.EventEntity;

import app.ads.helper.AdUtils;
import app.color.CountdownUtil;

public class EventNoticeBinding extends app.ui.binding.EventNoticeBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewIdIndex = new SparseIntArray();
    static {
        // Slots 5 to 8 hold views found only by id; slots 0 to 4 are the tagged views that carry
        // binding expressions, which mapBindings fills from their layout tags.
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.ll_clock, 5);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.lottie_clock, 6);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.notice_content_tv, 7);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.fl_ok, 8);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final FrameLayout rootFrame3;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView noticeImage;

    public EventNoticeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 9 must stay one above the highest index in sViewIdIndex, here 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewIdIndex));
    }
    private EventNoticeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, so the local field count is 0. Slots 8, 5, 6 and 7
        // become rootFrame, the dropped LinearLayout, clockAnimation and contentText.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.rootFrame3 = (android.widget.FrameLayout) bindings[0];
        // Tags set by the layout for mapBindings are cleared once each view is captured.
        this.rootFrame3.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[3];
        this.timeText.setTag(null);
        this.noticeImage = (android.widget.ImageView) bindings[4];
        this.noticeImage.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first bind, so the views reflect the current
        // event, which is still null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 is replaced; that is
                // harmless because 0x2 alone already triggers the full update.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 5, the event, is accepted; any other id returns false so the caller
            // knows nothing was set.
            if (5 == variableId) {
                setEvent((com.minovex.game.mobile.data.entity.EventEntity) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.minovex.game.mobile.data.entity.EventEntity Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are notified first, then a rebind is requested; the views change only
        // when executeBindings later runs.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable fields are registered here, so there is never a field change
        // to react to.
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setEvent arriving during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String timeTextValue = null;
        java.lang.String eventJavaLangStringNullEventEventName = null;
        long eventStartTime = 0;
        java.lang.String eventSmallBackgroundImage = null;
        java.lang.String eventNoticeImage = null;
        // Reading the field once into a local keeps all four values from the same entity even if
        // setEvent runs meanwhile.
        EventEntity event = mEvent;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null event every string stays null and the start time stays 0, so the
                // time text becomes formatDuration(0) rather than empty.
                if (event != null) {
                    // read event.smallBackgroundImage
                    eventSmallBackgroundImage = event.smallBackgroundImage;
                    // read event.eventName
                    eventJavaLangStringNullEventEventName = event.eventName;
                    // read event.startTime
                    eventStartTime = event.startTime;
                    // read event.noticeImage
                    eventNoticeImage = event.noticeImage;
                }


                // read CountdownUtil.formatDuration(event.startTime)
                timeTextValue = CountdownUtil.formatDuration(eventStartTime);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            AdUtils.setBackgroundFromPath(this.contentLayout, eventSmallBackgroundImage);
            TextViewBindingAdapter.setText(this.titleText, eventJavaLangStringNullEventEventName);
            TextViewBindingAdapter.setText(this.timeText, timeTextValue);
            AdUtils.setImageFromPath(this.noticeImage, eventNoticeImage);
        }
    }
}
