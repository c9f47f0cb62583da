package app.stage.dao;

import androidx.room.Dao;

/**
 * Declares nothing; TranslationDaoImpl adds its insert method itself.
 */
@Dao
public interface TranslationDao {
}
