/*
 * Writes translation rows of country code, key and value through a Room insert adapter, with each
 * call wrapped in its own transaction and returning the new row id.
 */
package app.stage.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.TranslationEntity;

public final class TranslationDaoImpl implements TranslationDao {

    public final RoomDatabase __db;

    public final EntityInsertionAdapter<TranslationEntity> insertionAdapter;

    public TranslationDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.insertionAdapter = new EntityInsertionAdapter<TranslationEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, TranslationEntity value) {
                // Each of the three strings may be null and is then bound as SQL NULL; bind
                // positions 1 to 3 must match the column order in createQuery.
                if (value.countryCode == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.countryCode);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `translation` (`country_code`,`key`,`value`) VALUES (?,?,?)";
            }
        };
    }

    public long insertTranslation(TranslationEntity entity) {
        // Throws when called inside a suspending Room transaction, which this blocking transaction
        // must not run in.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long rowId;
        try {
            rowId = this.insertionAdapter.insertAndReturnId(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs even when the insert throws; without setTransactionSuccessful the insert rolls
            // back and the exception propagates with no row id.
            this.__db.endTransaction();
        }

        return rowId;
    }
}
