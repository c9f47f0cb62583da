package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.ContentVersionInfoEntity;

/**
 * Room DAO of the content_version table; the queries live in ContentVersionDaoImpl.
 */
@Dao
public interface ContentVersionDao {

    ContentVersionInfoEntity findContentVersion();

    long insert(ContentVersionInfoEntity contentVersionInfoEntity);
}
