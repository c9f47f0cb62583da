package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

/**
 * Room DAO of the event_achieve table; the queries live in EventAchieveDaoImpl.
 */
@Dao
public interface EventAchieveDao {

    long insert(EventAchieveEntity eventAchieveEntity);

    EventAchieveEntity findByEventAndCard(long eventId, int cardIndex);
}
