/*
 * Declares one insert for a trophy row, returning a long.
 */
package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.TrophyEntity;

@Dao
public interface TrophyDao {

    long insertTrophy(TrophyEntity trophy);
}
