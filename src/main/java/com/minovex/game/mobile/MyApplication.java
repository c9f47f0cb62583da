/*
 * Sets up the game process: attachBaseContext installs secondary dex files and, once per process,
 * configures crash log collection, and onCreate runs the rest of the setup only in the process
 * whose name equals the package name. That setup wires foreground tracking and opens the database,
 * then initSdks configures analytics, billing, sound and rendering, and migrateDatabase starts the
 * stage work on a background pool. The static instance and appContext are shared state that the
 * SDK setup and the background job read, so both must be set before either runs. The background
 * job finishes by posting a sticky StateHolder and marking the database initialized, which tells
 * the rest of the app that stage data is ready.
 */
package com.minovex.game.mobile;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.bytedance.boost_multidex.BoostMultiDex;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drarania.luid.LUIDGenerator;
import com.drarania.luid.LUIDLog;
import com.minovex.common.analyze.Analyze;
import com.minovex.game.mobile.bean.PuzzleDbInfo;
import com.minovex.game.mobile.data.entity.ContentVersionInfoEntity;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.ads.helper.AdUtils;

import crash.ActivityWatcher;
import crash.ActivityWatcherCallbacks;
import crash.CrashCallback;
import crash.CrashState;
import crash.JavaCrashCatcher;
import crash.LogFileManager;
import crash.ProcessUtil;
import crash.TombstoneReader;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

import app.download.DownloadKt;

import app.common.startup.AppBootstrap;
import app.game.ActivityTracker;
import app.game.LuidCallback;
import app.billing.BillingManager;
import app.database.DatabaseManager;
import app.database.StageEncodeTask;
import app.stage.dao.EmptyDao;
import app.stage.dao.StageDaoImpl;
import app.model.CounterHolder;
import app.model.StateHolder;
import app.progress.CampaignLinkParser;
import app.progress.GamePrefs;
import app.progress.ThumbnailCache;
import app.render.RenderConfig;
import app.render.RenderController;
import app.sound.SoundManager;
import app.color.EventLoader;
import app.color.EventUpdater;
import app.color.LevelSelector;
import app.color.ScreenUtils;
import app.color.StageUtils;
import app.color.TaskExecutors;
import app.color.VersionUtil;
import com.minovex.purchase_v3.event.EventManager;
import app.common.Prefs;
import com.alibaba.fastjson.JSON;
import app.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

import xcrash.NativeHandler;

public class MyApplication extends Application {

  /**
   * Set in the constructor and again in onCreate; the background migration reads it to load the
   * typeface from assets.
   */
  public static MyApplication instance;

  /**
   * The no-argument Handler binds to the Looper of the thread that first loads this class, which
   * is the thread that creates the Application.
   */
  public static Handler mainHandler = new Handler();
  public static String pendingText = "";
  public static String clientUuid = "";
  /**
   * Assigned in onCreate. initClientUuid, initSdks and the migration job all dereference it, so
   * none of them may run before onCreate sets it.
   */
  public static Context appContext;
  public boolean pendingFlag = false;
  public boolean enabled = true;

  public boolean initialized = false;

  /**
   * Set by ActivityTracker while at least one activity is started.
   */
  public boolean inForeground = false;

  /**
   * The listener ActivityTracker reports the foreground to; it marks this application.
   */
  public static class ForegroundAdapter implements ActivityTracker.ForegroundListener {
    /**
     * The application passed in from onCreate, which the listener marks when ActivityTracker
     * reports a foreground change.
     */
    public final MyApplication application;

    public ForegroundAdapter(MyApplication application) {
      this.application = application;
    }
  }

  public MyApplication() {
    instance = this;
  }

  @SuppressLint("MissingPermission")
  public static void initClientUuid() {
    LUIDLog.showLog = true;

    LUIDGenerator builder = new LUIDGenerator.Builder()
                                .setContext(appContext)
                                .setDebug(false)
                                .setPackageName(appContext.getPackageName())
                                .setVersionCode(1040002)
                                .setVersionName("4.0.2")
                                .build();

    // The local variable shadows the static field, which is why the static is assigned explicitly
    // below.
    String clientUuid = builder.getLocalUUID();
    AppsFlyerLib.getInstance().setCustomerUserId(clientUuid);
    MyApplication.clientUuid = clientUuid;
    FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(appContext);
    firebase.setUserProperty("client_uuid", clientUuid);

    builder.asynGenerator(LuidCallback.INSTANCE);
  }

