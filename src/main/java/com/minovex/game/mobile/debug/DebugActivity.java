/*
 * Builds a debug screen whose buttons write fixed values to Prefs keys, open other debug screens,
 * change stored counts, consume purchases, and schedule, cancel or show notifications. Its text
 * views report stage progress read from DatabaseManager and StageRepository. All wiring happens in
 * onCreate: each listener acts directly on shared singletons (BillingManager, RenderController,
 * DatabaseManager, AlarmNotifier, NoticeScheduler) or on Prefs, so its changes live in shared
 * state rather than in this activity. The progress summary is computed once in onCreate and no
 * later click refreshes it, while the three mode labels are re-read from GamePrefs after each
 * toggle. The system UI flags set in onCreate are applied again whenever the window regains focus.
 */
package com.minovex.game.mobile.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.drarania.purchase.PurchaseManager;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.debug.event.DebugEventActivity;

import app.common.Prefs;
import app.common.ToastUtils;
import app.billing.BillingManager;
import app.billing.ConsumeResponseHandler;
import app.database.DatabaseManager;
import app.notify.AlarmNotifier;
import app.notify.NoticeData;
import app.notify.NoticeScheduler;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.render.RenderController;
import app.widget.DebouncedClickListener;
import app.ads.helper.AdUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Keeps as fields only the views that listeners touch after onCreate; every other view is looked
 * up and wired locally.
 */
