/*
 * Drives one event card's stage grid. refreshData loads the current event once, using the static
 * id in EventStateViewModel, and fixes the selected level, postcard, hint award and a state code.
 * Then, if the level is at or above the event's first card level and the state and flags allow it,
 * it reads that level's stages from Room, derives completion counts, a grid column count and a
 * default selected stage, and checks for an achievement row that marks the card done. Every query
 * runs synchronously and results are posted with setValue, so calls must come from the main
 * thread.
 */
package app.ui.event.viewmodel;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.data.entity.EventAchieveEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageBasicEntity;

import app.log.Logger;

import app.color.StageUtils;
import app.database.DatabaseManager;
import app.stage.dao.EventAchieveDaoImpl;
import app.stage.dao.StageDaoImpl;
import app.model.stage.LoadingViewModel;
import app.model.stage.StageInfo;

import java.util.ArrayList;
import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventViewModel extends ViewModel {
    public final MutableLiveData<List<LoadingViewModel>> stageItemsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> postcardLiveData = new MutableLiveData<>();

    public final MutableLiveData<List<StageInfo>> stageListLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedIndexLiveData = new MutableLiveData<>();

    /**
     * Set only on the first load, so later refreshData calls keep using this level whatever index
     * they pass.
     */
    public int selectedLevel;
    /**
     * Hint award of whichever of the three card levels matched; left at 0 if none matched.
     */
    public int awardHints;

    /**
     * Starts at 4 and is replaced by the whole square root of the stage count once stages load.
     */
    public MutableLiveData<Integer> columnCountLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> allCompletedLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();

    public MutableLiveData<String> loadingAnimLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingVisibleLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();

    public MutableLiveData<String> tipLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> openPreviousLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> showTipLiveData = new MutableLiveData<>();

    /**
     * Number of stages ever completed, or totalCount once an achievement row exists for the card.
     */
    public int completedCount = 0;
    public int totalCount = 0;

    /**
     * Becomes true only after a refresh whose level passed the first-card threshold; until then
     * each call reloads the event.
     */
    public boolean dataLoaded = false;

    /**
     * Copied from the loaded event; the threshold check and the achievement query both use it.
     */
    public long eventId = 0;


    public EventViewModel() {
        enabledLiveData.setValue(true);
        allCompletedLiveData.setValue(false);
        // The stage query later requires state 1002, so with this starting value nothing loads
        // until refreshData sets 1002.
        stateLiveData.setValue(1000);
        selectedIndexLiveData.setValue(0);

        columnCountLiveData.setValue(4);

        loadingVisibleLiveData.setValue(false);
        // The tip text comes from the application's resources, so MyApplication.instance must
        // already exist when this ViewModel is built.
        tipLiveData.setValue(MyApplication.instance.getResources().getString(R.string.event_open_previous_tip));

        openPreviousLiveData.setValue(false);
        showTipLiveData.setValue(true);
    }

    /**
     * The index is used only while dataLoaded is false; every call re-queries the stages for
     * selectedLevel if the guards pass.
     */
    public void refreshData(int index) {
        if (!dataLoaded) {
            // The event row for currentEventId must exist, because its fields are read right below
            // without a check.
            EventEntity eventEntity = DatabaseManager.instance.getEventDao().getEventById(EventStateViewModel.currentEventId);

            selectedLevel = index;


            // A downloadStates value above 1 always gives 1002; otherwise only levels that differ
            // from both the 901 and 902 computed levels get 1002, so the 901 and 902 levels get
            // 1000.
            if (eventEntity.downloadStates > 1) {
                stateLiveData.setValue(1002);
            } else {
                if (index != StageUtils.computeScore(901, eventEntity.eventId) && index != StageUtils.computeScore(902, eventEntity.eventId)) {
                    stateLiveData.setValue(1002);
                } else {
                    stateLiveData.setValue(1000);
                }
            }

            eventId = eventEntity.eventId;
            // The three computed levels pick the first, second or third postcard and hint award;
            // an index matching none leaves both untouched.
            if (index == StageUtils.computeScore(900, eventEntity.eventId)) {
                postcardLiveData.setValue(eventEntity.firstPostcard);
                awardHints = eventEntity.firstAwardHints;
            } else if (index == StageUtils.computeScore(901, eventEntity.eventId)) {
                postcardLiveData.setValue(eventEntity.secondPostcard);
                awardHints = eventEntity.secondAwardHints;
            } else if (index == StageUtils.computeScore(902, eventEntity.eventId)) {
                postcardLiveData.setValue(eventEntity.thirdPostCard);
                awardHints = eventEntity.thirdAwardHints;
            }


        }

        Logger.e(2, "EventActivity", "fragment refreshData " + dataLoaded + "" + selectedLevel + " " + enabledLiveData.getValue() + "  " + (stateLiveData.getValue() == 1002));


        // Levels below the event's first card level skip all loading and leave dataLoaded false.
        if (selectedLevel >= StageUtils.computeScore(900, eventId)) {
            // Stages load only when enabled, in state 1002, and either not all completed or with
            // previous cards opened; the unboxing is safe because the constructor seeds each of
            // these values.
            if (enabledLiveData.getValue() && stateLiveData.getValue() == 1002 && (!allCompletedLiveData.getValue() || openPreviousLiveData.getValue())) {
                StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                // All stages stored under the selected level are read, in whatever order the
                // database returns them.
                RoomSQLiteQuery stageQuery = RoomSQLiteQuery.acquire("SELECT * FROM stage WHERE level=?", 1);
                stageQuery.bindLong(1, selectedLevel);
                stageDao.database.assertNotSuspendingTransaction();
                Cursor stageCursor = DBUtil.query(stageDao.database, stageQuery, false, null);
                List<StageBasicEntity> currentStageList;
                try {
                    int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "is_completed");
                    int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "is_ever_completed");
                    int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "last_edit_time");
                    int levelIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "level");
                    int stageIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "stage");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "name");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "id");
                    int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "filled_block_count");
                    int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "all_block_count");
                    int difficultyIndex = CursorUtil.getColumnIndexOrThrow(stageCursor, "difficulty");
                    currentStageList = new ArrayList<>(stageCursor.getCount());
                    while (stageCursor.moveToNext()) {
                        StageBasicEntity stageEntity = new StageBasicEntity();
                        stageEntity.isCompleted = stageCursor.getInt(isCompletedIndex) != 0;
                        stageEntity.isEverCompleted = stageCursor.getInt(isEverCompletedIndex) != 0;
                        stageEntity.lastEditTime = stageCursor.getLong(lastEditTimeIndex);
                        stageEntity.level = stageCursor.getInt(levelIndex);
                        stageEntity.stage = stageCursor.getInt(stageIndex);
                        stageEntity.name = stageCursor.getString(nameIndex);
                        stageEntity.id = stageCursor.getLong(idIndex);
                        stageEntity.filledBlockCount = stageCursor.getInt(filledBlockCountIndex);
                        stageEntity.allBlockCount = stageCursor.getInt(allBlockCountIndex);
                        stageEntity.difficulty = stageCursor.getInt(difficultyIndex);
                        currentStageList.add(stageEntity);
                    }
                } finally {
                    stageCursor.close();
                    stageQuery.release();
                }

                // The StageInfo list is published only when previous cards are opened or a list
                // was published before.
                if (openPreviousLiveData.getValue() || stageListLiveData.getValue() != null) {
                    List<StageInfo> stateInfoList = new ArrayList<>();
                    for (int i = 0; i < currentStageList.size(); i++) {
                        StageInfo stageInfo = new StageInfo();
                        stageInfo.entity = currentStageList.get(i);
                        stateInfoList.add(stageInfo);
                    }
                    stageListLiveData.setValue(stateInfoList);
                }

                List<LoadingViewModel> list = new ArrayList<>();
                // Starts true so that an empty stage list counts as all completed.
                boolean allCompleted = true;
                int count = 0;
                for (int i = 0; i < currentStageList.size(); i++) {
                    LoadingViewModel loadingViewModel = new LoadingViewModel();
                    loadingViewModel.stage = currentStageList.get(i);

                    list.add(loadingViewModel);

                    if (!currentStageList.get(i).isEverCompleted) {
                        allCompleted = false;
                    } else {
                        count++;
                    }
                }

                completedCount = count;

                // The value is set only on a change, so observers are not triggered again for the
                // same value.
                if (allCompletedLiveData.getValue() != allCompleted) {
                    allCompletedLiveData.setValue(allCompleted);
                }

                totalCount = currentStageList.size();

                // The cast truncates the square root: 16 stages give 4 columns, 20 give 4, 10 give
                // 3 and 0 give 0.
                int size = (int) Math.sqrt(totalCount);
                if (columnCountLiveData.getValue() != size) {
                    columnCountLiveData.setValue(size);
                }

                stageItemsLiveData.setValue(list);

                // card index of the selected level within the event, starting at 1
                int cardIndex = selectedLevel - StageUtils.computeScore(900, eventId) + 1;
                // A matching achievement row means the card is finished, whatever the per-stage
                // flags say.
                EventAchieveDaoImpl achieveDao = (EventAchieveDaoImpl) DatabaseManager.instance.getEventAchieveDao();
                RoomSQLiteQuery achieveQuery = RoomSQLiteQuery.acquire("select * from event_achieve where event_id = ? and card_index = ?", 2);
                achieveQuery.bindLong(1, eventId);
                achieveQuery.bindLong(2, cardIndex);
                achieveDao.database.assertNotSuspendingTransaction();
                EventAchieveEntity entity = null;
                Cursor achieveCursor = DBUtil.query(achieveDao.database, achieveQuery, false, null);
                try {
                    int eventIdIndex = CursorUtil.getColumnIndexOrThrow(achieveCursor, "event_id");
                    int finishTimeIndex = CursorUtil.getColumnIndexOrThrow(achieveCursor, "finish_time");
                    int eventNameIndex = CursorUtil.getColumnIndexOrThrow(achieveCursor, "event_name");
                    int cardIndexIndex = CursorUtil.getColumnIndexOrThrow(achieveCursor, "card_index");
                    int postcardImgIndex = CursorUtil.getColumnIndexOrThrow(achieveCursor, "postcard_img");
                    // Only the first matching row is read; no row leaves the entity null.
                    if (achieveCursor.moveToFirst()) {
                        entity = new EventAchieveEntity();
                        entity.eventId = achieveCursor.getLong(eventIdIndex);
                        entity.finishTime = achieveCursor.getLong(finishTimeIndex);
                        entity.eventName = achieveCursor.getString(eventNameIndex);
                        entity.cardIndex = achieveCursor.getInt(cardIndexIndex);
                        entity.postcardImg = achieveCursor.getString(postcardImgIndex);
                    }
                } finally {
                    achieveCursor.close();
                    achieveQuery.release();
                }

                if (entity != null) {
                    if (!allCompletedLiveData.getValue()) {
                        allCompletedLiveData.setValue(true);
                    }
                    // With an achievement, the completed count is forced to the full stage count
                    // even if some stages lack isEverCompleted.
                    completedCount = totalCount;
                }

                // If the selected index is out of range or points at a stage already completed, it
                // moves to the first stage not yet ever completed; if every stage is completed, it
                // stays where it was.
                if (selectedIndexLiveData.getValue() >= currentStageList.size() || currentStageList.get(selectedIndexLiveData.getValue()).isEverCompleted) {
                    for (int i = 0; i < currentStageList.size(); i++) {
                        if (!currentStageList.get(i).isEverCompleted) {
                            selectedIndexLiveData.setValue(i);
                            break;
                        }
                    }
                }
            }
            // This sits inside the threshold check, so a level below it keeps dataLoaded false.
            dataLoaded = true;
        }


    }

    /**
     * State 1001 fails the 1002 check in refreshData, so stage loading stops until the state
     * changes again.
     */
    public void showLoading() {
        stateLiveData.setValue(1001);

        loadingAnimLiveData.setValue("animi/loading/event_loading.json");
        loadingVisibleLiveData.setValue(true);

        tipLiveData.setValue(MyApplication.instance.getResources().getString(R.string.str_loading));
    }
}
