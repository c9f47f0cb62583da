/*
 * Builds the app's Room database and fills it with stage, event-configure, translation and
 * level-mapping data. Most of that data comes from the packaged assets, and translations come from
 * files in app storage. The public singleton `instance` is used throughout, and `initDatabase`
 * must run before any DAO getter, since each getter reads the `database` field it assigns. Stage
 * imports share one pipeline: read the asset as ISO-8859-1 lines, decrypt, gunzip and re-encrypt
 * the text, cut a small JSON header out of the plain text, and write a `StageEntity` through the
 * stage DAO. Preference keys such as `FROM_VERSION` and `STR_MAPPING_VERSION` record which one-off
 * imports have already run.
 */
package app.database;

import app.log.Logger;

import app.ads.helper.AdUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.data.AppDatabase;
import com.minovex.game.mobile.data.entity.ContentVersionInfoEntity;
import com.minovex.game.mobile.data.entity.FixedLevelsMappingEntity;
import com.minovex.game.mobile.data.entity.StageBasicEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.data.entity.TranslationEntity;
import com.minovex.game.mobile.data.entity.UserInfo;

import app.color.EventLoader;
import app.color.StageUtils;
import app.color.TaskExecutors;
import app.common.Prefs;
import app.stage.dao.ContentVersionDao;
import app.stage.dao.DailyChallengeDao;
import app.stage.dao.EventAchieveDao;
import app.stage.dao.ResultDao;
import app.stage.dao.EmptyDao;
import app.stage.dao.TranslationDao;
import app.stage.dao.TrophyDao;
import app.stage.dao.UserDao;
import app.progress.GamePrefs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.threeten.bp.Clock;
import org.threeten.bp.LocalDate;
import org.threeten.bp.MonthDay;
import org.threeten.bp.YearMonth;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns the Room database and imports the bundled stage data from the assets.
 */
public class DatabaseManager {

