/*
 * Opens the detail dialog for one achievement row. The list binder attaches one instance to each
 * bound item, and a click passes that item's EventAchieveEntity to an EventAchieveDialog through
 * its arguments Bundle under the key "entity".
 */
package app.event.achieve;

import android.os.Bundle;
import android.view.View;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;
import com.minovex.game.mobile.fun.event.EventAchieveActivity;

import app.event.dialog.EventAchieveDialog;

public class AchieveClickListener implements View.OnClickListener {
  public final EventAchieveBinder binder;
  public final EventAchieveEntity entry;

  public AchieveClickListener(EventAchieveBinder binder, EventAchieveEntity entry) {
    this.binder = binder;
    this.entry = entry;
  }

  @Override
  public void onClick(View v) {
    EventAchieveEntity entity0 = entry;
    EventAchieveDialog dialog1 = new EventAchieveDialog();
    Bundle args2 = new Bundle();
    args2.putSerializable("entity", entity0);
    dialog1.setArguments(args2);
    // The binder's context must be an EventAchieveActivity, because its support fragment manager
    // hosts the dialog; any other context throws ClassCastException here.
    EventAchieveActivity achieveActivity = (EventAchieveActivity) binder.context;
    dialog1.show(achieveActivity.getSupportFragmentManager(), "AchieveBigDialog");
    EventAchieveEntity entity3 = entry;
    long eventId = entity3.eventId;
    int cardIndex = entity3.cardIndex;
  }
}
