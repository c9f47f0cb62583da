/*
 * Holds one observable EventEntity, unset until some caller sets it.
 */
package app.ui.event.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.minovex.game.mobile.data.entity.EventEntity;

public class EventEntityViewModel extends ViewModel {

    public final MutableLiveData<EventEntity> eventLiveData = new MutableLiveData<>();

}
