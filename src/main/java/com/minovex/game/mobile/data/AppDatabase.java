package com.minovex.game.mobile.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.minovex.game.mobile.data.entity.ContentVersionInfoEntity;
import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.EventAchieveEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.FixedLevelsMappingEntity;
import com.minovex.game.mobile.data.entity.LevelVersionEntity;
import com.minovex.game.mobile.data.entity.Migration12;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.data.entity.TranslationEntity;
import com.minovex.game.mobile.data.entity.TrophyEntity;
import com.minovex.game.mobile.data.entity.UserInfo;

import app.stage.dao.ContentVersionDao;
import app.stage.dao.DailyChallengeDao;
import app.stage.dao.EventAchieveDao;
import app.stage.dao.ResultDao;
import app.stage.dao.EventDao;
import app.stage.dao.EmptyDao;
import app.stage.dao.TranslationDao;
import app.stage.dao.TrophyDao;
import app.stage.dao.UserDao;

/**
 * Room checks the entity list and columns against the stored version when the database opens. Any
 * change to these entities or columns needs a higher version. With exportSchema false, no schema
 * file is written. AppDatabase_Impl implements the DAO getters below.
 */
@Database(entities = {StageEntity.class, DailyChallengeEntity.class, TrophyEntity.class, Migration12.class, ContentVersionInfoEntity.class, LevelVersionEntity.class, EventEntity.class, EventAchieveEntity.class, TranslationEntity.class, FixedLevelsMappingEntity.class, UserInfo.class}, exportSchema = false, version = 16)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ContentVersionDao getContentVersionDao();

    public abstract DailyChallengeDao getDailyChallengeDao();

    public abstract EventAchieveDao getEventAchieveDao();

    public abstract ResultDao getEventDao();

    public abstract EventDao getLevelVersionDao();

    public abstract EmptyDao getStageDao();

    public abstract TranslationDao getTranslationDao();

    public abstract TrophyDao getTrophyDao();

    public abstract UserDao getUserDao();

}
