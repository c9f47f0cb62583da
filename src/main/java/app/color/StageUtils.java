/*
 * Stage storage helpers over the Room stage table and the encrypted puzzle content. resetStage
 * parses a stage's content, resets the puzzle, writes it back as JSON, encrypts it with encrypt
 * and saves the entity through StageRepository with its progress cleared. decrypt reverses
 * encrypt; both use AES through AdUtils.aesCrypt, with TextCodec for the text form. The query
 * helpers run raw SQL through the Room DAO's database and close their cursor and release their
 * query in finally blocks. computeScore and computeSeed are plain arithmetic.
 */
package app.color;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.progress.StageRepository;
import app.ads.helper.AdUtils;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;

import javax.crypto.Cipher;

public class StageUtils {

    /**
     * A null entity is ignored. The progress counters go to 0 so the saved stage matches the reset
     * puzzle.
     */
    public static void resetStage(StageEntity entity) {
        if (entity == null) {
            return;
        }
        Puzzle puzzle = PuzzleParser.parsePuzzle(entity.gameContent);
        puzzle.reset();
        String puzzleContent = new Json(JsonWriter.OutputType.json).toJson(puzzle);
        // The stored content is kept in the encrypted text form that decrypt reads back.
        puzzleContent = encrypt(puzzleContent);
        entity.gameContent = puzzleContent;
        entity.progressSize = 0;
        entity.filledBlockCount = 0;
        StageRepository.getInstance().saveStage(entity);
    }

