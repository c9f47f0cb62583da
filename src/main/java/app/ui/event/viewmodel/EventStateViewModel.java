/*
 * Holds the observable display state of the event screen: texts, a page code, a type, image and
 * background names, and visibility and night flags. The constructor seeds most of the flags, and
 * the page starts at firstCode. updateBackground combines nightModeLiveData with the plain
 * eventEntity field, so both must be set before it is called. The static currentEventId is shared
 * by every instance and is read by EventViewModel to find the event to load.
 */
package app.ui.event.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.minovex.game.mobile.data.entity.EventEntity;

public class EventStateViewModel extends ViewModel {
    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    public final MutableLiveData<String> subtitleLiveData = new MutableLiveData<>();

    public final MutableLiveData<Integer> typeLiveData = new MutableLiveData<>();


    public final MutableLiveData<Integer> pageLiveData = new MutableLiveData<>();

    public final MutableLiveData<String> imageLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> backgroundLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> showTitleLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> nightFlagLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showProgressLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> nightModeLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showRewardLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showBackLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showCloseLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showShareLiveData = new MutableLiveData<>();

    public final MutableLiveData<String> textLiveData = new MutableLiveData<>();


    public final MutableLiveData<Boolean> showNetworkLiveData = new MutableLiveData<>();


    /**
     * updateBackground reads backgroundImage from this field in day mode, so it must be assigned
     * first.
     */
    public EventEntity eventEntity;


    /**
     * These three codes are the values pageLiveData takes; the constructor starts the page at 100.
     */
    public int firstCode = 100;
    public int secondCode = 101;
    public int thirdCode = 102;

    /**
     * Static, so one value is shared by all instances and read directly by
     * EventViewModel.refreshData.
     */
    public static long currentEventId;

    public EventStateViewModel() {
        pageLiveData.setValue(firstCode);
        typeLiveData.setValue(2);
        nightFlagLiveData.setValue(false);

        showTitleLiveData.setValue(true);
        showProgressLiveData.setValue(false);
        showRewardLiveData.setValue(false);
        showCloseLiveData.setValue(false);
        showShareLiveData.setValue(false);

        showNetworkLiveData.setValue(false);
    }

    public void updateBackground() {
        // nightModeLiveData is not seeded by the constructor; the Boolean is unboxed here, so it
        // must hold a value before this call.
        if (nightModeLiveData.getValue()) {
            // Night mode uses the fixed name EventNightMode instead of the event's own background
            // image.
            backgroundLiveData.setValue("EventNightMode");
        } else {
            backgroundLiveData.setValue(eventEntity.backgroundImage);
        }
    }
}
