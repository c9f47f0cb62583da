package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.EventEntity;

import java.util.List;

/**
 * Room DAO of the event table; the queries live in EventDataAccessImpl.
 */
@Dao
public interface ResultDao {

    void updateDownloadStates(int downloadStates, long eventId);

    EventEntity getCurrentEvent();

    EventEntity getEventById(long eventId);

    List<EventEntity> getEventsStartedBefore(long time);

    int countEverCompletedStages(int level);

    long insertEvent(EventEntity eventEntity);
}