    /**
     * Decodes the text with TextCodec, then decrypts it with a key made from the UTF-8 bytes of
     * the same fixed string that encrypt uses. Any failure returns null: a failed decryption
     * leaves byteContent null, so building the string throws and the outer catch leaves result
     * unset.
     */
    public static String decrypt(String data) {
        String result = null;
        try {
            byte[] binaryData = TextCodec.decode(data);
            byte[] key = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            byte[] byteContent = null;
            try {
                byteContent = AdUtils.aesCrypt(binaryData, key, Cipher.DECRYPT_MODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = new String(byteContent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The inverse of decrypt with the same key: the UTF-8 bytes are AES-encrypted and turned into
     * text by TextCodec. Exceptions are printed, and result stays null whenever one reaches the
     * outer catch.
     */
    public static String encrypt(String data) {
        String result = null;
        try {
            byte[] raw = data.getBytes("UTF-8");
            byte[] key = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            byte[] content = null;
            try {
                content = AdUtils.aesCrypt(raw, key, Cipher.ENCRYPT_MODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = TextCodec.encode(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when at least one ever-completed stage has a level strictly between 1000 and 1000000.
     * The row is read into a full StageEntity, but only whether it exists is returned; limit 1
     * keeps the read to one row.
     */
    public static boolean hasCompletedStage() {
        StageDaoImpl dao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "select * from stage where is_ever_completed=1 and level>1000 and level<1000000 limit 1", 0);
        // Throws if called inside a Room suspending transaction, where this blocking query is not
        // allowed.
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        StageEntity stage;
        try {
            // getColumnIndexOrThrow fails fast, before any row is read, if the result lacks any of
            // these columns.
            int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
            int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_ever_completed");
            int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_edit_time");
            int completeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "complete_count");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int stageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int isEncodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_encode");
            int gameContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_content");
            int progressSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress_size");
            int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filled_block_count");
            int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "all_block_count");
            int modeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
            int difficultyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "difficulty");
            if (cursor.moveToFirst()) {
                boolean isCompleted = cursor.getInt(isCompletedIndex) != 0;
                int level = cursor.getInt(levelIndex);
                int stageNumber = cursor.getInt(stageIndex);
                String name = cursor.getString(nameIndex);
                long id = cursor.getLong(idIndex);
                String gameContent = cursor.getString(gameContentIndex);
                stage = new StageEntity(level, stageNumber, isCompleted, gameContent, name, id);
                stage.isEverCompleted = cursor.getInt(isEverCompletedIndex) != 0;
                stage.lastEditTime = cursor.getLong(lastEditTimeIndex);
                stage.completeCount = cursor.getInt(completeCountIndex);
                stage.isEncode = cursor.getInt(isEncodeIndex) != 0;
                stage.progressSize = cursor.getInt(progressSizeIndex);
                stage.filledBlockCount = cursor.getInt(filledBlockCountIndex);
                stage.allBlockCount = cursor.getInt(allBlockCountIndex);
                stage.mode = cursor.getInt(modeIndex);
                stage.difficulty = cursor.getInt(difficultyIndex);
            } else {
                stage = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return null != stage;
    }

    /**
     * True only when fewer than 2 stages count as finished and no ever-completed stage with a
     * level from 1 to 8 exists. A stage counts as finished when it was ever completed, its
     * complete_count is above 0 and its level is neither -1 nor 9. Example: one finished stage at
     * level 20 and nothing at levels 1 to 8 gives true. Adding an ever-completed stage at level 3
     * gives false.
     */
    public static boolean needsTutorialStage() {
        boolean result = false;
        StageDaoImpl dao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire(
                "select count(*) from stage where is_ever_completed=1 and level!=-1 and level!=9 and complete_count>0", 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor countCursor = DBUtil.query(dao.database, countQuery, false, null);
        int completedCount;
        try {
            // An empty result counts as 0.
            completedCount = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
        } finally {
            countCursor.close();
            countQuery.release();
        }
        if (completedCount < 2) {
            StageRepository.getInstance();
            StageDaoImpl tutorialDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM stage where level>0 and level<9 and is_ever_completed = 1 ORDER BY last_edit_time DESC limit 1", 0);
            tutorialDao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(tutorialDao.database, query, false, null);
            StageEntity tutorial;
            try {
                int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
                int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_ever_completed");
                int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_edit_time");
                int completeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "complete_count");
                int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                int stageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int isEncodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_encode");
                int gameContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_content");
                int progressSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress_size");
                int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filled_block_count");
                int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "all_block_count");
                int modeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
                int difficultyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "difficulty");
                if (cursor.moveToFirst()) {
                    boolean isCompleted = cursor.getInt(isCompletedIndex) != 0;
                    int level = cursor.getInt(levelIndex);
                    int stageNumber = cursor.getInt(stageIndex);
                    String name = cursor.getString(nameIndex);
                    long id = cursor.getLong(idIndex);
                    String gameContent = cursor.getString(gameContentIndex);
                    tutorial = new StageEntity(level, stageNumber, isCompleted, gameContent, name, id);
                    tutorial.isEverCompleted = cursor.getInt(isEverCompletedIndex) != 0;
                    tutorial.lastEditTime = cursor.getLong(lastEditTimeIndex);
                    tutorial.completeCount = cursor.getInt(completeCountIndex);
                    tutorial.isEncode = cursor.getInt(isEncodeIndex) != 0;
                    tutorial.progressSize = cursor.getInt(progressSizeIndex);
                    tutorial.filledBlockCount = cursor.getInt(filledBlockCountIndex);
                    tutorial.allBlockCount = cursor.getInt(allBlockCountIndex);
                    tutorial.mode = cursor.getInt(modeIndex);
                    tutorial.difficulty = cursor.getInt(difficultyIndex);
                } else {
                    tutorial = null;
                }
            } finally {
                cursor.close();
                query.release();
            }
            if (tutorial == null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks the level counts in a fixed order and stops at the first one that holds: at least 10
     * ever-completed stages at level -1, at least 3 at level 0, or at least 1 at any of levels 1,
     * 2 or 3. Once one check passes, the later counts are not queried.
     */
    public static boolean hasReachedMilestone() {
        boolean result = false;
        StageDaoImpl dao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        if (dao.countEverCompletedByLevel(-1) >= 10) {
            result = true;
        }
        else if (dao.countEverCompletedByLevel(0) >= 3) {
            result = true;
        }
        else if (dao.countEverCompletedByLevel(1) >= 1) {
            result = true;
        }
        else if (dao.countEverCompletedByLevel(2) >= 1) {
            result = true;
        }
        else if (dao.countEverCompletedByLevel(3) >= 1) {
            result = true;
        }
        return result;
    }

    /**
     * The cast applies to totalSecond before the multiplication. Example: targetScore 1000 and 30
     * seconds give 300 + 1000 - 900 = 400. Zero or negative seconds become -10000, so targetScore
     * 1000 then gives -100000 + 100 = -99900.
     */
    public static int computeScore(int targetScore, long totalSecond) {
        if (totalSecond <= 0) {
            totalSecond = -10000L;
        }
        return (int) totalSecond * 10 + targetScore - 900;
    }

    /**
     * Shifts day left by 8 bits and fills the low byte with ones: day 3 gives 3 * 256 + 255 =
     * 1023.
     */
    public static long computeSeed(long day) {
        return day * 256 + 255;
    }
}
