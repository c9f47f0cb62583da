/*
 * Holds one observable EventAchieveEntity, unset until some observer's owner sets it.
 */
package app.ui.event.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

public class EventAchieveViewModel extends ViewModel {

    public final MutableLiveData<EventAchieveEntity> achieveLiveData = new MutableLiveData<>();

}
