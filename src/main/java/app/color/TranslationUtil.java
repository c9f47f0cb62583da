/*
 * Turns a picture name into display text in two steps. First, a fixed table of corrected names,
 * kept in the shared AdUtils.paramMap and filled on first use. Second, a Room lookup in the
 * translation table keyed by the app's country_code resource and the corrected name. Each step
 * replaces the text only when its value is not rejected by ScreenUtils.isEmpty.
 */
package app.color;

import app.ads.helper.AdUtils;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.MyApplication;

import app.database.DatabaseManager;
import app.stage.dao.TranslationDao;
import app.stage.dao.TranslationDaoImpl;

import java.util.HashMap;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class TranslationUtil {
    public static String translate(String origin) {
        // origin must be non-null. Trimming keeps surrounding spaces from missing the table keys.
        String result = origin.trim();

        if (AdUtils.paramMap == null) {
            AdUtils.paramMap = new HashMap<>();
            AdUtils.paramMap.put("Ease", "Easel");
            AdUtils.paramMap.put("Uncion", "Unicorn");
            AdUtils.paramMap.put("Sail", "Sailboat");
            AdUtils.paramMap.put("Married", "Couple");
            AdUtils.paramMap.put("Scene", "Scenery");
            AdUtils.paramMap.put("Coco", "Coconut");
            AdUtils.paramMap.put("Stingray", "Fish");
            AdUtils.paramMap.put("Santa Calus", "Santa Claus");
        }

        // Example: " Sail " trims to "Sail", maps to "Sailboat", and that key is then looked up;
        // with no row the result stays "Sailboat". The table match is case-sensitive.
        String map = AdUtils.paramMap == null ? null : AdUtils.paramMap.get(result);
        if (!ScreenUtils.isEmpty(map)) {
            result = map;
        }

        TranslationDao translationDao = DatabaseManager.instance.getTranslationDao();
        Context context = MyApplication.appContext;
        String countryCode = context.getResources().getString(R.string.country_code);
        TranslationDaoImpl translationDaoImpl = (TranslationDaoImpl) translationDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT value FROM translation where country_code = ? and `key` = ?", 2);
        if (countryCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, countryCode);
        }
        if (result == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, result);
        }
        translationDaoImpl.__db.assertNotSuspendingTransaction();
        String text = null;
        Cursor cursor = DBUtil.query(translationDaoImpl.__db, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                text = cursor.getString(0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        if (!ScreenUtils.isEmpty(text)) {
            result = text;
        }

        return result;
    }
}
