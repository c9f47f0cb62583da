package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.DailyChallengeEntity;

/**
 * Room DAO of the daily_challenge table; the queries live in DailyChallengeDaoImpl.
 */
@Dao
public interface DailyChallengeDao {

    DailyChallengeEntity findByDate(int year, int month, int day);

    long insert(DailyChallengeEntity dailyChallengeEntity);

    int countChallenges();

    int update(DailyChallengeEntity dailyChallengeEntity);
}
