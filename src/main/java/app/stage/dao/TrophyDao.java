package app.stage.dao;

import androidx.room.Dao;

@Dao
public interface TrophyDao {
}