    /**
     * Shared singleton that every method here goes through for DAO access, even inside instance
     * methods, so all work lands on the one `database` it holds.
     */
    public static final DatabaseManager instance = new DatabaseManager();
    /**
     * Upgrades schema 1 to 2. The ids of completed stages are copied into `migrate12` before the
     * new `daily_challenge` and `trophy` tables are created.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE migrate12 ("
                + "entity_id INTEGER NOT NULL,"
                + "PRIMARY KEY(entity_id))");
            // Must run in this migration, while `stage.is_completed` is still readable, so the ids
            // of finished stages are kept in their own table.
            database.execSQL("INSERT INTO migrate12 (entity_id) SELECT id FROM stage WHERE is_completed=1");
            database.execSQL("CREATE TABLE daily_challenge (" +
                "year INTEGER  NOT NULL," +
                "month INTEGER NOT NULL," +
                "day INTEGER NOT NULL," +
                "is_completed INTEGER NOT NULL ," +
                "PRIMARY KEY(year,month,day))");
            database.execSQL("CREATE TABLE trophy (" +
                "year INTEGER  NOT NULL," +
                "month INTEGER NOT NULL," +
                "is_completed INTEGER NOT NULL ," +
                "PRIMARY KEY(year,month))");
        }
    };
    /**
     * Upgrades schema 2 to 3 by adding the single-row `content_version` table, which
     * `importBundledLevels` later fills with id 1.
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE content_version (" +
                "id INTEGER  NOT NULL," +
                "version INTEGER NOT NULL," +
                "last_edit_time INTEGER  NOT NULL," +
                "PRIMARY KEY(id))");
        }
    };
    /**
     * Upgrades schema 3 to 4. The new NOT NULL columns need defaults so existing rows stay valid:
     * mode 2 for daily challenges, complete_count 1 for stages, dcversion 1 for the content
     * version.
     */
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE daily_challenge ADD COLUMN "
                + "mode INTEGER NOT NULL DEFAULT " + 2);
            database.execSQL("ALTER TABLE stage ADD COLUMN "
                + "complete_count INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE content_version ADD COLUMN "
                + "dcversion INTEGER NOT NULL DEFAULT 1");
        }
    };
    /**
     * Upgrades schema 4 to 5, marking every existing stage row as not encoded with the default 0.
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE stage ADD COLUMN "
                + "is_encode INTEGER NOT NULL DEFAULT 0");

        }
    };
    /**
     * Upgrades schema 5 to 6. The new `is_ever_completed` column is seeded from `is_completed`, so
     * trophies already earned keep that state.
     */
    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE trophy ADD COLUMN "
                + "is_ever_completed INTEGER NOT NULL DEFAULT 0");
            database.execSQL("UPDATE  trophy set is_ever_completed = is_completed");
        }
    };
    /**
     * Upgrades schema 6 to 7 with a `level_version` table keyed by level, whose eTag column may be
     * null.
     */
    public static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE level_version (" +
                "level INTEGER  NOT NULL," +
                "eTag TEXT ," +
                "PRIMARY KEY(level))");
        }
    };
    /**
     * Upgrades schema 7 to 8. Existing stages get mode 0.
     */
    public static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE stage ADD COLUMN mode INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Upgrades schema 8 to 9. Existing daily challenges get chosen_level 0.
     */
    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE daily_challenge ADD COLUMN chosen_level INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Upgrades schema 9 to 10 by creating the `event` and `event_achieve` tables and adding a
     * stage difficulty column. The IF NOT EXISTS guards leave any table that already exists
     * untouched.
     */
    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `event` (`event_id` INTEGER NOT NULL, "
                + "`start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `event_name` TEXT, "
                + "`notice_img` TEXT, `theme_img` TEXT, `bg_img` TEXT, `small_bg_img` TEXT, "
                + "`first_postcard` TEXT, `second_postcard` TEXT, `third_postcard` TEXT, "
                + "`first_stage_count` INTEGER NOT NULL, `second_stage_count` INTEGER NOT NULL, "
                + "`third_stage_count` INTEGER NOT NULL, `first_hint_count` INTEGER NOT NULL, "
                + "`second_hint_count` INTEGER NOT NULL, `third_hint_count` INTEGER NOT NULL, "
                + "`is_completed` INTEGER NOT NULL, `downloadUrl` TEXT, `eventState` INTEGER "
                + "NOT NULL, PRIMARY KEY(`event_id`))");
            // Keyed by event and finish time together, so one event can hold several achievement
            // rows with different finish times.
            database.execSQL("CREATE TABLE IF NOT EXISTS `event_achieve` ("
                + "`event_id` INTEGER NOT NULL, `finish_time` INTEGER NOT NULL, "
                + "`event_name` TEXT, `card_index` INTEGER NOT NULL, "
                + "`postcard_img` TEXT, PRIMARY KEY(`event_id`, `finish_time`))");
            database.execSQL("ALTER TABLE stage ADD COLUMN difficulty INTEGER NOT NULL DEFAULT 0");

        }
    };
    /**
     * Upgrades schema 10 to 11 by adding download columns to `event`.
     */
    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE event ADD COLUMN `firstZipUrl` TEXT");
            database.execSQL("ALTER TABLE event ADD COLUMN `secondZipUrl` TEXT");
            database.execSQL("ALTER TABLE event ADD COLUMN `downloadStates` INTEGER NOT NULL DEFAULT 0 ");
            // Events that existed before this migration get downloadStates 2. Only rows added
            // later start at the column default 0.
            database.execSQL("UPDATE  event set downloadStates = 2");
        }
    };
    /**
     * Upgrades schema 11 to 12 with a `translation` table keyed by country code and key, matching
     * what `importTranslationFile` writes.
     */
    public static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `translation` (`country_code` TEXT NOT NULL, `key` TEXT NOT NULL, " +
                "`value` TEXT, PRIMARY KEY(`country_code`, `key`))");
        }
    };
    /**
     * Upgrades schema 12 to 13 by adding the expand-zip URL and a downloaded flag that defaults to
     * 0.
     */
    public static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE event ADD COLUMN `expandZipUrl` TEXT");
            database.execSQL("ALTER TABLE event ADD COLUMN `isExpandDownloaded` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Upgrades schema 13 to 14 with the `fixedLevelsMapping` table filled by
     * `importFixedLevelsMapping`, with one row per sequence number.
     */
    public static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `fixedLevelsMapping` (`sequence` INTEGER NOT NULL, `level` INTEGER NOT NULL, `stage` INTEGER NOT NULL, " +
                "PRIMARY KEY(`sequence`))");
        }
    };

    /**
     * Upgrades schema 14 to 15 by creating the `user` table and seeding one row from two counters
     * held in preferences. Default values of 0 apply when a key is absent.
     */
    public static final Migration migration14To15 = new Migration(14, 15) {
            @Override
            public void migrate(final SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`check_num` INTEGER NOT NULL, `hint_extra_num` INTEGER NOT NULL)");
                int eventAwardHint = Prefs.getInt("SP_EVENT_AWARD_HINTS", 0);
                // Values are joined into the SQL text. For example, SP_CHECK_ERROR_COUNT 4 and
                // SP_EVENT_AWARD_HINTS 2 give `values(4,2)`.
                database.execSQL("INSERT INTO `user`('check_num','hint_extra_num') values("
                        + Prefs.getInt("SP_CHECK_ERROR_COUNT", 0) + "," + eventAwardHint + ")");
            }
        };
    /**
     * Upgrades schema 15 to 16. It adds `current_status` to events and may renumber stage levels
     * 900 to 902 using the id of the first event row.
     */
    public static final Migration migration15To16 = new Migration(15, 16) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE event ADD COLUMN `current_status` INTEGER NOT NULL DEFAULT 1 ");
                Cursor cursor = database.query("select event_id from event");
                if (cursor != null) {
                    // Only the first row returned is looked at. An empty event table leaves stage
                    // levels unchanged.
                    if (cursor.moveToFirst()) {
                        long eventId = cursor.getInt(0);
                        // Example: event id 1000000 gives 1000000*10-900 = 9999100, so level 900
                        // becomes 10000000, 901 becomes 10000001 and 902 becomes 10000002.
                        if (eventId >= 1000000L) {
                            database.execSQL("UPDATE stage set level=" + (int) (eventId * 10 - 900) + "+level " +
                                    "where level=900 or level=901 or level=902");
                        }
                    }
                    cursor.close();
                }
            }
        };

    /**
     * Set to true only on the first-launch path of `initDatabase`, after every asset import there
     * has run.
     */
    public boolean initialized = false;
    /**
     * Built by `initDatabase`. It stays null until then, so any DAO getter called earlier throws a
     * NullPointerException.
     */
    public AppDatabase database;


    // Parses the stage header, falling back to libGDX Json when the first parser fails.
    private PuzzleDbInfo parseInfoFromStageConf(String jsonStr) {
        // Receives the cut-down header built by the import methods, not the whole stage text. Any
        // exception from the first parser, including one from malformed input, falls through to
        // the second parser, which skips unknown fields.
        PuzzleDbInfo info;
        try {
            info = com.alibaba.fastjson.JSON.parseObject(jsonStr, PuzzleDbInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            info = json.fromJson(PuzzleDbInfo.class, jsonStr);
        }
        return info;
    }

    /**
     * Imports every file under `shikaku/3`. A stage is inserted only if no row has the same level
     * and stage, so running this twice adds nothing new.
     */
    public final void importStagesFromAssets3() throws IOException {
        AssetManager am = MyApplication.appContext.getAssets();
        final String basePath = "shikaku/3/";
        // AssetManager.list takes the folder path without its trailing slash, so the slash is cut
        // off here and added back when opening each file.
        String[] fileList3 = am.list(basePath.substring(0, basePath.length() - 1));
        for (int i = 0; i < fileList3.length; i++) {
            String s = fileList3[i];
            InputStream is = am.open(basePath + s);
            InputStreamReader reader = new InputStreamReader(is, "ISO-8859-1");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String content;
            // readLine drops line breaks, so the text handed to decrypt is all lines joined with
            // nothing between them.
            while ((content = bufferedReader.readLine()) != null) {
                sb.append(content);
            }
            bufferedReader.close();
            reader.close();
            String dec = StageUtils.decrypt(sb.toString());
            String unGzip = AdUtils.gunzip(dec);
            // The stored game content is the re-encrypted plain text, not the gzip data read from
            // the asset.
            String enStr = StageUtils.encrypt(unGzip);

            // Cuts the text at the first comma after the first "name". With plain text starting
            // {"id":7,"level":3,"stage":1,"name":"Cat","w":… this gives
            // {"id":7,"level":3,"stage":1,"name":"Cat", and the next line closes the brace. Only
            // fields before name reach the parser. If no comma follows, substring(0, -1) throws.
            String name = unGzip.substring(0, unGzip.indexOf(",", unGzip.indexOf("name")));
            name += "}";
            PuzzleDbInfo dbInfo = parseInfoFromStageConf(name);
            StageEntity entity = instance.getStageDao().getStageByLevelAndStage(dbInfo.getLevel(), dbInfo.getStage());
            if (entity == null) {
                entity = new StageEntity(dbInfo.getLevel(), dbInfo.getStage(),
                    false, enStr, dbInfo.getName(), dbInfo.getId());
                // Block count is width times height from that header. For example, a 10 by 15 grid
                // stores 150.
                entity.allBlockCount = dbInfo.getHeight() * dbInfo.getWidth();
                instance.getStageDao().insertStage(entity);
            }
        }
    }

    /**
     * Runs on first launch and walks every folder under `shikaku/` to pick which stage files to
     * import. It then writes the content version from `shikaku/configure` as row id 1. Any
     * IOException ends the whole walk, including the configure step, and is only printed.
     */
    public final void importBundledLevels() {
        try {
            AssetManager am = MyApplication.appContext.getAssets();
            final String basePath = "shikaku/";
            String[] folderList = am.list(basePath.substring(0, basePath.length() - 1));
            for (int i = 0; i < folderList.length; i++) {
                // Folder "2000" is imported in full with no per-file rules.
                if (folderList[i].equals("2000")) {
                    String[] fileList = am.list(basePath + folderList[i]);
                    for (int j = 0; j < fileList.length; j++) {
                        String fileName = basePath + folderList[i] + "/" + fileList[j];
                        importStageAsset(am, fileName);
                    }
                } else {
                    // 1: the first stages of folders 0-2, 2: every file of "-1",
                    // 3: the files of this year's event folder around today's day of month
                    int importMode = 2;
                    int maxFileCanBuild = 0;
                    // "-1" keeps mode 2 and imports every file. Folders "0" to "2" use mode 1, the
                    // folder numbered 1000 plus the current month uses mode 3, and every other
                    // folder is skipped.
                    if (!folderList[i].equals("-1")) {
                        if (isBasicFolder(folderList[i])) {
                            importMode = 1;
                        } else if (isCurrentEventFolder(folderList[i])) {
                            LocalDate now = LocalDate.now(Clock.systemDefaultZone());
                            // Wrapping in MonthDay still just yields today's day of month. For
                            // example, the 15th gives 15.
                            maxFileCanBuild = MonthDay.of(now.getMonth(), now.getDayOfMonth()).getDayOfMonth();
                            importMode = 3;
                        } else {
                            continue;
                        }
                    }

                    String[] fileList = am.list(basePath + folderList[i]);
                    int importedCount = 0;
                    for (int j = 0; j < fileList.length; j++) {
                        String fileName = basePath + folderList[i] + "/" + fileList[j];
                        // Mode 1 checks files whose names start with three digits. Indexes 0, 1
                        // and 2 pass, and the loop stops once three files have been imported.
                        // Files without a numeric prefix are always imported but still raise the
                        // count.
                        if (importMode == 1) {
                            boolean numbered = true;
                            int stageIndex = 0;
                            try {
                                stageIndex = Integer.valueOf(fileList[j].substring(0, 3));
                            } catch (Exception e) {
                                numbered = false;
                            }
                            if (numbered) {
                                if (importedCount >= 3) {
                                    break;
                                }
                                if (stageIndex >= 3) {
                                    continue;
                                }
                            }
                        } else if (importMode == 3 && j != maxFileCanBuild && j != maxFileCanBuild - 1 && j != maxFileCanBuild - 2) {
                            continue;
                        }

                        importStageAsset(am, fileName);
                        importedCount++;
                    }
                }
            }

            // import configure
            InputStream is = am.open(basePath + "configure");
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String content;
            while ((content = bufferedReader.readLine()) != null) {
                sb.append(content);
            }
            bufferedReader.close();
            reader.close();

            JsonReader jsonReader = new JsonReader();
            JsonValue jsonValue = jsonReader.parse(sb.toString());

            // Id 1 keeps a single content version row, and `findContentVersion` reads it back in
            // `shouldImportFromAssets` and `recordFromVersion`.
            ContentVersionInfoEntity contentVersion = new ContentVersionInfoEntity();
            contentVersion.id = 1;
            contentVersion.version = jsonValue.getLong("version");
            contentVersion.dcversion = jsonValue.getLong("dcversion");
            // Stores the import time in epoch milliseconds.
            contentVersion.lastEditTime = System.currentTimeMillis();
            instance.getContentVersionDao().insert(contentVersion);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for folder names that parse as 0, 1 or 2. Non-numeric names return false instead
     * of throwing.
     */
    private boolean isBasicFolder(String s) {
        try {
            int id = Integer.valueOf(s);
            return id >= 0 && id <= 2;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Matches a folder named 1000 plus the current month number. For example, in May it matches
     * "1005". Non-numeric names return false.
     */
    private boolean isCurrentEventFolder(String s) {
        try {
            int id = Integer.valueOf(s);
            return YearMonth.now().getMonthValue() + 1000 == id;
        } catch (Exception e) {
            return false;
        }
    }

    public DailyChallengeDao getDailyChallengeDao() {
        return database.getDailyChallengeDao();
    }

    public EmptyDao getStageDao() {
        return database.getStageDao();
    }

    public TranslationDao getTranslationDao() { return database.getTranslationDao(); }

    public TrophyDao getTrophyDao() { return database.getTrophyDao(); }

    public UserDao getUserDao() { return database.getUserDao(); }

    public ResultDao getEventDao() { return database.getEventDao(); }

    public EventAchieveDao getEventAchieveDao() { return database.getEventAchieveDao(); }

    public ContentVersionDao getContentVersionDao() {
        return database.getContentVersionDao();
    }

    /**
     * Synchronized so two threads cannot build the database at once. The database file keeps its
     * name across upgrades, and all fifteen migrations are registered so any schema from 1 up can
     * be carried forward.
     */
    public synchronized void initDatabase(Context context) {
        database = Room.databaseBuilder(context,
            AppDatabase.class, "block_pix.db")
            .allowMainThreadQueries()
            .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7
                , migration7To8, migration8To9, migration9To10, migration10To11, migration11To12, migration12To13
                , migration13To14, migration14To15, migration15To16)
            .build();

        // An empty stage table is taken as a first install. Only in that case are the preference
        // defaults written, the default user added and the assets imported.
        if (getStageDao().getStageCount() < 1) {
            // it is first launch, import data from assets.

            // update prefs items
            Prefs.putBoolean("SP_SHOW_HOME_MODE", true);
            Prefs.putBoolean("SP_AUTO_CORRECT", false);
            GamePrefs.setNextGameMode(2);
            Prefs.putBoolean("SP_INFINITE_LIVES_VALID", true);
            Prefs.putBoolean("SP_CHECK_LAST_MONTH_DC_FINISHED_UAC", true);
            Prefs.putBoolean("SP_ABTEST_SHOW_THUMBNAIL_BEFORE_ADS", true);
            Prefs.putBoolean("SP_USE_LIGHT_IN_RELAX_MODE", true);
            Prefs.putBoolean("SP_CAN_SHOW_REMIND_CHECK", true);
            Prefs.putBoolean("SP_IS_OLD_USER_FOR_CHECK_ERROR", false);
            Prefs.putBoolean("SP_IS_NEW_USER_FOR_FIXED_LEVELS", true);
            Prefs.putBoolean("SP_NEW_USER_FOR_AUTOFILL", true);
            Prefs.putBoolean("SP_IS_NEW_USER_FOR_SECURE_CORRECT_BLOCK", true);
            Prefs.putBoolean("SP_IS_NEW_USER_FOR_CHECK_HINT_POP", true);

            // The user row must exist before imports, as the `user` table is created empty on a
            // fresh install.
            insertDefaultUser();

            importBundledLevels();
            EventLoader.importEventAssets();
            // Passing true imports only the first 50 mapping entries and leaves
            // STR_MAPPING_VERSION unset. A later call with false then imports the full list.
            importFixedLevelsMapping(true);
            instance.initialized = true;
        }
        // Runs on every launch and before `recordFromVersion`. On a fresh install FROM_VERSION is
        // still -1 here, so both stage checks in `fixLegacyStages` run.
        fixLegacyStages();
        recordFromVersion();
    }

    /**
     * Loads the `levelStageMapping` asset, a JSON array of objects with a sequence number and a
     * "level_stage" string, into the fixed-level mapping table. It does nothing once
     * STR_MAPPING_VERSION is 1 or more.
     */
    public void importFixedLevelsMapping(boolean isFirst) {
        if (Prefs.getInt("STR_MAPPING_VERSION", -1) < 1) {
            boolean error = false;
            try {
                AssetManager am = MyApplication.appContext.getAssets();
                InputStream is = am.open("levelStageMapping");
                InputStreamReader reader = new InputStreamReader(is, "ISO-8859-1");
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuilder sb = new StringBuilder();
                String content;
                while ((content = bufferedReader.readLine()) != null) {
                    sb.append(content);
                }
                bufferedReader.close();
                reader.close();

                // The whole asset is joined into one line before parsing, which JSON allows.
                JSONArray array = new JSONArray(sb.toString());
                int size = array.length();
                if (isFirst) {
                    size = Math.min(50, size);
                }
                for (int i = 0; i < size; i++) {
                    try {
                        JSONObject json = array.getJSONObject(i);
                        int sequence = json.getInt("sequence");
                        String levelStage = json.getString("levelstage");
                        String[] arr = levelStage.split("_");
                        // A value such as "12_3" maps to level 12 and stage 3. A bad entry is
                        // printed and marked as an error, and the loop moves on to the next one.
                        instance.getStageDao().insertFixedLevelsMapping(new FixedLevelsMappingEntity(sequence, Integer.valueOf(arr[0]), Integer.valueOf(arr[1])));
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }

            // The version is set only after a full import with no error. A first-launch partial
            // import, or any failure, leaves it unset so the next call imports again.
            if (!error && !isFirst) {
                Prefs.putInt("STR_MAPPING_VERSION", 1);
            }
        }
    }


    /**
     * Default user row with 6 checks and no extra hints. On a fresh install this plays the part
     * that migration 14 to 15 plays for upgraded users.
     */
    public final void insertDefaultUser() {
        UserInfo userInfo = new UserInfo();
        userInfo.checkNum = 6;
        userInfo.hintExtraNum = 0;
        getUserDao().insertUser(userInfo);
    }

    // 从文件中导入译文
    public final void importTranslationFile(String item) throws Exception {
        String filePath =  MyApplication.appContext.getFilesDir().getAbsolutePath()
            + "/unziptranslation/language/" + item;
        FileInputStream fis = new FileInputStream(filePath);
        InputStreamReader reader = new InputStreamReader(fis, "utf-8");
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder sb = new StringBuilder();
        String content;
        while ((content = bufferedReader.readLine()) != null) {
            sb.append(content);
        }
        bufferedReader.close();
        reader.close();
        String strJson = sb.toString();
        JSONArray array = new JSONArray(strJson);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            String key = jo.optString("key");
            // optString yields an empty string when key or value is missing, so such entries are
            // still stored.
            String value = jo.optString("value");
            // The language code is the file name without its extension. For example, "fr.json"
            // gives "fr".
            TranslationEntity entity = new TranslationEntity(item.replaceAll(".json", ""), key, value);
            getTranslationDao().insertTranslation(entity);
        }
    }

    /**
     * Decides whether the assets should be imported. Returns false once FROM_ASSET_FINISHED is
     * set. Otherwise it returns true when the packaged content version is no newer than the stored
     * one, or when 500 or fewer stages are stored.
     */
    public boolean shouldImportFromAssets() {
        if (Prefs.getBoolean("FROM_ASSET_FINISHED", false)) {
            return false;
        }

        ContentVersionInfoEntity version = getContentVersionDao().findContentVersion();

        long packagedVersion;
        try {
            AssetManager am = MyApplication.appContext.getAssets();
            final String basePath = "shikaku/";
            String sourceVersionPath = basePath + "configure";
            InputStream is = am.open(sourceVersionPath);
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String content;
            while ((content = bufferedReader.readLine()) != null) {
                sb.append(content);
            }
            bufferedReader.close();
            reader.close();

            JsonReader jsonReader = new JsonReader();
            JsonValue jsonValue = jsonReader.parse(sb.toString());
            packagedVersion = jsonValue.getLong("version");
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable configure gives -1. Since the stored version is also at least -1, the
            // method then returns true.
            packagedVersion = -1;
        }
        Logger.e(2, "contentVersion", "packagedVersion: " + packagedVersion);
        long dbDataVersion;
        if (version == null) {
            Logger.e(2, "contentVersion", "dbDataVersion: null ");
            dbDataVersion = -1;
        } else {
            Logger.e(2, "contentVersion", "dbDataVersion: " + version.version);
            dbDataVersion = version.version;
        }

        // Example: packaged version 20 and stored 18 with 800 stages returns false. With 400
        // stages it returns true, and packaged 18 against stored 20 also returns true.
        return packagedVersion <= dbDataVersion || instance.getStageDao().getStageCount() <= 500;
    }

    /**
     * Rewrites an existing stage with content from `shikaku/3000/<name>`, whatever level is
     * passed. Nothing happens when no row exists for that level and stage.
     */
    public final void refreshStageFromAsset(int level, int stage, String name) throws Exception {
        StageEntity entity = getStageDao().getStageByLevelAndStage(level, stage);
        if (entity != null) {
            AssetManager am = MyApplication.appContext.getAssets();
            final String path = "shikaku/3000/";
            String path2 = path + name;
            InputStream is = am.open(path2);
            InputStreamReader reader = new InputStreamReader(is, "ISO-8859-1");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String content;
            while ((content = bufferedReader.readLine()) != null) {
                sb.append(content);
            }
            bufferedReader.close();
            reader.close();
            String dec = StageUtils.decrypt(sb.toString());
            String unGzip = AdUtils.gunzip(dec);
            String enStr = StageUtils.encrypt(unGzip);

            String name2 = unGzip.substring(0, unGzip.indexOf(",", unGzip.indexOf("name")));
            name2 += "}";
            PuzzleDbInfo dbInfo = parseInfoFromStageConf(name2);
            // The old row's ever-completed flag goes into both the completion argument and the
            // ever-completed field, so the new row keeps that progress.
            StageEntity entity2 = new StageEntity(dbInfo.getLevel(), dbInfo.getStage(),
                entity.isEverCompleted, enStr, dbInfo.getName(), dbInfo.getId());
            entity2.isEverCompleted = entity.isEverCompleted;
            entity2.allBlockCount = dbInfo.getHeight() * dbInfo.getWidth();
            instance.getStageDao().insertStage(entity2);
            // Stages that were ever completed also get a StageDecodeTask on the shared cached
            // pool, so the work runs off the calling thread.
            if (entity2.isEverCompleted) {
                TaskExecutors.instance.cachedPool.execute(new StageDecodeTask(this, entity2));
            }
        }
    }

    /**
     * Replaces up to four stages with their asset versions, but only when the stored stage name
     * matches the given text. Each group runs only when FROM_VERSION is below 18 or 19. Any
     * exception is printed, and the rest of that group is skipped.
     */
    public final void fixLegacyStages() {
        // fix last non-compatible version.
        if (Prefs.getInt("FROM_VERSION", -1) < 18) {
            try {
                StageBasicEntity ntpGameStage = instance.getStageDao().getStageBasicByLevelAndStage(1002, 10);
                if (ntpGameStage != null && "Cucumber".equals(ntpGameStage.name)) {
                    refreshStageFromAsset(1002, 10, "1002_10_Peach");
                }

                StageBasicEntity ntpGameStage2 = instance.getStageDao().getStageBasicByLevelAndStage(3003, 15);
                if (ntpGameStage2 != null && "Mount Fuji".equals(ntpGameStage2.name)) {
                    refreshStageFromAsset(3003, 15, "3003_15_Longans");
                }

                StageBasicEntity ntpGameStage4 = instance.getStageDao().getStageBasicByLevelAndStage(3008, 20);
                if (ntpGameStage4 != null && "Mount Fuji".equals(ntpGameStage4.name)) {
                    refreshStageFromAsset(3008, 20, "3008_20_Longans");
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        // Runs on its own below 19, so a user recorded at version 18 gets only this stage.
        if (Prefs.getInt("FROM_VERSION", -1) < 19) {
            try {
                StageBasicEntity ntpGameStage5 = instance.getStageDao().getStageBasicByLevelAndStage(3008, 22);
                if (ntpGameStage5 != null && "Mount Fuji".equals(ntpGameStage5.name)) {
                    refreshStageFromAsset(3008, 22, "3008_22_Longans");
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the stage from `shikaku/<level>/<name>` only when the stored row exists and its id
     * equals the given id. Completion and ever-completed flags are carried over from the old row.
     */
    public final void refreshStageIfIdMatches(int level, int stage, long id, String name) throws Exception {
        StageEntity entity = getStageDao().getStageByLevelAndStage(level, stage);
        if (entity != null && entity.id == id) {
            AssetManager am = MyApplication.appContext.getAssets();
            final String path = "shikaku/" + level + "/";
            String path2 = path + name;
            InputStream is = am.open(path2);
            InputStreamReader reader = new InputStreamReader(is, "ISO-8859-1");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String content;
            while ((content = bufferedReader.readLine()) != null) {
                sb.append(content);
            }
            bufferedReader.close();
            reader.close();
            String dec = StageUtils.decrypt(sb.toString());
            String unGzip = AdUtils.gunzip(dec);
            String enStr = StageUtils.encrypt(unGzip);

            String name2 = unGzip.substring(0, unGzip.indexOf(",", unGzip.indexOf("name")));
            name2 += "}";
            PuzzleDbInfo dbInfo = parseInfoFromStageConf(name2);
            StageEntity entity2 = new StageEntity(dbInfo.getLevel(), dbInfo.getStage(),
                entity.isCompleted, enStr, dbInfo.getName(), dbInfo.getId());
            entity2.isEverCompleted = entity.isEverCompleted;
            entity2.allBlockCount = dbInfo.getHeight() * dbInfo.getWidth();
            instance.getStageDao().insertStage(entity2);
        }
    }

    /**
     * Imports `shikaku/<level>/<name>`. Unlike the other stage imports, it also rewrites an
     * existing row when the player has no saved progress in it.
     */
    public final void importStageFile(int level, String name) throws Exception {
        AssetManager am = MyApplication.appContext.getAssets();
        final String path = "shikaku/" + level + "/";
        String path2 = path + name;

        InputStream is = am.open(path2);
        InputStreamReader reader = new InputStreamReader(is, "ISO-8859-1");
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder sb = new StringBuilder();
        String content;
        while ((content = bufferedReader.readLine()) != null) {
            sb.append(content);
        }
        bufferedReader.close();
        reader.close();
        String dec = StageUtils.decrypt(sb.toString());
        String unGzip = AdUtils.gunzip(dec);
        String enStr = StageUtils.encrypt(unGzip);

        String name2 = unGzip.substring(0, unGzip.indexOf(",", unGzip.indexOf("name")));
        name2 += "}";
        PuzzleDbInfo dbInfo = parseInfoFromStageConf(name2);
        StageEntity entity = instance.getStageDao().getStageByLevelAndStage(dbInfo.getLevel(), dbInfo.getStage());

        // Example: a level 1005 stage that is completed with no progress is kept as it is. A level
        // 5 stage that is completed with no progress is rewritten, and so is any stage with no row
        // at all.
        if (entity == null || (entity.progressSize <= 0 && (entity.level < 1000 || !entity.isCompleted))) {
            if (entity == null) {
                entity = new StageEntity(dbInfo.getLevel(), dbInfo.getStage(),
                    false, enStr, dbInfo.getName(), dbInfo.getId());
            } else {
                // For an existing row only name, id, content and the encoded flag change, so its
                // other fields are kept.
                entity.name = dbInfo.getName();
                entity.id = dbInfo.getId();
                entity.isEncode = true;
                entity.gameContent = enStr;
            }

            entity.allBlockCount = dbInfo.getHeight() * dbInfo.getWidth();
            instance.getStageDao().insertStage(entity);
        }
    }

    /**
     * Records the stored content version in FROM_VERSION the first time, when the key is still -1.
     * Later calls leave it as it is.
     */
    public final void recordFromVersion() {
        ContentVersionInfoEntity version = getContentVersionDao().findContentVersion();

        long dbDataVersion;
        if (version == null) {
            Logger.e(2, "contentVersion", "dbDataVersion: null ");
            dbDataVersion = -1;
        } else {
            Logger.e(2, "contentVersion", "dbDataVersion: " + version.version);
            dbDataVersion = version.version;
        }

        int fromVersion = Prefs.getInt("FROM_VERSION", -1);
        // If no version row exists, -1 is written, which keeps the key unset, so a later launch
        // records it once a version row exists.
        if (fromVersion == -1) {
            Prefs.putInt("FROM_VERSION", (int) dbDataVersion);
        }
    }

    /**
     * Core stage import used by `importBundledLevels`. Unlike the other import methods, it builds
     * a new entity without looking up an existing row, and IO errors are thrown to the caller.
     */
    public final void importStageAsset(AssetManager am, String path2) throws IOException {
        InputStream is = am.open(path2);
        InputStreamReader reader = new InputStreamReader(is, "ISO-8859-1");
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder sb = new StringBuilder();
        String content;
        while ((content = bufferedReader.readLine()) != null) {
            sb.append(content);
        }
        bufferedReader.close();
        reader.close();
        String dec = StageUtils.decrypt(sb.toString());
        String unGzip = AdUtils.gunzip(dec);
        String enStr = StageUtils.encrypt(unGzip);

        String name = unGzip.substring(0, unGzip.indexOf(",", unGzip.indexOf("name")));
        name += "}";
        PuzzleDbInfo dbInfo = parseInfoFromStageConf(name);
        StageEntity entity = new StageEntity(dbInfo.getLevel(), dbInfo.getStage(),
            false, enStr, dbInfo.getName(), dbInfo.getId());
        entity.allBlockCount = dbInfo.getHeight() * dbInfo.getWidth();
        instance.getStageDao().insertStage(entity);
    }
}