public class DebugActivity extends AppCompatActivity {
    /**
     * Read by the alarm test button, whose text is parsed as an int notice type.
     */
    public EditText alarmIdInput;
    /**
     * Assigned this activity in onCreate so the anonymous listeners can pass it as the Intent
     * context, because inside a listener `this` refers to the listener.
     */
    public Context context;
    public TextView defaultModeText;
    /**
     * The next, normal and practise labels show the int GamePrefs returns, and each matching
     * toggle button below rewrites its label.
     */
    public TextView nextModeText;
    public TextView normalModeText;
    public TextView practiseModeText;
    /**
     * Filled once at the end of the stage summary code in onCreate; no click handler changes it.
     */
    public TextView userInfoText;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // hide the system bars in immersive sticky mode
        getWindow().getDecorView().setSystemUiVisibility(5894);
        setContentView(R.layout.activity_debug);
        this.context = this;
        TextView doneText = (TextView) findViewById(R.id.doneTxt);
        TextView debugText = (TextView) findViewById(R.id.debugTxt);
        this.userInfoText = (TextView) findViewById(R.id.userinfoTxt);
        this.nextModeText = (TextView) findViewById(R.id.nextModeTxt);
        this.normalModeText = (TextView) findViewById(R.id.normalModeTxt);
        this.practiseModeText = (TextView) findViewById(R.id.practiseModeTxt);
        this.defaultModeText = (TextView) findViewById(R.id.defaultMode);
        EditText groupIdInput = (EditText) findViewById(R.id.groupidET);
        this.alarmIdInput = (EditText) findViewById(R.id.alarmidET);
        TextView cancelPurchaseText = (TextView) findViewById(R.id.cancelPurchase);
        // Closes the debug screen and returns to whatever activity started it.
        findViewById(R.id.doneTxt).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                DebugActivity.this.finish();
            }
        });
        findViewById(R.id.levelinfoBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                DebugActivity.this.startActivity(
                        new Intent(DebugActivity.this.context, DebugPuzzleListActivity.class));
            }
        });
        // The three buttons that follow open the same DebugDcPuzzleListActivity and differ only in
        // the int "level" extra they put: 1000, 2000 or 3000.
        findViewById(R.id.dcinfoBtnMedium).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                DebugActivity.this.startActivity(
                        new Intent(DebugActivity.this.context,
                                DebugDcPuzzleListActivity.class).putExtra(
                                "level", 1000));
            }
        });
        findViewById(R.id.dcinfoBtnHard).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                DebugActivity.this.startActivity(
                        new Intent(DebugActivity.this.context,
                                DebugDcPuzzleListActivity.class).putExtra(
                                "level", 2000));
            }
        });
        findViewById(R.id.dcinfoBtnExpert).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                DebugActivity.this.startActivity(
                        new Intent(DebugActivity.this.context,
                                DebugDcPuzzleListActivity.class).putExtra(
                                "level", 3000));
            }
        });
        findViewById(R.id.cancelPurchase).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // requireNonNull throws a NullPointerException before any purchase query if the
                // holder has no instance.
                BillingManager instance = BillingManager.Holder.INSTANCE;
                Objects.requireNonNull(instance);
                List<Purchase> queryAllPurchases = PurchaseManager.queryAllPurchases();
                // A null result skips everything, so neither the stored flag nor removeAdsState
                // changes.
                if (queryAllPurchases != null) {
                    // With no purchases at all, the remove-ads flag is reset in Prefs and false is
                    // posted to removeAdsState; return skips the consume loop.
                    if (queryAllPurchases.size() == 0) {
                        Prefs.putBoolean("IS_REMOVE_ADS", false);
                        instance.removeAdsState.postValue(false);
                        return;
                    }
                    // Calls consumeAsync once for each SKU entry equal to the remove-ads id, each
                    // with a new handler bound to the same BillingManager. This branch leaves
                    // IS_REMOVE_ADS as it is, and if no SKU matches, nothing happens.
                    for (Purchase purchase : queryAllPurchases) {
                        for (String str : purchase.getSkus()) {
                            if (str.equals("banana_happy_pixel_remove_ads")) {
                                PurchaseManager.consumeAsync(purchase.getPurchaseToken(),
                                        new ConsumeResponseHandler(instance));
                            }
                        }
                    }
                }
            }
        });
        // Stores the auto-fill flag as true and sets RenderController.instance.dirty; the next
        // button writes false to both.
        findViewById(R.id.openAutoFillBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("SP_AUTO_FILL_AT_BEGIN", true);
                RenderController.instance.dirty = true;
            }
        });
        findViewById(R.id.closeAutoFillBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("SP_AUTO_FILL_AT_BEGIN", false);
                RenderController.instance.dirty = false;
            }
        });
        // This pair and the next each write one fixed boolean. eventTrue stores false and
        // eventFalse stores true under EVENT_DEBUG, and normalTrue and normalFalse do the same
        // under NOMRAL_URL_TEST.
        findViewById(R.id.eventTrue).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("EVENT_DEBUG", false);
            }
        });
        findViewById(R.id.eventFalse).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("EVENT_DEBUG", true);
            }
        });
        findViewById(R.id.normalTrue).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("NOMRAL_URL_TEST", false);
            }
        });
        findViewById(R.id.normalFalse).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("NOMRAL_URL_TEST", true);
            }
        });
        ((TextView) findViewById(R.id.reportEvents)).setText(
                Prefs.getBoolean("DEBUG_REPORT", false) ? "关闭上报开关" : "打开上报开关");
        // The label is chosen from the stored value before any click. On a click the old value b
        // is read, !b is stored, and the label is picked from b, so the mapping stays the same.
        // For example, stored true shows the first text, and one click stores false and shows the
        // second.
        findViewById(R.id.reportEvents).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                boolean b = Prefs.getBoolean("DEBUG_REPORT", false);
                Prefs.putBoolean("DEBUG_REPORT", !b);
                ((TextView) DebugActivity.this.findViewById(R.id.reportEvents)).setText(
                        b ? "打开上报开关" : "关闭上报开关");
            }
        });
        // Passes the fixed value 88 to both user DAO update calls. The summary text is not rebuilt
        // afterwards.
        findViewById(R.id.giveCheckAndHint).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                DatabaseManager instance = DatabaseManager.instance;
                instance.getUserDao().updateCheckNum(88);
                instance.getUserDao().updateHintExtraNum(88);
            }
        });
        // Builds six one-line stage descriptions in the same format. Each one falls back to a
        // fixed placeholder string when its query returns null, and the lines are then joined
        // under headings in sb.
        StringBuilder sb = new StringBuilder();
        DatabaseManager instance = DatabaseManager.instance;
        StageEntity latestInProgressNormalStage =
                instance.getStageDao().getLatestInProgressNormalStage();
        // Placeholder kept when the stage DAO returns no in-progress normal stage.
        String str = "无上一关信息";
        if (latestInProgressNormalStage != null) {
            // For example, level 1, stage 3, id 42, progressSize 10 and name "cat" give "level:1
            // stage:3 id:42 progressS:10 name:cat".
            StringBuilder stageInfo = new StringBuilder("level:");
            stageInfo.append(latestInProgressNormalStage.level);
            stageInfo.append(" stage:");
            stageInfo.append(latestInProgressNormalStage.stage);
            stageInfo.append(" id:");
            stageInfo.append(latestInProgressNormalStage.id);
            stageInfo.append(" progressS:");
            stageInfo.append(latestInProgressNormalStage.progressSize);
            stageInfo.append(" name:");
            stageInfo.append(latestInProgressNormalStage.name);
            str = stageInfo.toString();
        }
        // Level indices 0 to 3 are queried separately. Any of them, and the special stage below,
        // may be null, and a null keeps the placeholder assigned before its block.
        StageEntity firstUncompletedStageByLevel = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
        StageEntity firstUncompletedStageByLevel2 = StageRepository.getInstance().getFirstUncompletedStageByLevel(1);
        StageEntity firstUncompletedStageByLevel3 = StageRepository.getInstance().getFirstUncompletedStageByLevel(2);
        StageEntity firstUncompletedStageByLevel4 = StageRepository.getInstance().getFirstUncompletedStageByLevel(3);
        StageEntity firstUncompletedSpecialStage = StageRepository.getInstance().getFirstUncompletedSpecialStage();
        String str2 = "全部完成";
        if (firstUncompletedStageByLevel != null) {
            StringBuilder stageInfo = new StringBuilder("level:");
            stageInfo.append(firstUncompletedStageByLevel.level);
            stageInfo.append(" stage:");
            stageInfo.append(firstUncompletedStageByLevel.stage);
            stageInfo.append(" id:");
            stageInfo.append(firstUncompletedStageByLevel.id);
            stageInfo.append(" progressS:");
            stageInfo.append(firstUncompletedStageByLevel.progressSize);
            stageInfo.append(" name:");
            stageInfo.append(firstUncompletedStageByLevel.name);
            str2 = stageInfo.toString();
        }
        String str3 = "全部完成";
        if (firstUncompletedStageByLevel2 != null) {
            StringBuilder stageInfo = new StringBuilder("level:");
            stageInfo.append(firstUncompletedStageByLevel2.level);
            stageInfo.append(" stage:");
            stageInfo.append(firstUncompletedStageByLevel2.stage);
            stageInfo.append(" id:");
            stageInfo.append(firstUncompletedStageByLevel2.id);
            stageInfo.append(" progressS:");
            stageInfo.append(firstUncompletedStageByLevel2.progressSize);
            stageInfo.append(" name:");
            stageInfo.append(firstUncompletedStageByLevel2.name);
            str3 = stageInfo.toString();
        }
        String str4 = "全部完成";
        if (firstUncompletedStageByLevel3 != null) {
            StringBuilder stageInfo = new StringBuilder("level:");
            stageInfo.append(firstUncompletedStageByLevel3.level);
            stageInfo.append(" stage:");
            stageInfo.append(firstUncompletedStageByLevel3.stage);
            stageInfo.append(" id:");
            stageInfo.append(firstUncompletedStageByLevel3.id);
            stageInfo.append(" progressS:");
            stageInfo.append(firstUncompletedStageByLevel3.progressSize);
            stageInfo.append(" name:");
            stageInfo.append(firstUncompletedStageByLevel3.name);
            str4 = stageInfo.toString();
        }
        String str5 = "全部完成";
        if (firstUncompletedStageByLevel4 != null) {
            StringBuilder stageInfo = new StringBuilder("level:");
            stageInfo.append(firstUncompletedStageByLevel4.level);
            stageInfo.append(" stage:");
            stageInfo.append(firstUncompletedStageByLevel4.stage);
            stageInfo.append(" id:");
            stageInfo.append(firstUncompletedStageByLevel4.id);
            stageInfo.append(" progressS:");
            stageInfo.append(firstUncompletedStageByLevel4.progressSize);
            stageInfo.append(" name:");
            stageInfo.append(firstUncompletedStageByLevel4.name);
            str5 = stageInfo.toString();
        }
        String str6 = "全部完成";
        if (firstUncompletedSpecialStage != null) {
            StringBuilder stageInfo = new StringBuilder("level:");
            stageInfo.append(firstUncompletedSpecialStage.level);
            stageInfo.append(" stage:");
            stageInfo.append(firstUncompletedSpecialStage.stage);
            stageInfo.append(" id:");
            stageInfo.append(firstUncompletedSpecialStage.id);
            stageInfo.append(" progressS:");
            stageInfo.append(firstUncompletedSpecialStage.progressSize);
            stageInfo.append(" name:");
            stageInfo.append(firstUncompletedSpecialStage.name);
            str6 = stageInfo.toString();
        }
        // Two DAO totals come first. Then the sections follow in a fixed order: last stage, then
        // levels 0, 1, 2 and 3 under the easy, medium, hard and expert headings, then the special
        // stage under the practise heading.
        sb.append("完成关卡数(不包含练习): ");
        sb.append(instance.getStageDao().sumCompleteCountEverCompleted());
        sb.append("\n全部关卡数：");
        sb.append(instance.getStageDao().getStageCount());
        sb.append("\n\n上一关信息：\n");
        sb.append(str);
        sb.append("\n\nnew easy：\n");
        sb.append(str2);
        sb.append("\n\nnew medium：\n");
        sb.append(str3);
        sb.append("\n\nnew hard：\n");
        sb.append(str4);
        sb.append("\n\nnew expert：\n");
        sb.append(str5);
        sb.append("\n\nnext practise：\n");
        sb.append(str6);
        String userInfo = sb.toString();
        this.userInfoText.setText(userInfo);
        // Re-enables the alarm flag, then asks AlarmNotifier to schedule with the application
        // context rather than this activity.
        findViewById(R.id.alarmOpenBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("SP_KEY_ALARM_ENABLED", true);
                AlarmNotifier.Holder.INSTANCE.scheduleAll(MyApplication.appContext, false, false);
            }
        });
        // Clears the alarm flag and cancels two alarms. Each cancel uses a freshly built alarm
        // intent and the request id that AdUtils.alarmId returns for 12 and for 20.
        findViewById(R.id.alarmCloseBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putBoolean("SP_KEY_ALARM_ENABLED", false);
                Context context = MyApplication.appContext;
                Intent intent = AdUtils.buildAlarmIntent(context);
                AdUtils.cancelAlarm(context, AdUtils.alarmId(12), intent);
                Intent intent2 = AdUtils.buildAlarmIntent(context);
                AdUtils.cancelAlarm(context, AdUtils.alarmId(20), intent2);
            }
        });
        findViewById(R.id.alarmBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Text that is not an integer makes parseInt throw NumberFormatException. The
                // outer catch prints it, no notification is shown, and the toast at the end still
                // appears.
                String input = DebugActivity.this.alarmIdInput.getText().toString();
                try {
                    int parseInt = Integer.parseInt(input);
                    NoticeData noticeData = null;
                    NoticeScheduler instance = NoticeScheduler.Holder.INSTANCE;
                    Objects.requireNonNull(instance);
                    try {
                        // Linear scan that keeps the first notice whose type equals the parsed
                        // number. An exception during the scan is printed, and the code falls
                        // through to the fallback below.
                        Iterator<NoticeData> iterator = instance.notices.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            NoticeData next = iterator.next();
                            if (next.type == parseInt) {
                                noticeData = next;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // fall back to the first notice when no type matches
                    if (noticeData == null) {
                        noticeData = instance.notices.get(0);
                    }
                    // If get(0) above throws, for example when there are no notices, the outer
                    // catch handles it and this call is skipped.
                    AlarmNotifier.showNotification(DebugActivity.this, noticeData, 0);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Runs after both catches, so the toast appears whether or not a notification was
                // shown.
                ToastUtils.showShortToast("通知已显示");
            }
        });
        findViewById(R.id.event_preview).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Context context = DebugActivity.this;
                int i = DebugEventActivity.defaultIndex;
                context.startActivity(new Intent(context, DebugEventActivity.class));
            }
        });
        // ActivityManager.clearApplicationUserData erases all of the app's data, and the system
        // then kills the app's process.
        findViewById(R.id.clearDataBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ((ActivityManager) DebugActivity.this.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
            }
        });
        // A fixed label that shows no stored value; only the three labels below read GamePrefs.
        this.defaultModeText.setText("当前默认模式：2");
        this.nextModeText.setText("" + GamePrefs.getNextGameMode());
        this.normalModeText.setText("" + GamePrefs.getCurrentGameModeNormal());
        this.practiseModeText.setText("" + GamePrefs.getCurrentGameModePractise());
        // Flips the stored mode: 1 becomes 2, and any other value becomes 1 (for example 2 gives 1
        // and 0 gives 1). The label is then read back from GamePrefs instead of using the computed
        // value.
        findViewById(R.id.nextModeBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putInt("SP_KEY_NEXT_GAME_MODE", GamePrefs.getNextGameMode() == 1 ? 2 : 1);
                DebugActivity.this.nextModeText.setText("" + GamePrefs.getNextGameMode());
            }
        });
        // Same flip as above, applied to the normal-mode key and its label.
        findViewById(R.id.normalModeBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putInt("SP_KEY_CURRENT_GAME_MODE_NORMAL",
                        GamePrefs.getCurrentGameModeNormal() == 1 ? 2 : 1);
                DebugActivity.this.normalModeText.setText("" + GamePrefs.getCurrentGameModeNormal());
            }
        });
        // Same flip again, applied to the practise-mode key and its label.
        findViewById(R.id.practiseModeBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Prefs.putInt("SP_KEY_CURRENT_GAME_MODE_PRACTISE",
                        GamePrefs.getCurrentGameModePractise() == 1 ? 2 : 1);
                DebugActivity.this.practiseModeText.setText("" + GamePrefs.getCurrentGameModePractise());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Re-applies the flags from onCreate each time the window gains focus, so the bar state is
        // set again after another window, such as a dialog, has held focus.
        if (z) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