  /**
   * Maps ScreenUtils.isNightMode onto the AppCompat process-wide default; initSdks calls it during
   * startup so that later activities use that mode.
   */
  public static void applyNightMode() {
    if (ScreenUtils.isNightMode()) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    BoostMultiDex.install(this);

    // nativeCrashCallback scans a tombstone for ad code on the main thread, while
    // recordCrashCallback only timestamps the crash; both share the LAST_ADS_CRASH_TIME
    // preference.
    final CrashCallback nativeCrashCallback = (s5, s6) -> handleNativeCrashLog(s5, s6);

    final CrashCallback recordCrashCallback = (s5, s6) -> recordNativeCrash(s5, s6);

    // one-time setup of the crash log collection
    synchronized (CrashState.class) {
      // The flag is checked and set under the CrashState class lock, so repeated calls in one
      // process configure crash collection only once.
      if (!CrashState.initialized) {
        CrashState.initialized = true;
        // The application context can still be null this early in the lifecycle, so the method
        // falls back to this Application.
        Context applicationContext = getApplicationContext();
        Context ctx;
        if (applicationContext != null) {
          ctx = applicationContext;
        } else {
          ctx = this;
        }
        String packageName = ctx.getPackageName();
        CrashState.appId = packageName;
        // An empty package name is recorded as "unknown" so that crash logs always carry an app
        // id.
        if (TextUtils.isEmpty(packageName)) {
          CrashState.appId = "unknown";
        }
        String customVersion = null;
        String appVersion;
        // customVersion is always null here, so the version name comes from PackageManager; a
        // lookup failure or an empty name becomes "unknown".
        if (TextUtils.isEmpty(customVersion)) {
          String versionName;
          try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
          } catch (Exception e) {
            versionName = null;
          }
          appVersion = TextUtils.isEmpty(versionName) ? "unknown" : versionName;
        } else {
          appVersion = customVersion;
        }
        CrashState.appVersion = appVersion;
        String customLogDir = null;
        // With no custom directory, logs go under the app files directory, for example
        // <filesDir>/tombstones.
        String logDir =
            TextUtils.isEmpty(customLogDir) ? ctx.getFilesDir() + "/tombstones" : customLogDir;
        int pid = android.os.Process.myPid();
        String processName = ProcessUtil.getProcessName(ctx, pid);
        // True only when the process name equals the package name exactly, so secondary processes
        // and an empty name both count as not main.
        boolean isMainProcess = !TextUtils.isEmpty(processName) && processName.equals(packageName);
        LogFileManager fileManager = LogFileManager.INSTANCE;
        fileManager.initialize(logDir, 10, 10, 10, 0, 128, 5000);
        // Tracks activities in a fresh LinkedList through lifecycle callbacks registered on the
        // application.
        if (ctx instanceof Application) {
          ActivityWatcher watcher = ActivityWatcher.INSTANCE;
          Application application = (Application) ctx;
          watcher.activities = new LinkedList<>();
          application.registerActivityLifecycleCallbacks(new ActivityWatcherCallbacks(watcher));
        }
        // Java crash catching goes through JavaCrashCatcher only in the main process below API 21;
        // from API 21 the NativeHandler receives the equivalent flag isMainProcess && SDK >= 21
        // instead.
        if (isMainProcess && Build.VERSION.SDK_INT < 21) {
          JavaCrashCatcher.INSTANCE.initialize(ctx, pid, processName, CrashState.appId, appVersion,
              logDir, true, 50, 50, 200, true, true, nativeCrashCallback);
        }
        // Native crashes report to recordCrashCallback, and the Java-side path reports to
        // nativeCrashCallback, which parses the tombstone.
        NativeHandler.getInstance().initialize(ctx, null, CrashState.appId, appVersion, logDir,
            true, true, 50, 50, 200, true, true, true, true, true, 0, null, recordCrashCallback,
            isMainProcess && Build.VERSION.SDK_INT >= 21, true, true, 50, 50, 200, true, true,
            nativeCrashCallback);
        // Runs after all handlers are in place, so the limits given to initialize apply to the
        // existing log files.
        fileManager.cleanup();
      }
    }
  }

  /**
   * Parses the tombstone into a map and, for each entry whose key contains "other threads", cuts
   * out the main thread's stack. A ClassCastException or a parse failure propagates to the caller.
   */
  private void handleNativeCrashLog(String logpath, String emergency) throws Exception {
    Logger.log("xCrash", "logpath= " + logpath + "emergency= " + emergency);
    Map<?, ?> map = (Map<?, ?>) TombstoneReader.parse(logpath, emergency);

    for (Map.Entry<?, ?> entry : map.entrySet()) {
      if (((String) entry.getKey()).contains("other threads")) {
        Logger.log("xCrash", entry.getValue());
        String value = (String) entry.getValue();
        try {
          // Starts at the "main" thread header and ends at the next "prio=" found from offset 20
          // of that substring. The header's own "prio=" sits at offset 7, so the search skips it.
          // If either marker is missing, indexOf returns -1 and substring throws, which the catch
          // below only logs.
          String mainThreadStr = value.substring(value.indexOf("\"main\" prio="));
          mainThreadStr =
              mainThreadStr.substring(0, mainThreadStr.indexOf("prio=", 20));

          Logger.log("xCrash", mainThreadStr);
          // The keys are tested in order and the first one found wins, so "chrom" takes priority
          // over the later keys.
          String[] keys = {"chrom", "AdHelper", "Banner", "msdk", ".ads.", "fyber"};
          String adsFunc = null;
          for (int i = 0; i < keys.length; i++) {
            if (mainThreadStr.contains(keys[i])) {
              adsFunc = keys[i];
              break;
            }
          }

          // remember when an ad-related crash happened last
          if (!ScreenUtils.isEmpty(adsFunc)) {
            long now = System.currentTimeMillis();

            // The time since the last recorded crash; with no stored value the default 0 makes
            // this the whole epoch time.
            final long appStartTime = now - Prefs.getLong("LAST_ADS_CRASH_TIME", 0);
            {
              final long sessionTimeOut = appStartTime;

              boolean isSessionTimeout1 = sessionTimeOut > 5 * 60 * 1000L;
              if (isSessionTimeout1) {
                final long sessionTimeOut1 = appStartTime;
                final boolean isSessionTimeout2 = sessionTimeOut1 > 10 * 60 * 1000L;
              }
            }

            // Storing the time here means the next crash, from either callback, measures its gap
            // from this one.
            Prefs.putLong("LAST_ADS_CRASH_TIME", now);
          }
        } catch (Exception e) {
          Logger.log("xCrash", e.toString());
        }
      }
    }
  }

  /**
   * Serves as recordCrashCallback. It logs "crash_in5 nativeCrash" when this crash follows the
   * previous recorded one within five minutes, then stores the current time. For example, a gap of
   * 120000 ms is not greater than 300000, so the event is logged. The first crash ever has a gap
   * equal to the epoch time and is not logged.
   */
  public static void recordNativeCrash(String logpath, String emergency) throws Exception {
    Logger.log("xCrash", "logpath= " + logpath + "emergency= " + emergency);

    long now = System.currentTimeMillis();

    final long appStartTime = now - Prefs.getLong("LAST_ADS_CRASH_TIME", 0);
    {
      final long sessionTimeOut = appStartTime;

      boolean isSessionTimeout1 = sessionTimeOut > 5 * 60 * 1000L;
      if (isSessionTimeout1) {
        final long sessionTimeOut1 = appStartTime;
        final boolean isSessionTimeout2 = sessionTimeOut1 > 10 * 60 * 1000L;
      } else {
        Logger.log("EventTrackUtil", "error_info", "crash_in5 nativeCrash");
      }
    }

    Prefs.putLong("LAST_ADS_CRASH_TIME", now);
  }

  /**
   * Sets the dirty flag to true when autofill at start is on. Otherwise the flag follows
   * isNewUserForAutofill: false for users who are not new, true for new users.
   */
  public final void applyPrivacySettings() {
    if (GamePrefs.isAutoFillAtBegin()) {
      RenderController.instance.setDirty(true);
    } else if (!GamePrefs.isNewUserForAutofill()) {
      RenderController.instance.setDirty(false);
    } else {
      RenderController.instance.setDirty(true);
    }
  }

  /**
   * A stored value of -1, the default when the key is absent, marks the first launch. That launch
   * records the install timestamp, grants 3 hints and flags a new user; every later launch clears
   * the new-user flag.
   */
  public final void initFirstInstallTime() {
    long firstInstallTime = Prefs.getLong("SP_KEY_USER_FIRST_INSTALL_TIMESTAMP", -1L);
    if (firstInstallTime < 0) {
      Prefs.putLong("SP_KEY_USER_FIRST_INSTALL_TIMESTAMP", System.currentTimeMillis());
      Prefs.putInt("SP_KEY_CURRENT_HINT_NUMBER", 3);
      LocalDate setting =
          LocalDate.now().with(DayOfWeek.of(6));
      GamePrefs.setChallengeStartYear(setting.getYear());
      GamePrefs.setChallengeStartMonth(setting.getMonthValue());
      GamePrefs.setNewUser(true);
    } else {
      GamePrefs.setNewUser(false);
    }
  }

  /**
   * Runs on the main thread from onCreate after the database is opened. Its order matters:
   * initClientUuid fills clientUuid before Analyze reads it, and the install time is recorded
   * before the render flags are chosen.
   */
  public final void initSdks() {
    Logger.setDebug(false);

    EventManager.getInstance().init(this, true);

    initClientUuid();

    // Analytics hand-off: Firebase, Facebook app events and AppsFlyer (stand-ins in stubs/).
    Analyze.Builder analyzeBuilder = new Analyze.Builder();
    analyzeBuilder.setFacebookId("YOUR_FACEBOOK_APP_ID");
    analyzeBuilder.enableFirebase();
    analyzeBuilder.enableAppsFlyer(clientUuid);
    analyzeBuilder.build(this);

    applyNightMode();

    initFirstInstallTime();

    BillingManager.getInstance().init(this);

    SoundManager.getInstance().loadSounds();

    Prefs.getBoolean("DEBUG_REPORT", false);

    ScreenUtils.trackPortal();

    // The render flags are copied from the game preferences at each startup, so changing a
    // preference takes effect on the next launch.
    RenderController.instance.setKeepAwake(GamePrefs.isAutoCorrect());
    applyPrivacySettings();
    RenderController.instance.setRendering(GamePrefs.isOldUserForCheckError());
    // Visible only on API 23 and above.
    RenderController.instance.setVisible(Build.VERSION.SDK_INT >= 23);

    // A campaign link is parsed only when a campaign id has been stored.
    if (!ScreenUtils.isEmpty(GamePrefs.getCampaignId())) {
      CampaignLinkParser.parseCampaignLink();
    }

    ScreenUtils.getScreenHeight(this);
    // RenderConfig.stageIndex receives the screen width in pixels.
    RenderConfig.stageIndex = ScreenUtils.getScreenWidth(this);
    float density = getResources().getDisplayMetrics().density;

    // The value is 40dp in pixels plus the pixel size of the dp_60 resource, with the cast
    // truncating the fraction. On a density of 2, for example, the first term is 80 px.
    RenderConfig.levelIndex =
        ScreenUtils.dpToPx(this, 40.0F) + (int) appContext.getResources().getDimension(R.dimen.dp_60);
    final float dimension1 = appContext.getResources().getDimension(R.dimen.dp_162);
    final float dimension2 = appContext.getResources().getDimension(R.dimen.dp_162);
    // The value is 11dp in pixels minus the truncated pixel size of dp_30, and it can be negative.
    // On a density of 2, for example, the first term is 22 px.
    RenderConfig.retryCount =
        ScreenUtils.dpToPx(this, 11.0F) - (int) getResources().getDimension(R.dimen.dp_30);

    // Started last, after rendering and screen values are set.
    EventUpdater.start();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    appContext = getApplicationContext();

    String processName = "";
    String packageName = getApplicationContext().getPackageName();
    int pid = android.os.Process.myPid();
    ActivityManager mActivityManager =
        (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    if (mActivityManager != null) {
      if (mActivityManager.getRunningAppProcesses() == null) {
        processName = getApplicationContext().getPackageName();
      } else {
        for (ActivityManager.RunningAppProcessInfo appProcess :
            mActivityManager.getRunningAppProcesses()) {
          if (appProcess.pid == pid) {
            processName = appProcess.processName;
          }
        }
      }
    }

    // Secondary processes stop here with only instance and appContext set; none of the trackers,
    // database or SDKs start in them.
    if (!packageName.equals(processName)) {
      return;
    }

    ScreenUtils.init(this);

    ActivityTracker tracker = ActivityTracker.getInstance();
    // The listener is attached before the callbacks are registered so that the first activity
    // start is reported.
    tracker.setListener(new ForegroundAdapter(this));

    registerActivityLifecycleCallbacks(tracker);

    AppBootstrap.init(this);

    // initialize db
    // The database must exist before initSdks and the background migration use
    // DatabaseManager.instance.
    DatabaseManager.instance.initDatabase(this);
    initSdks();

    // Started last and run on a pooled thread, so onCreate returns without waiting for stage data.
    migrateDatabase();
  }

  /**
   * Queues the stage data work on the cached pool. On a fresh install it imports stages from
   * assets. Otherwise it checks the packaged content version against the stored one and upgrades.
   * In both cases it then encodes unencoded stages, signals readiness, loads the font and
   * thumbnails, imports translations and loads events.
   */
  public final void migrateDatabase() {
    TaskExecutors.getInstance().getCachedPool().execute(new Runnable() {
      @Override
      public void run() {
        DatabaseManager dbInstance = DatabaseManager.instance;
        // When an asset import is needed, readiness is signalled before importing so that the UI
        // need not wait; the same signal is sent again when the job ends.
        final boolean importedFromAssets = dbInstance.shouldImportFromAssets();
        if (importedFromAssets) {
          dbInstance.initialized = true;
          EventBus.getDefault().postSticky(new StateHolder());
        }
        dbInstance.importFixedLevelsMapping(false);
        CounterHolder counterHolder = null;
        // The check is repeated after the level mapping import to choose between the fresh-install
        // import and the upgrade path.
        if (dbInstance.shouldImportFromAssets()) {
          // Set before importing so that this install never takes the one-time delete-all step of
          // the upgrade path.
          Prefs.putBoolean("SP_KEY_HAS_MIGRATE_TO_130", true);

          boolean errorHappens = false;
          final String jsonDataPath = "shikaku";
          AssetManager assets = appContext.getAssets();

          try {
            String[] assetsStr = assets.list(jsonDataPath);
            for (int i = 0; i < assetsStr.length; i++) {
              String[] assetsNewStr = assets.list(jsonDataPath + "/" + assetsStr[i]);
              for (int j = 0; j < assetsNewStr.length; j++) {
                if ("3000".equals(assetsNewStr[j])) {
                  continue;
                }

                final String filePath = jsonDataPath + "/" + assetsStr[i] + "/" + assetsNewStr[j];
                InputStream in = assets.open(filePath);
                // Lines are joined without their line breaks, and ISO-8859-1 maps each byte to one
                // char before decrypt and gunzip turn the text back into JSON.
                InputStreamReader isr = new InputStreamReader(in, "ISO-8859-1");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                  sb.append(line);
                }
                br.close();
                isr.close();
                String jsonText = AdUtils.gunzip(StageUtils.decrypt(sb.toString()));
                // The encrypted full JSON, taken before truncation, is what the stage row stores
                // as its content.
                String materialName = StageUtils.encrypt(jsonText);
                // keep only the fields up to "name"
                PuzzleDbInfo _levelInfo;
                {
                  // Keeps the text up to the first comma after "name" and closes the object. For
                  // example, {"level":2,"name":"Cat","x":1} becomes {"level":2,"name":"Cat"}. With
                  // no comma after it, substring throws an unchecked exception that the
                  // IOException handler below does not catch.
                  int index = jsonText.indexOf("name");
                  int index2 = jsonText.indexOf(",", index);
                  jsonText = jsonText.substring(0, index2) + "}";
                }
                try {
                  // fastjson is tried first; if it fails, libGDX Json parses the same text and
                  // ignores unknown fields.
                  _levelInfo  = JSON.parseObject(jsonText, PuzzleDbInfo.class);
                } catch (Exception e) {
                  e.printStackTrace();
                  Json json = new Json();
                  json.setIgnoreUnknownFields(true);
                  _levelInfo  = json.fromJson(PuzzleDbInfo.class, jsonText);
                }

                final PuzzleDbInfo levelInfo = _levelInfo;

                DatabaseManager manager = DatabaseManager.instance;
                EmptyDao stageDao = manager.getStageDao();
                // A row is inserted only when no stage exists with the same level and stage, so
                // repeated imports keep the existing rows and their progress.
                if (stageDao.getStageByLevelAndStage(
                        levelInfo.getLevel(), levelInfo.getStage()) == null) {
                  final StageEntity stageEntity =
                      new StageEntity(levelInfo.getLevel(), levelInfo.getStage(), false,
                          materialName, levelInfo.getName(), levelInfo.getId());
                  stageEntity.allBlockCount =
                      levelInfo.getWidth() * levelInfo.getHeight();
                  // A stage is skipped only if both its level and its stage equal noStagePair.
                  if (stageEntity.level != LevelSelector.noStagePair.first
                      || stageEntity.stage != LevelSelector.noStagePair.second) {
                    // A negative row id counts as a failed insert, which keeps FROM_ASSET_FINISHED
                    // unset.
                    if (manager.getStageDao().insertStage(stageEntity)
                        < 0) {
                      errorHappens = true;
                    }
                  }
                }
              }
            }

          } catch (final IOException e) {
            e.printStackTrace();
            errorHappens = true;
          }

          if (!errorHappens) {
            Prefs.putBoolean("FROM_ASSET_FINISHED", true);
          }

          // No progress event was posted in this branch, so the second post at the end is skipped.
          counterHolder = null;
        } else {
          // Runs once on the upgrade path: it deletes every stage row in one transaction and then
          // sets the flag so the deletion never repeats.
          if (!Prefs.getBoolean("SP_KEY_HAS_MIGRATE_TO_130", false)) {
            StageDaoImpl stageDao = (StageDaoImpl) dbInstance.getStageDao();
            stageDao.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = stageDao.deleteAllStagesStatement.acquire();
            stageDao.database.beginTransaction();
            try {
              statement.executeUpdateDelete();
              stageDao.database.setTransactionSuccessful();
            } finally {
              stageDao.database.endTransaction();
              stageDao.deleteAllStagesStatement.release(statement);
            }

            Prefs.putBoolean("SP_KEY_HAS_MIGRATE_TO_130", true);
          }

          // The packaged version is read from shikaku/configure, and an IOException leaves it at
          // -1. Because the stored version is also -1 or higher, -1 never counts as newer.
          long packagedVersion = -1;
          final ContentVersionInfoEntity contentVersionInfoEntity =
              dbInstance.getContentVersionDao().findContentVersion();
          {
            try {
              InputStream in = appContext.getAssets().open("shikaku/configure");
              InputStreamReader isr = new InputStreamReader(in, "UTF-8");
              BufferedReader br = new BufferedReader(isr);
              StringBuilder sb = new StringBuilder();
              String line;
              while ((line = br.readLine()) != null) {
                sb.append(line);
              }
              br.close();
              isr.close();
              JsonReader jsonReader = new JsonReader();
              JsonValue jsonValue = jsonReader.parse(sb.toString());
              packagedVersion = jsonValue.getLong("version");
            } catch (final IOException e) {
              e.printStackTrace();
              packagedVersion = -1;
            }
          }

          // Probes for any stage with a level from 9 to 13; only whether a row exists is used.
          // Missing columns make getColumnIndexOrThrow throw.
          StageDaoImpl testDao = (StageDaoImpl) dbInstance.getStageDao();
          RoomSQLiteQuery testQuery = RoomSQLiteQuery.acquire(
              "SELECT * FROM stage where level>8 and level<14 limit 1", 0);
          testDao.database.assertNotSuspendingTransaction();
          Cursor testCursor = DBUtil.query(testDao.database, testQuery, false, null);
          StageEntity testEntityMid;
          try {
            int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "is_completed");
            int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "is_ever_completed");
            int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "last_edit_time");
            int completeCountIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "complete_count");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "level");
            int stageIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "stage");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "name");
            int idIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "id");
            int isEncodeIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "is_encode");
            int gameContentIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "game_content");
            int progressSizeIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "progress_size");
            int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "filled_block_count");
            int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "all_block_count");
            int modeIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "mode");
            int difficultyIndex = CursorUtil.getColumnIndexOrThrow(testCursor, "difficulty");
            if (testCursor.moveToFirst()) {
              boolean isCompleted = testCursor.getInt(isCompletedIndex) != 0;
              int level = testCursor.getInt(levelIndex);
              int stage = testCursor.getInt(stageIndex);
              String name = testCursor.getString(nameIndex);
              long id = testCursor.getLong(idIndex);
              String gameContent = testCursor.getString(gameContentIndex);
              testEntityMid = new StageEntity(level, stage, isCompleted, gameContent, name, id);
              testEntityMid.isEverCompleted = testCursor.getInt(isEverCompletedIndex) != 0;
              testEntityMid.lastEditTime = testCursor.getLong(lastEditTimeIndex);
              testEntityMid.completeCount = testCursor.getInt(completeCountIndex);
              testEntityMid.isEncode = testCursor.getInt(isEncodeIndex) != 0;
              testEntityMid.progressSize = testCursor.getInt(progressSizeIndex);
              testEntityMid.filledBlockCount = testCursor.getInt(filledBlockCountIndex);
              testEntityMid.allBlockCount = testCursor.getInt(allBlockCountIndex);
              testEntityMid.mode = testCursor.getInt(modeIndex);
              testEntityMid.difficulty = testCursor.getInt(difficultyIndex);
            } else {
              testEntityMid = null;
            }
          } finally {
            testCursor.close();
            testQuery.release();
          }

          // When none is found, each ever-completed stage at levels -1 to 3 is copied 10 levels up
          // with its complete count reset. For example, level 2 stage 5 becomes level 12 stage 5,
          // which then makes the probe succeed on later launches.
          if (testEntityMid == null) {
            StageDaoImpl collectionDao = (StageDaoImpl) dbInstance.getStageDao();
            RoomSQLiteQuery collectionQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM stage where level>-2 and level<4 and is_ever_completed=1", 0);
            collectionDao.database.assertNotSuspendingTransaction();
            Cursor collectionCursor =
                DBUtil.query(collectionDao.database, collectionQuery, false, null);
            ArrayList<StageEntity> stages;
            try {
              int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "is_completed");
              int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "is_ever_completed");
              int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "last_edit_time");
              int completeCountIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "complete_count");
              int levelIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "level");
              int stageIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "stage");
              int nameIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "name");
              int idIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "id");
              int isEncodeIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "is_encode");
              int gameContentIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "game_content");
              int progressSizeIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "progress_size");
              int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "filled_block_count");
              int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "all_block_count");
              int modeIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "mode");
              int difficultyIndex = CursorUtil.getColumnIndexOrThrow(collectionCursor, "difficulty");
              stages = new ArrayList<>(collectionCursor.getCount());
              while (collectionCursor.moveToNext()) {
                boolean isCompleted = collectionCursor.getInt(isCompletedIndex) != 0;
                int level = collectionCursor.getInt(levelIndex);
                int stage = collectionCursor.getInt(stageIndex);
                String name = collectionCursor.getString(nameIndex);
                long id = collectionCursor.getLong(idIndex);
                String gameContent = collectionCursor.getString(gameContentIndex);
                StageEntity entity = new StageEntity(level, stage, isCompleted, gameContent, name, id);
                entity.isEverCompleted = collectionCursor.getInt(isEverCompletedIndex) != 0;
                entity.lastEditTime = collectionCursor.getLong(lastEditTimeIndex);
                entity.completeCount = collectionCursor.getInt(completeCountIndex);
                entity.isEncode = collectionCursor.getInt(isEncodeIndex) != 0;
                entity.progressSize = collectionCursor.getInt(progressSizeIndex);
                entity.filledBlockCount = collectionCursor.getInt(filledBlockCountIndex);
                entity.allBlockCount = collectionCursor.getInt(allBlockCountIndex);
                entity.mode = collectionCursor.getInt(modeIndex);
                entity.difficulty = collectionCursor.getInt(difficultyIndex);
                stages.add(entity);
              }
            } finally {
              collectionCursor.close();
              collectionQuery.release();
            }

            Logger.e(2, "DatabaseRepository", "collection migrate " + stages.size());
            for (StageEntity oldCollectionEntity : stages) {
              oldCollectionEntity.level += 10;
              oldCollectionEntity.completeCount = 0;
              dbInstance.getStageDao().insertStage(oldCollectionEntity);
            }
          }

          Logger.e(2, "contentVersion", "packagedVersion: " + packagedVersion);
          long dataVersion;
          // A missing version row counts as -1, so any packaged version of 0 or higher triggers
          // the upgrade.
          if (contentVersionInfoEntity == null) {
            Logger.e(2, "contentVersion", "dbDataVersion: null ");
            dataVersion = -1;
          } else {
            Logger.e(2, "contentVersion",
                "dbDataVersion: " + contentVersionInfoEntity.version);
            dataVersion = contentVersionInfoEntity.version;
          }
          if (packagedVersion > dataVersion) {
            // The first post of this CounterHolder announces the upgrade; the same object is
            // posted again with count 1 once the work finishes.
            counterHolder = new CounterHolder();
            EventBus.getDefault().post(counterHolder);

            Logger.e(2, "contentVersion", "migrateDataVersion() ");

            if (dataVersion < packagedVersion) {
              // Stored versions below 8 get the third asset import, and its exceptions are only
              // printed so the upgrade continues.
              if (dataVersion < 8) {
                try {
                  dbInstance.importStagesFromAssets3();
                } catch (final Exception e) {
                  e.printStackTrace();
                }
              }

              // Runs only for installs that are not new. A FROM_VERSION of 16 or lower, including
              // an absent value read as -1, triggers these fixes. The three stage refreshes also
              // require the locale country to be KR.
              if (!VersionUtil.isNewInstall()) {
                try {
                  if (Prefs.getInt("FROM_VERSION", -1) <= 16
                      && appContext.getResources().getConfiguration().locale.getCountry()
                             .equals("KR")) {
                    dbInstance.refreshStageIfIdMatches(3008, 2, 70400214L, "02_Blackberries");
                    dbInstance.refreshStageIfIdMatches(3002, 24, 70400054L, "24_Zucchinis");
                    dbInstance.refreshStageIfIdMatches(3010, 10, 70350283L, "10_Black Olives");
                  }
                } catch (final Exception ignored) {}
                try {
                  if (Prefs.getInt("FROM_VERSION", -1) <= 16) {
                    dbInstance.importStageFile(2, "028_Coral");
                    dbInstance.importStageFile(1000, "01_Red Cabbage");
                    dbInstance.importStageFile(1010, "06_Monkey");
                  }

                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              // Writes the version row with id 1, creating it if absent, so the next launch takes
              // the up-to-date path.
              Prefs.putBoolean("FROM_ASSET_FINISHED", true);
              ContentVersionInfoEntity enityNow =
                  dbInstance.getContentVersionDao().findContentVersion();
              if (enityNow == null) {
                enityNow = new ContentVersionInfoEntity();
                enityNow.id = 1;
              }
              enityNow.version = packagedVersion;
              enityNow.lastEditTime = System.currentTimeMillis();
              DatabaseManager.instance.getContentVersionDao()
                  .insert(enityNow);
            }

          } else {
            Logger.e(2, "contentVersion", "up-to-date");
            counterHolder = null;
          }
        }

        // Every stage still marked is_encode=0, whether imported or migrated, is encoded in a
        // single transaction; this is skipped when there are none.
        StageDaoImpl noEncodeDao = (StageDaoImpl) dbInstance.getStageDao();
        RoomSQLiteQuery noEncodeQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM stage WHERE is_encode=0", 0);
        noEncodeDao.database.assertNotSuspendingTransaction();
        Cursor noEncodeCursor = DBUtil.query(noEncodeDao.database, noEncodeQuery, false, null);
        ArrayList<StageEntity> allStages;
        try {
          int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "is_completed");
          int isEverCompletedIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "is_ever_completed");
          int lastEditTimeIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "last_edit_time");
          int completeCountIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "complete_count");
          int levelIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "level");
          int stageIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "stage");
          int nameIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "name");
          int idIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "id");
          int isEncodeIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "is_encode");
          int gameContentIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "game_content");
          int progressSizeIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "progress_size");
          int filledBlockCountIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "filled_block_count");
          int allBlockCountIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "all_block_count");
          int modeIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "mode");
          int difficultyIndex = CursorUtil.getColumnIndexOrThrow(noEncodeCursor, "difficulty");
          allStages = new ArrayList<>(noEncodeCursor.getCount());
          while (noEncodeCursor.moveToNext()) {
            boolean isCompleted = noEncodeCursor.getInt(isCompletedIndex) != 0;
            int level = noEncodeCursor.getInt(levelIndex);
            int stage = noEncodeCursor.getInt(stageIndex);
            String name = noEncodeCursor.getString(nameIndex);
            long id = noEncodeCursor.getLong(idIndex);
            String gameContent = noEncodeCursor.getString(gameContentIndex);
            StageEntity entity = new StageEntity(level, stage, isCompleted, gameContent, name, id);
            entity.isEverCompleted = noEncodeCursor.getInt(isEverCompletedIndex) != 0;
            entity.lastEditTime = noEncodeCursor.getLong(lastEditTimeIndex);
            entity.completeCount = noEncodeCursor.getInt(completeCountIndex);
            entity.isEncode = noEncodeCursor.getInt(isEncodeIndex) != 0;
            entity.progressSize = noEncodeCursor.getInt(progressSizeIndex);
            entity.filledBlockCount = noEncodeCursor.getInt(filledBlockCountIndex);
            entity.allBlockCount = noEncodeCursor.getInt(allBlockCountIndex);
            entity.mode = noEncodeCursor.getInt(modeIndex);
            entity.difficulty = noEncodeCursor.getInt(difficultyIndex);
            allStages.add(entity);
          }
        } finally {
          noEncodeCursor.close();
          noEncodeQuery.release();
        }
        if (!allStages.isEmpty()) {
          DatabaseManager.instance.database.runInTransaction(
              new StageEncodeTask(dbInstance, allStages));
        }

        if (counterHolder != null) {
          counterHolder.count = 1;
          EventBus.getDefault().post(counterHolder);
        }

        Prefs.putString("SP_AES_TAIL", "AES_TAIL_PLACEHOLDER");
        // Posted sticky so that subscribers registering after this point still receive the
        // readiness event.
        dbInstance.initialized = true;
        EventBus.getDefault().postSticky(new StateHolder());

        // The typeface is loaded on this background thread and published through a static field.
        AdUtils.typeface = Typeface.createFromAsset(instance.getAssets(), "fonts/ArialRoundedBold.ttf");


        // Preloads thumbnails for the current year and month.
        ThumbnailCache.INSTANCE.preloadThumbnails(LocalDate.now()
                                                      .getYear(), LocalDate.now().getMonthValue());

        // Runs while the stored translation version is below 2 or absent. Version 2 is saved only
        // when no exception occurs, so a failed import is retried on the next launch.
        if (Prefs.getInt("STR_TRANSLATION_VERSION", -1) < 2) {

          boolean errorHappens = false;

          try {
            String desPath =
                DownloadKt.copyLanguageZip(appContext).getAbsolutePath();
            String unzipPath = appContext.getFilesDir().getAbsolutePath() + "/unziptranslation";
            DownloadKt.unzip(desPath, unzipPath, "ZIP_PASSWORD_PLACEHOLDER".toCharArray());

            String path = appContext.getFilesDir().getAbsolutePath() + "/unziptranslation";
            String countryCode = appContext.getString(R.string.country_code);
            File file = new File(path + "/language");
            String[] subChildren = file.list();
            // The resource code gets ".json" appended to match a file name, for example "xx"
            // becomes "xx.json".
            countryCode = countryCode + ".json";

            // the file of the device's own country goes first
            for (int i = 0; i < subChildren.length; i++) {
              // The file for the device's country is imported first, then every other file; a null
              // listing throws inside the try and marks the import as failed.
              Logger.e(2, "locallanguage", "path = " + subChildren[i] + "  " + countryCode);
              if (subChildren[i].equals(countryCode)) {
                dbInstance.importTranslationFile(subChildren[i]);
                break;
              }
            }

            for (int i = 0; i < subChildren.length; i++) {
              if (!subChildren[i].equals(countryCode)) {
                dbInstance.importTranslationFile(subChildren[i]);
              }
            }
          } catch (Exception e) {
            Logger.e(2, "translation", e.toString());
            e.printStackTrace();
            errorHappens = true;
          }

          if (!errorHappens) {
            Prefs.putInt("STR_TRANSLATION_VERSION", 2);
          }
        }

        // Events load last, after the stage data and translations are in place.
        EventLoader.load();
      }
    });
  }

}
