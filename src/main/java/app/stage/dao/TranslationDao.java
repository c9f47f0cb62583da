package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.TranslationEntity;

/**
 * Room DAO of the translation table; the insert lives in TranslationDaoImpl.
 */
@Dao
public interface TranslationDao {

    long insertTranslation(TranslationEntity entity);
}
