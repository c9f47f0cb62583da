/*
 * Static helpers shared by the ad SDK and the game, built around a few static fields that are
 * created lazily on first use: the single-thread executor behind sendEvent, the ltv HandlerThread,
 * the cached PackageInfo, the daily sample number and the analyze prefs. Remote ad and UAC config
 * JSON is validated by checkConfig and checkUacConfig, which throw on the first bad field, while
 * LTV results are written to prefs by saveLtvDaysReport and saveLtvRepeat. The remaining helpers
 * stand alone (theme attributes, binding adapters, HTTP cache headers, reflection, alarms, daily
 * challenges, parcels, image headers, TCF field ranges), and most of them print or log exceptions
 * instead of throwing.
 */
package app.ads.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.amazon.device.ads.AdRegistration;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.bumptech.glide.load.ImageHeaderParser;
import com.iabtcf.encoder.exceptions.ValueOverflowException;
import com.iabtcf.utils.BitSetIntIterable;
import com.iabtcf.utils.FieldDefs;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.GameEntranceType;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.keepalive.alarm.AlarmReceiver;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyLog;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.explorestack.iab.vast.tags.VastTag;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.util.ClassUtil;
import ads.AdManager;
import ads.DeviceInfo;
import ads.core.AdEventListener;
import ads.core.AdFormat;
import ads.core.EventTracker;
import ads.core.PrefsCache;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdProvider;
import app.ads.core.AdSessionStore;
import app.ads.core.PlacementAdUnit;
import app.ads.core.AdEventTask;
import app.ad.config.AdConfigManager;
import app.ads.maxload.MaxLoadStrategy;
import app.adsdk.util.DateUtils;
import app.game.GameController;
import app.color.BoardLayout;
import app.color.LevelSelector;
import app.color.ScreenUtils;
import app.color.CountdownUtil;
import app.database.DatabaseManager;
import app.stage.dao.DailyChallengeDao;
import app.stage.dao.StageDaoImpl;
import app.game2.GameBoard;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.ui.list.BaseListAdapter;
import app.widget.DebouncedClickListener;
import app.common.utils.core.CommonUtils;
import app.common.Prefs;
import app.log.Logger;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class AdUtils {
    /**
     * Filled by loadPackageInfo; it stays null when the package lookup fails, so each later call
     * tries the lookup again.
     */
    public static PackageInfo cachedPackageInfo;
    /**
     * Gates logInfo, logError and the bundle dump in sendEvent; with it false these write nothing.
     */
    public static volatile boolean debugEnabled = false;
    /**
     * Created by the first sendEvent; having one thread means event tasks run one at a time in the
     * order sendEvent queued them.
     */
    public static ExecutorService executor;
    /**
     * Bound to the looper of the HandlerThread that the first postToLtvThread call starts; that
     * thread is never quit.
     */
    public static Handler handler;
    /**
     * Set by the app; while it is null sendEvent drops every event before logging or queueing it.
     */
    public static EventTracker eventTracker;
    public static volatile boolean initialized;
    public static boolean sdkReady;
    public static PackageInfo packageInfo;
    public static Typeface typeface;
    /**
     * Today's sample number in 0..9999, kept for the life of the process once getSampleNumber has
     * read or drawn it.
     */
    public static Integer sampleNumber;
    public static Map<String, String> paramMap;
    /**
     * Opened by the first getAnalyzeString call with the context it is given; later calls reuse it
     * and ignore their own context.
     */
    public static SharedPreferences sharedPrefs;

    /**
     * Every runnable posted here runs on the same background thread, one at a time and in post
     * order, because the thread and handler are made once and then reused.
     */
    public static void postToLtvThread(Runnable paramRunnable) {
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("minovex_adsdk_ltv");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(paramRunnable);
    }

    /**
     * Drawables other than RippleDrawable are left unchanged, so callers can pass any background.
     */
    public static void setRippleColor(Drawable drawable, @ColorInt int i) {
        if (drawable instanceof RippleDrawable) {
            ((RippleDrawable) drawable).setColor(ColorStateList.valueOf(i));
        }
    }

    /**
     * Builds a two-entry list: the state set with the negated attribute gets the color at 40% of
     * its alpha, every other state the full color. A color of 0 falls back to the theme's primary
     * text color, so fully transparent black cannot be asked for. Example: 0xFF2196F3 gives
     * 0x662196F3 for the first state, since 255 × 0.4 = 102 = 0x66.
     */
    public static ColorStateList createDefaultColorStateList(Context context, int i) {
        int defaultColor = getThemeColorOr(context, android.R.attr.textColorPrimary, 0);
        int color = i == 0 ? defaultColor : i;
        int[][] iArr = new int[][]{new int[]{-16842910}, new int[0]};
        int[] iArr2 = new int[]{blendAlpha(color, 0.4f), color};
        return new ColorStateList(iArr, iArr2);
    }

    /**
     * Scales only the alpha channel by f and rounds to the nearest int; red, green and blue stay
     * as they are. Example: alpha 128 with f 0.5 gives 64.
     */
    public static int blendAlpha(int i, float f) {
        return Color.argb(Math.round(((float) Color.alpha(i)) * f), Color.red(i), Color.green(i), Color.blue(i));
    }

    /**
     * The SIM's country wins; with no telephony service, an empty SIM country or any exception,
     * the default locale's country is used. Both are returned as the platform gives them, with no
     * change of letter case.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String simCountryIso = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountryIso)) {
                    return simCountryIso;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return Locale.getDefault().getCountry();
    }

    /**
     * Stored as text and returned as text; "0" when nothing has been saved yet. saveTotalLtv
     * writes the same key, so the two must change together.
     */
    public static String getTotalLtv(Context context) {
        return PrefsCache.getDefault(context).prefs.getString("minovex_total_ltv", "0");
    }

    /**
     * String.valueOf keeps the double's full digits, e.g. 0.0125 is saved as "0.0125", which is
     * what getTotalLtv hands back.
     */
    public static void saveTotalLtv(Context context, double d) {
        String key = "minovex_total_ltv";
        PrefsCache.getDefault(context).edit().putString(key, String.valueOf(d)).apply();
    }

    /**
     * True when AdRegistration is not initialized yet, as well as when the id is null or empty, so
     * an id read before initialization counts as empty.
     */
    public static boolean isAdIdEmpty(String str) {
        if (!AdRegistration.isInitialized() || TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * Builds "<stage id>_<i − 1>", e.g. stage 42 with i 1 gives "42_0", the same pic_info layout
     * the tracking helpers use.
     */
    public static String getPicId(StageEntity stage2, int i) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(stage2.id);
        stringBuilder.append("_");
        stringBuilder.append(i - 1);
        return stringBuilder.toString();
    }

    public static void recordStepInfo(boolean z, int i, GameBoard board, int i2) {
        try {
            if (z) {
                board.puzzle.getLastStepInfo(i2);
            } else {
                board.describeGuide(i2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackShowSequence(String str, LevelInfo levelInfo, int i, long j) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("show_from", str);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(levelInfo.getLevel());
            stringBuilder.append("_");
            stringBuilder.append(levelInfo.getStage());
            bundle.putString("level_stage", stringBuilder.toString());
            int level = levelInfo.getLevel();
            int stage = levelInfo.getStage();
            StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                    "select sequence From fixedLevelsMapping where level = ? and stage = ?", 2);
            query.bindLong(1, level);
            query.bindLong(2, stage);
            stageDao.database.assertNotSuspendingTransaction();
            RoomDatabase database = stageDao.database;
            Integer sequence = null;
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    sequence = cursor.getInt(0);
                }
            } finally {
                cursor.close();
                query.release();
            }
            bundle.putString("sequence", "" + (sequence == null ? -1 : sequence.intValue()));
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(j);
            stringBuilder3.append("_");
            stringBuilder3.append(i - 1);
            bundle.putString("pic_info", stringBuilder3.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackShowStage(String str, LevelInfo levelInfo, int i, long j) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("show_from", str);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(levelInfo.getLevel());
            String str2 = "_";
            stringBuilder.append(str2);
            stringBuilder.append(levelInfo.getStage());
            bundle.putString("level_stage", stringBuilder.toString());
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(j);
            stringBuilder2.append(str2);
            stringBuilder2.append(i - 1);
            bundle.putString("pic_info", stringBuilder2.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackComplete(int i, final Puzzle puzzle, final LevelInfo levelInfo, final int i2) {
        try {
            String str;
            if (i != 1) {
                str = GameEntranceType.isEvent(i) ? "scr_event_complete" : i == 2 ? "scr_dc_complete" : levelInfo.getLevel() != -1 ? "scr_game_complete" : "scr_practice_complete";
            } else {
                str = "scr_practice_complete";
            }
            if (GamePrefs.isFixedLevels() && (str.equals("scr_game_complete") || str.equals("scr_practice_complete"))) {
                int level = levelInfo.getLevel();
                int stage = levelInfo.getStage();
                StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                        "select sequence From fixedLevelsMapping where level = ? and stage = ?", 2);
                query.bindLong(1, level);
                query.bindLong(2, stage);
                stageDao.database.assertNotSuspendingTransaction();
                RoomDatabase database = stageDao.database;
                Integer sequence = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        sequence = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                if (sequence != null) {
                    sequence.intValue();
                }
                levelInfo.getLevel();
                levelInfo.getStage();
                puzzle.getIdWithMode(i2);
            } else {
                levelInfo.getLevel();
                levelInfo.getStage();
                puzzle.getIdWithMode(i2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackGameComplete(String str, String str2, final Puzzle puzzle, final LevelInfo levelInfo, final int i2) {
        try {
            if (GamePrefs.isFixedLevels() && str.equals("scr_game_complete")) {
                int level = levelInfo.getLevel();
                int stage = levelInfo.getStage();
                StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                        "select sequence From fixedLevelsMapping where level = ? and stage = ?", 2);
                query.bindLong(1, level);
                query.bindLong(2, stage);
                stageDao.database.assertNotSuspendingTransaction();
                RoomDatabase database = stageDao.database;
                Integer sequence = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        sequence = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                if (sequence != null) {
                    sequence.intValue();
                }
                levelInfo.getLevel();
                levelInfo.getStage();
                puzzle.getIdWithMode(i2);
            } else {
                levelInfo.getLevel();
                levelInfo.getStage();
                puzzle.getIdWithMode(i2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackLevelTime(String str, final long j, final LevelInfo levelInfo, final int i, final long j2) {
        try {
            Bundle bundle = new Bundle();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(j);
            stringBuilder.append("");
            bundle.putString(str, stringBuilder.toString());
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(levelInfo.getLevel());
            stringBuilder2.append("_");
            stringBuilder2.append(levelInfo.getStage());
            bundle.putString("level_stage", stringBuilder2.toString());
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(j2);
            stringBuilder3.append("_");
            stringBuilder3.append(i - 1);
            bundle.putString("pic_info", stringBuilder3.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackStageTime(String str, final long j, final StageEntity stageEntity) {
        try {
            Bundle bundle = new Bundle();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(j);
            stringBuilder.append("");
            bundle.putString(str, stringBuilder.toString());
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(stageEntity.level);
            stringBuilder2.append("_");
            stringBuilder2.append(stageEntity.stage);
            bundle.putString("level_stage", stringBuilder2.toString());
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(stageEntity.id);
            stringBuilder3.append("_");
            stringBuilder3.append(stageEntity.mode - 1);
            bundle.putString("pic_info", stringBuilder3.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackStageEntity(String str, final long j, final StageEntity stageEntity) {
        try {
            Bundle bundle = new Bundle();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(j);
            stringBuilder.append("");
            bundle.putString(str, stringBuilder.toString());
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(stageEntity.level);
            stringBuilder2.append("_");
            stringBuilder2.append(stageEntity.stage);
            bundle.putString("level_stage", stringBuilder2.toString());
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(stageEntity.id);
            stringBuilder3.append("_");
            stringBuilder3.append(stageEntity.mode - 1);
            bundle.putString("pic_info", stringBuilder3.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPicStatus(String str, final long j, final StageEntity stageEntity, final int i) {
        try {
            Bundle bundle = new Bundle();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(j);
            stringBuilder.append("");
            bundle.putString(str, stringBuilder.toString());
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(stageEntity.level);
            stringBuilder2.append("_");
            stringBuilder2.append(stageEntity.stage);
            bundle.putString("level_stage", stringBuilder2.toString());
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(stageEntity.id);
            stringBuilder3.append("_");
            stringBuilder3.append(stageEntity.mode - 1);
            bundle.putString("pic_info", stringBuilder3.toString());
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append(i);
            stringBuilder4.append("");
            bundle.putString("pic_status", stringBuilder4.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts calls under the key "<str>_times" only while CountdownUtil reports the app was
     * installed within three days; outside that window nothing is counted or logged.
     */
    public static void traceCount(String str, int i) {
        String str3 = "GameTrace";
        try {
            if (CountdownUtil.isInstalledWithin3Days()) {
                int i3 = Prefs.getInt(str + "_times", 0);
                i3++;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);
                stringBuilder.append("_times");
                Prefs.putInt(stringBuilder.toString(), i3);
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(str);
                stringBuilder2.append("  ");
                stringBuilder2.append(i3);
                stringBuilder2.append(" times");
                Log.e(str3, stringBuilder2.toString());
                // Once the count reaches i, checkGameTrace runs on this and every later call, but
                // it sets the boolean flag str only the first time because it skips when the flag
                // is already true. Example: with i 3, the third call logs "x  3 times" and sets
                // flag x; the fourth call only counts.
                if (i3 >= i) {
                    checkGameTrace(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkGameTrace(String str) {
        try {
            if (CountdownUtil.isInstalledWithin3Days() && !Prefs.getBoolean(str, false)) {
                Prefs.putBoolean(str, true);
                if (!"grt_3r_dc_success4".equals(str)) {
                    "grt_3r_dc_play4".equals(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same counting as traceCount but limited to the first day after install, and the threshold
     * calls checkGrt1Check, which sets the flag str once.
     */
    public static void traceCountEvent(String str, int i) {
        try {
            if (CountdownUtil.isInstalledWithin1Day()) {
                int i3 = Prefs.getInt(str + "_times", 0);
                i3++;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);
                stringBuilder.append("_times");
                Prefs.putInt(stringBuilder.toString(), i3);
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(str);
                stringBuilder2.append("  ");
                stringBuilder2.append(i3);
                stringBuilder2.append(" times");
                Log.e("GameTrace", stringBuilder2.toString());
                if (i3 >= i) {
                    checkGrt1Check(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkGrt1Check(String str) {
        try {
            if (CountdownUtil.isInstalledWithin1Day() && !Prefs.getBoolean(str, false)) {
                Prefs.putBoolean(str, true);
                String str2 = "grt_1r_check2";
                str2.equals(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Levels 10, 11 and 12 map to easy, medium and hard; any other level gives LEVEL_DEFAULT, and
     * so does a null controller or level through the catch.
     */
    public static String getLevelName(GameController gameController) {
        try {
            if (gameController.currentLevel.getLevel() == 10) {
                return "easy";
            }
            if (gameController.currentLevel.getLevel() == 11) {
                return "medium";
            }
            if (gameController.currentLevel.getLevel() == 12) {
                return "hard";
            }
            return "LEVEL_DEFAULT";
        } catch (Exception unused) {
            return "LEVEL_DEFAULT";
        }
    }

    /**
     * totalMem is in bytes and is divided by 10^6, giving decimal megabytes: 4,000,000,000 bytes →
     * 4000.0. −1 means no activity manager was available. The float division keeps about seven
     * significant digits.
     */
    public static double getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return -1.0d;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return (double) ((((float) memoryInfo.totalMem) / 1000000.0f));
    }

    /**
     * Sends adsdk_core_init_error with the device facts of AdConfigManager's DeviceInfo, the ad
     * session id, the repository's cache seconds as living_day, the sample number and the given
     * code and message. Any throwable while building it, such as a null deviceInfo, is printed and
     * the event dropped, so this never throws back into init code. Without an eventTracker
     * sendEvent drops it as well.
     */
    public static void reportInitError(int i, String str) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("sdk_version", "4.5.1.8");
            bundle.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
            DeviceInfo deviceInfo = AdConfigManager.getInstance().deviceInfo;
            bundle.putString("country", deviceInfo.country);
            bundle.putString("advertising_id", deviceInfo.advertisingId);
            bundle.putDouble("ram", deviceInfo.ram);
            bundle.putDouble("os_version", deviceInfo.osVersion);
            bundle.putString("version_name", deviceInfo.versionName);
            bundle.putString("campaign_id", deviceInfo.campaignId);
            bundle.putString("media_source", deviceInfo.mediaSource);
            bundle.putString("device", deviceInfo.device);
            bundle.putDouble("living_day", AdConfigRepository.InstanceHolder.INSTANCE.getCacheSeconds());
            bundle.putInt("sample_number", getSampleNumber());
            String str2 = "error_code";
            bundle.putString(str2, String.valueOf(i));
            String str3 = "error_message";
            bundle.putString(str3, str);
            sendEvent("adsdk_core_init_error", bundle);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Nothing is cached on failure, so a failed lookup is tried again by the next getVersionCode
     * or getVersionName.
     */
    public static void loadPackageInfo() {
        if (cachedPackageInfo == null) {
            try {
                cachedPackageInfo = ScreenUtils.getAppContext().getPackageManager()
                        .getPackageInfo(ScreenUtils.getAppContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                cachedPackageInfo = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides and stores the play mode of the stage at level i, stage i2. A stage still at mode 0
     * first takes one by kind, then a next-game mode of 2 overrides everything; otherwise a stage
     * with progress keeps its mode and a stage without progress takes the next-game mode. Every
     * change is written back with updateStage. A missing stage gives 1 and stores nothing.
     */
    public static int getStageMode(int i, int i2) {
        StageEntity stageEntity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(i, i2);
        if (stageEntity != null) {
            if (stageEntity.mode == 0) {
                if (i > 1000 && stageEntity.progressSize > 0) {
                    // Levels above 1000 with progress are daily challenge stages: the lookup uses
                    // year 2020, i − 1000 as the month and i2 as the day, e.g. level 1003, stage
                    // 15 → (2020, 3, 15). Without a stored challenge the mode stays 0 here and is
                    // settled below.
                    DailyChallengeEntity challenge = DatabaseManager.instance.getDailyChallengeDao().findByDate(2020, i - 1000, i2);
                    if (challenge != null) {
                        stageEntity.mode = challenge.mode;
                    }
                } else if (i == -1) {
                    stageEntity.mode = GamePrefs.getCurrentGameModePractise();
                } else if (i >= 0 && i < 1000) {
                    stageEntity.mode = GamePrefs.getCurrentGameModeNormal();
                }
                DatabaseManager.instance.getStageDao().updateStage(stageEntity);
            }
            // Mode 2 from the next-game setting wins over any stored mode, even for a stage with
            // progress.
            if (GamePrefs.getNextGameMode() == 2) {
                if (stageEntity.mode != 2) {
                    stageEntity.mode = 2;
                    DatabaseManager.instance.getStageDao().updateStage(stageEntity);
                }
                return 2;
            }
            // A stage with progress keeps the mode it already has; only a leftover 0 is replaced
            // by the next-game mode.
            if (stageEntity.progressSize > 0) {
                if (stageEntity.mode == 0) {
                    stageEntity.mode = GamePrefs.getNextGameMode();
                    DatabaseManager.instance.getStageDao().updateStage(stageEntity);
                }
                return stageEntity.mode;
            }
            // A stage without progress always takes the current next-game mode, even if it held a
            // different one before.
            stageEntity.mode = GamePrefs.getNextGameMode();
            DatabaseManager.instance.getStageDao().updateStage(stageEntity);
            return stageEntity.mode;
        }
        return 1;
    }

    /**
     * Percent of blocks filled, rounded down, where any fill shows at least 1 and an unfinished
     * stage is capped at 96, so only a completed stage reads 100. Example: 3 of 400 → 0 → 1; 399
     * of 400 → 99 → 96. No chosen stage gives 0; allBlockCount must be non-zero for the division.
     */
    public static int getStageProgress(LocalDate date) {
        StageEntity findChosenStage = LevelSelector.findChosenStage(date);
        if (findChosenStage == null) {
            return 0;
        }
        int i = findChosenStage.filledBlockCount;
        int i2 = (i * 100) / findChosenStage.allBlockCount;
        if (i2 == 0 && i > 0) {
            i2 = 1;
        }
        if (findChosenStage.isCompleted) {
            return 100;
        }
        return i2 > 96 ? 96 : i2;
    }

    /**
     * 1 and 11 give Medium, 2 and 12 Hard, 3 and 13 Expert; every other code, 0 and 10 included,
     * gives Easy.
     */
    public static String getDifficultyName(int i) {
        Resources resources = MyApplication.appContext.getResources();
        if (i == 1) {
            return resources.getString(R.string.Medium);
        }
        if (i == 2) {
            return resources.getString(R.string.Hard);
        }
        if (i == 3) {
            return resources.getString(R.string.Expert);
        }
        if (i != 11) {
            return i == 12 ? resources.getString(R.string.Hard) : i == 13 ? resources.getString(R.string.Expert) : resources.getString(R.string.Easy);
        } else {
            return resources.getString(R.string.Medium);
        }
    }

    /**
     * Attaches a status listener to the ad wrapper of one placement, found by id in
     * AdConfigRepository's placements; an unknown id is only logged and nothing is attached.
     */
    public static void registerADListener(String str, AdEventListener adEventListener) {
        String str2 = "registerADListener error not find config for placementId  : ";
        AdManager adManager = AdManager.SingletonHolder.INSTANCE;
        PlacementAdUnit configById = AdConfigRepository.InstanceHolder.INSTANCE.placements.get(str);
        if (configById == null) {
            Log.e("ADSDK.Mixer", str2 + str);
            return;
        }
        // The ordinal follows AdFormat's order: 0 banner, 1 interstitial, 3 native, 4 rewarded.
        // App open (2) and unknown (5) set nothing. For banner, interstitial and rewarded the
        // wrapper's delegate is cast to MaxLoadStrategy and given the listener; a null delegate is
        // skipped.
        int ordinal = configById.type.ordinal();
        AdProvider provider;
        if (ordinal != 0) {
            if (ordinal == 1) {
                provider = adManager.getInterstitialWrapper(str).delegate;
                if (provider != null) {
                    ((MaxLoadStrategy) provider).statusListener = adEventListener;
                }
            } else if (ordinal != 3) {
                if (ordinal == 4) {
                    provider = adManager.getRewardedWrapper(str).delegate;
                    if (provider != null) {
                        ((MaxLoadStrategy) provider).statusListener = adEventListener;
                    }
                }
            } else {
                // For native the placeholder adapter is only fetched; no listener is set on it
                // here.
                adManager.getPlaceholderAdapter(str);
            }
        } else {
            provider = adManager.getBannerWrapper(str).delegate;
            if (provider != null) {
                ((MaxLoadStrategy) provider).statusListener = adEventListener;
            }
        }
    }

    /**
     * 0 when the package info could not be read.
     */
    public static int getVersionCode() {
        loadPackageInfo();
        PackageInfo info = cachedPackageInfo;
        if (info == null) {
            return 0;
        }
        return info.versionCode;
    }

    /**
     * "" when the package info could not be read.
     */
    public static String getVersionName() {
        loadPackageInfo();
        PackageInfo info = cachedPackageInfo;
        if (info == null) {
            return "";
        }
        return info.versionName;
    }

    // Pads each numeric part of a version name to five digits, so that the keys of two versions
    // compare as strings in version order ("4.10.0" > "4.9.2").
    public static String getVersionKey(String version) {
        StringBuilder builder = new StringBuilder();
        if (version == null) {
            return "";
        }
        // Non-digits are dropped from each part, so "1-beta" counts as 1 and a part with no digits
        // as 0. Example: "4.10.0" → "00004" + "00010" + "00000" = "000040001000000", which sorts
        // after "4.9.2" → "000040000900002". Null gives "".
        for (String part : version.split("\\.")) {
            String digits = part.replaceAll("[^0-9]", "");
            // Only the last five digits are kept so every part is exactly five characters wide;
            // "123456" becomes 23456.
            if (digits.length() > 5) {
                digits = digits.substring(digits.length() - 5);
            }
            builder.append(String.format(Locale.US, "%05d", digits.isEmpty() ? 0 : Integer.parseInt(digits)));
        }
        return builder.toString();
    }

    /**
     * Null from getString means the key is absent and str2 was returned; the prefs file is opened
     * once and shared by all later calls.
     */
    public static String getAnalyzeString(Context context, String str, String str2) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("minovex_analyze", 0);
        }
        return sharedPrefs.getString(str, str2);
    }

    /**
     * Binding adapter for setSpanCount: an existing GridLayoutManager gets the new count, while a
     * view with no manager or another kind of manager gets a new GridLayoutManager. A count of 0
     * or less changes nothing, and a null view is ignored.
     */
    @BindingAdapter({"setSpanCount"})
    public static void setSpanCount2(RecyclerView recyclerView, int i) {
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() != null && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                if ((recyclerView.getLayoutManager() instanceof GridLayoutManager) && i > 0) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(i);
                }
            } else if (i > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), i));
            }
        }
    }

    /**
     * Resolves one attribute against the context's theme and returns the default when it is
     * absent; the TypedArray is recycled in finally so it goes back even if the read throws.
     * getThemeColor, getThemeColorOr and getThemeDrawable follow the same pattern.
     */
    public static boolean getThemeBoolean(Context context, @AttrRes int i, boolean flag) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{i});
        try {
            return obtainStyledAttributes.getBoolean(0, flag);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static int getThemeColor(Context context, @AttrRes int i) {
        return getThemeColorOr(context, i, 0);
    }

    public static int getThemeColorOr(Context context, @AttrRes int i, int i2) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{i});
        try {
            return obtainStyledAttributes.getColor(0, i2);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Three outcomes: a value whose type code is in 28..31 has its data taken as a single color
     * and turned into a two-state list by createDefaultColorStateList; otherwise a state list
     * resource is loaded as is; anything else, or a missing attribute, returns the given fallback.
     * The array is recycled on each return path and before rethrowing.
     */
    public static ColorStateList getThemeColorStateList(Context context, @AttrRes int i, ColorStateList colorStateList) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{i});
        try {
            TypedValue peekValue = obtainStyledAttributes.peekValue(0);
            if (peekValue != null) {
                int i2 = peekValue.type;
                boolean z = true;
                if (i2 < 28 || i2 > 31) {
                    z = false;
                }
                if (z) {
                    ColorStateList createDefaultColorStateList = createDefaultColorStateList(context, peekValue.data);
                    obtainStyledAttributes.recycle();
                    return createDefaultColorStateList;
                }
                ColorStateList colorStateList2 = obtainStyledAttributes.getColorStateList(0);
                if (colorStateList2 != null) {
                    obtainStyledAttributes.recycle();
                    return colorStateList2;
                }
            }
            obtainStyledAttributes.recycle();
            return colorStateList;
        } catch (Throwable th) {
            obtainStyledAttributes.recycle();
            throw th;
        }
    }

    /**
     * The literal "EventNightMode" selects the bundled dark event background instead of a file.
     * Other paths are decoded at half width and half height (inSampleSize 2, a quarter of the
     * pixels); if decoding fails the view gets a BitmapDrawable with a null bitmap. An empty path
     * leaves the background as it was.
     */
    @BindingAdapter(requireAll = false, value = {"bgFilePath"})
    public static void setBackgroundFromPath(View view, String str) {
        if (!ScreenUtils.isEmpty(str)) {
            if (str.equals("EventNightMode")) {
                view.setBackgroundResource(R.drawable.bg_dark_event);
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
            view.setBackground(new BitmapDrawable(MyApplication.appContext.getResources(), decodeFile));
        }
    }

    /**
     * Loads the file at full size through BitmapDrawable's path constructor; an empty path leaves
     * the current image in place. setImageFromFile below does the same for the filePath attribute.
     */
    @BindingAdapter(requireAll = false, value = {"imgPath"})
    public static void setImageFromPath(ImageView imageView, String str) {
        if (!ScreenUtils.isEmpty(str)) {
            imageView.setImageDrawable(new BitmapDrawable(MyApplication.appContext.getResources(), str));
        }
    }

    @BindingAdapter(requireAll = false, value = {"filePath"})
    public static void setImageFromFile(final ImageView imageView, String str) {
        if (!ScreenUtils.isEmpty(str)) {
            imageView.setImageDrawable(new BitmapDrawable(MyApplication.appContext.getResources(), str));
        }
    }

    public static void checkArgument(boolean z2, @NonNull String str) {
        if (!z2) {
            throw new IllegalArgumentException(str);
        }
    }

    /**
     * Adds file to the open zip under prefix + name, or for a directory walks its children with
     * prefix + dirname + "/", so folder a holding b.txt zipped with prefix "" gives the entry
     * "a/b.txt". Directories get no entry of their own, so an empty one leaves nothing in the zip.
     * IO errors are printed, not thrown, and the caller owns and closes the ZipOutputStream.
     */
    public static void zipFile(ZipOutputStream zipOutputStream, File file, String str) {
        FileInputStream fileInputStream = null;
        try {
            if (!file.isDirectory()) {
                byte[] buffer = new byte[4096];
                fileInputStream = new FileInputStream(file);
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(str);
                stringBuilder2.append(file.getName());
                zipOutputStream.putNextEntry(new ZipEntry(stringBuilder2.toString()));
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                zipOutputStream.closeEntry();
            } else {
                // listFiles is null when the directory cannot be listed; then nothing from it is
                // added.
                File[] listFiles = file.listFiles();
                if (listFiles == null) {
                    return;
                }
                for (File child : listFiles) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(str);
                    stringBuilder.append(file.getName());
                    stringBuilder.append("/");
                    zipFile(zipOutputStream, child, stringBuilder.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads right away once AdManager is initialized; before that the load is queued in
     * pendingTasks, which is created on first use, and the same id may be queued more than once.
     */
    public static void runWhenReady(String str) {
        AdManager adManager = AdManager.SingletonHolder.INSTANCE;
        if (adManager.initialized) {
            adManager.loadAd(str);
        } else {
            if (adManager.pendingTasks == null) {
                adManager.pendingTasks = new ArrayList<>();
            }
            adManager.pendingTasks.add((Runnable) () -> adManager.loadAd(str));
        }
    }

    public static byte[] aesCrypt(byte[] data, byte[] key, int mode) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        byte[] iv = "A-16-Byte-String".getBytes("UTF-8");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, keySpec, ivSpec);
        return cipher.doFinal(data);
    }

    /**
     * Only a method whose raw type is boolean or Boolean counts as an "is" getter; the name after
     * "is" is then lower-cased by decapitalize or lowercaseLeadingCaps. Example: isVisible →
     * visible. The name checked is the one passed in, not method.getName().
     */
    public static String isGetterPropertyName(AnnotatedMethod method, String name, boolean decapitalizeFirstOnly) {
        if (name.startsWith("is")) {
            Class rawType = method.getRawType();
            if (rawType == Boolean.class || rawType == boolean.class) {
                return decapitalizeFirstOnly ? decapitalize(name, 2) : lowercaseLeadingCaps(name, 2);
            }
        }
        return null;
    }

    /**
     * When the file exists a media scan of it is requested first; the SEND intent then carries a
     * content URI from the "<package>.fileprovider" authority. The chooser opens only while the
     * activity is neither finishing nor destroyed, and FileProvider errors, such as a path outside
     * its configured roots, are printed.
     */
    public static void shareVideoPath(Activity activity, String path) {
        File file = new File(path);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanIntent.setData(uri);
            MyApplication.appContext.sendBroadcast(scanIntent);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        try {
            intent.putExtra("android.intent.extra.STREAM",
                    FileProvider.getUriForFile(MyApplication.appContext, activity.getPackageName() + ".fileprovider",
                    new File(path)));
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.startActivity(Intent.createChooser(intent, "Select "));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getterPropertyName for any prefix, e.g. prefix "with" turns withName into name; null
     * when the method name does not start with the prefix or nothing follows it.
     */
    public static String prefixedPropertyName(AnnotatedMethod method, String prefix, boolean decapitalizeFirstOnly) {
        String name = method.getName();
        if (name.startsWith(prefix)) {
            return decapitalizeFirstOnly ? decapitalize(name, prefix.length()) : lowercaseLeadingCaps(name, prefix.length());
        }
        return null;
    }

    /**
     * The uri is scanned and shared as given, with no FileProvider step, so it must already be
     * readable by the receiving app.
     */
    public static void shareVideoUri(Activity activity, Uri uri) {
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(uri);
        MyApplication.appContext.sendBroadcast(scanIntent);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        try {
            intent.putExtra("android.intent.extra.STREAM", uri);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.startActivity(Intent.createChooser(intent, "Select "));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the property name of a "get" method, except two proxy members that give null:
     * getCallbacks returning an array of a cglib type, and getMetaClass whose return type lies in
     * groovy.lang. Example: getFirstName → firstName; getURL → URL with decapitalize but url with
     * lowercaseLeadingCaps. A bare "get" gives null.
     */
    public static String getterPropertyName(AnnotatedMethod method, String name, boolean decapitalizeFirstOnly) {
        if (name.startsWith("get")) {
            if ("getCallbacks".equals(name)) {
                Class<?> rawType = method.getRawType();
                boolean isCglibCallbacks = false;
                if (rawType.isArray()) {
                    Class<?> componentType = rawType.getComponentType();
                    Package pkg = componentType.getPackage();
                    String packageName = pkg == null ? null : pkg.getName();
                    // Skip the callbacks getter of cglib-generated proxies
                    isCglibCallbacks = packageName != null && packageName.contains(".cglib")
                            && (packageName.startsWith("net.sf.cglib")
                            || packageName.startsWith("org.hibernate.repackage.cglib")
                            || packageName.startsWith("org.springframework.cglib"));
                }
                if (isCglibCallbacks) {
                    return null;
                }
            } else if ("getMetaClass".equals(name)) {
                Class<?> rawType = method.getRawType();
                Package pkg = rawType.getPackage();
                String packageName = pkg == null ? null : pkg.getName();
                if (packageName != null && packageName.startsWith("groovy.lang")) {
                    return null;
                }
            }
            return decapitalizeFirstOnly ? decapitalize(name, 3) : lowercaseLeadingCaps(name, 3);
        }
        return null;
    }

    /**
     * Same steps as shareVideoPath: scan the file if it exists, then share it through the
     * FileProvider authority.
     */
    public static void shareVideoFile(Activity activity, String path) {
        File file = new File(path);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanIntent.setData(uri);
            MyApplication.appContext.sendBroadcast(scanIntent);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        try {
            intent.putExtra("android.intent.extra.STREAM",
                    FileProvider.getUriForFile(MyApplication.appContext, activity.getPackageName() + ".fileprovider",
                    new File(path)));
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.startActivity(Intent.createChooser(intent, "Select "));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns response headers into a cache entry. With Cache-Control the soft TTL is now + max-age
     * and the hard TTL adds stale-while-revalidate unless must-revalidate or proxy-revalidate is
     * present. Without it, Expires − Date (both server times) is added to the local now, so device
     * and server clock skew does not matter. Example: max-age=60, stale-while-revalidate=30 at now
     * T gives softTtl T + 60000 and ttl T + 90000 ms.
     */
    @Nullable
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        // A response without headers cannot be judged, so it is not cached at all.
        if (headers == null) {
            return null;
        }
        String dateHeader = headers.get("Date");
        long serverDate;
        if (dateHeader != null) {
            serverDate = parseDateAsEpoch(dateHeader);
        } else {
            serverDate = 0L;
        }
        String cacheControl = headers.get("Cache-Control");
        boolean mustRevalidate = false;
        boolean hasCacheControl;
        long maxAge;
        long staleWhileRevalidate;
        if (cacheControl != null) {
            String[] tokens = cacheControl.split(",", 0);
            maxAge = 0L;
            staleWhileRevalidate = 0L;
            for (int index = 0; index < tokens.length; index++) {
                String token = tokens[index].trim();
                // Either token means the response must not be kept, so the whole entry is dropped,
                // whatever other tokens came first.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        // An unparsable number is ignored and the value stays 0, so "max-age=abc"
                        // acts as max-age=0.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
            hasCacheControl = true;
        } else {
            hasCacheControl = false;
            maxAge = 0L;
            staleWhileRevalidate = 0L;
        }
        String expiresHeader = headers.get("Expires");
        long serverExpires;
        if (expiresHeader != null) {
            serverExpires = parseDateAsEpoch(expiresHeader);
        } else {
            serverExpires = 0L;
        }
        String lastModifiedHeader = headers.get("Last-Modified");
        long lastModified = lastModifiedHeader != null ? parseDateAsEpoch(lastModifiedHeader) : 0L;
        String etag = headers.get("ETag");
        long softExpire;
        long finalExpire;
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000L;
            if (mustRevalidate) {
                finalExpire = softExpire;
            } else {
                finalExpire = staleWhileRevalidate * 1000L + softExpire;
            }
        } else {
            finalExpire = 0L;
            // Expires earlier than Date, or a missing or unparsable Date (0), leaves both TTLs at
            // 0, so the entry is already stale.
            if (serverDate > 0L && serverExpires >= serverDate) {
                softExpire = now + (serverExpires - serverDate);
                finalExpire = softExpire;
            } else {
                softExpire = 0L;
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = etag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = response.allHeaders;
        return entry;
    }

    public static void logError(String tag, String message) {
        if (!debugEnabled) {
            return;
        }
        Log.e(tag, message);
    }

    /**
     * Reads the charset parameter of Content-Type, e.g. "text/html; charset=utf-8" → "utf-8". Only
     * a lowercase key "charset" with exactly one "=" matches; otherwise, or with no headers or no
     * Content-Type, the default is returned.
     */
    public static String parseCharset(@Nullable Map<String, String> headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            // Starts at 1 because the first piece is the media type itself, not a parameter.
            for (int index = 1; index < params.length; index++) {
                String[] pair = params[index].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Ends the batch only while it is drawing, so a second call or a call before begin does
     * nothing; errors from end are printed.
     */
    public static void endBatch(Batch batch) {
        if (batch != null && batch.isDrawing()) {
            try {
                batch.end();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses an HTTP date in the "EEE, dd MMM yyyy HH:mm:ss zzz" layout as GMT and returns epoch
     * milliseconds; unparsable text gives 0.
     */
    public static long parseDateAsEpoch(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            // "0" and "-1" are common Expires values and are logged only verbosely; any other
            // failure is logged as an error. Both fall back to 0.
            if (!"0".equals(dateStr) && !"-1".equals(dateStr)) {
                Log.e("Volley", String.format(Locale.US, "Unable to parse dateStr: %s, falling back to 0", dateStr), e);
            } else {
                VolleyLog.v("Unable to parse dateStr: %s, falling back to 0", dateStr);
            }
            return 0L;
        }
    }

    /**
     * Returns date itself if its challenge is not done; otherwise it searches the same month
     * outward, one day later then one day earlier at each step, for the nearest unfinished day. A
     * day with no stored entry counts as unfinished. If every playable day is done, the last
     * playable day is returned. Example: date the 10th is done, the 11th done, the 9th unfinished
     * → the 9th.
     */
    public static LocalDate findNextLevel(LocalDate date) {
        if (!isDayCompleted(date)) {
            return date;
        }
        YearMonth currentMonth = YearMonth.now();
        YearMonth dateMonth = YearMonth.of(date.getYear(), date.getMonthValue());
        LocalDate today = LocalDate.now();
        int lastDay = date.lengthOfMonth();
        // In the current month only days up to today can be played
        if (currentMonth.compareTo(dateMonth) <= 0) {
            lastDay = today.getDayOfMonth();
        }
        int year = date.getYear();
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();
        // The loop runs far enough to reach the farther end of the month, e.g. day 3 with lastDay
        // 30 → 27 steps; once the later side passes lastDay it is skipped and only the earlier
        // side is still tried.
        int maxOffset = Math.max(lastDay - day, day - 1);
        for (int offset = 1; offset <= maxOffset; offset++) {
            int laterDay = day + offset;
            DailyChallengeEntity laterEntity = DatabaseManager.instance.getDailyChallengeDao().findByDate(year, month, laterDay);
            // Days after lastDay are looked up but never returned, so future days of the current
            // month are not picked.
            if (laterDay <= lastDay && (laterEntity == null || !laterEntity.isCompleted)) {
                return LocalDate.of(year, month, laterDay);
            }
            int earlierDay = date.getDayOfMonth() - offset;
            if (earlierDay > 0) {
                DailyChallengeEntity earlierEntity = DatabaseManager.instance.getDailyChallengeDao().findByDate(year, month, earlierDay);
                if (earlierEntity == null || !earlierEntity.isCompleted) {
                    return LocalDate.of(year, month, earlierDay);
                }
            }
        }
        return LocalDate.of(year, month, lastDay);
    }

    /**
     * Warms up WebView by calling WebViewFactory.getProvider().startYourEngines(true) through
     * reflection and logs how long it took. invokeStaticMethod and invokeMethod return null on
     * their own failures, and invokeMethod skips a null target, so the chain can fail quietly; any
     * other throwable is logged and ignored.
     */
    public static void startChromiumEngine(Application application) {
        try {
            long uptimeMillis = SystemClock.uptimeMillis();
            Log.i("ADSDK_SW", "Start chromium engine");
            invokeMethod(invokeStaticMethod(Class.forName("android.webkit.WebViewFactory"), "getProvider"), "startYourEngines",
                    new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
            Log.i("ADSDK_SW",
                    "Start chromium engine complete: " + (SystemClock.uptimeMillis() - uptimeMillis) + " ms");
        } catch (Throwable e) {
            Log.e("ADSDK_SW", "Start chromium engine error", e);
        }
    }

    /**
     * Calls PreferenceManager's non-public register method through reflection; if the method is
     * missing or inaccessible the exception is swallowed and the listener is simply not
     * registered. unregisterOnActivityDestroyListener mirrors it.
     */
    public static void registerOnActivityDestroyListener(@NonNull Preference preference,
            @NonNull PreferenceManager.OnActivityDestroyListener listener) {
        try {
            PreferenceManager preferenceManager = preference.getPreferenceManager();
            Method declaredMethod = preferenceManager.getClass()
                    .getDeclaredMethod("registerOnActivityDestroyListener",
                    PreferenceManager.OnActivityDestroyListener.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(preferenceManager, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Saved id for alarm slot i, or −i when none is saved, e.g. slot 3 → −3, so default ids of
     * different slots differ.
     */
    public static int alarmId(int i) {
        return Prefs.getInt("alarm_id_" + i, -i);
    }

    /**
     * Picks the map key by format: apsInterId, apsRewardId or apsBannerId. Other formats or a
     * missing key give null. The value is cast to String, so the map must hold a String under that
     * key.
     */
    public static String getApsSlotId(AdFormat adType, Map<String, Object> map) {
        String slotId = null;
        if (adType == AdFormat.INTERSTITIAL) {
            return map.containsKey("apsInterId") ? (String) map.get("apsInterId") : slotId;
        }
        if (adType == AdFormat.REWARDED) {
            return map.containsKey("apsRewardId") ? (String) map.get("apsRewardId") : slotId;
        }
        return adType == AdFormat.BANNER && map.containsKey("apsBannerId") ? (String) map.get("apsBannerId") : slotId;
    }

    /**
     * Builds the conditional headers for revalidating a cached entry: If-None-Match from the ETag
     * and If-Modified-Since from lastModified as a GMT HTTP date. A null entry gives an empty map,
     * and lastModified 0 or less counts as unknown and is left out.
     */
    public static Map<String, String> getCacheHeaders(Cache.Entry entry) {
        if (entry == null) {
            return Collections.emptyMap();
        }
        HashMap<String, String> map = new HashMap<>();
        String etag = entry.etag;
        if (etag != null) {
            map.put("If-None-Match", etag);
        }
        long lastModified = entry.lastModified;
        if (lastModified > 0L) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            map.put("If-Modified-Since", format.format(new Date(lastModified)));
        }
        return map;
    }

    public static Drawable getThemeDrawable(Context context, @AttrRes int i) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{i});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }

    /**
     * Reads an int attribute: 1 gives CENTER, 2 END, any other value START. The default's ordinal
     * is turned into the same code (1 and 2 kept, any other ordinal becomes 0), and that code is
     * what a missing attribute yields.
     */
    public static com.afollestad.materialdialogs.GravityEnum getThemeGravity(Context context, @AttrRes int i, com.afollestad.materialdialogs.GravityEnum defaultGravity) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{i});
        try {
            int ordinal = defaultGravity.ordinal();
            int value = array.getInt(0, ordinal != 1 ? ordinal != 2 ? 0 : 2 : 1);
            if (value != 1) {
                if (value != 2) {
                    return com.afollestad.materialdialogs.GravityEnum.START;
                }
                return com.afollestad.materialdialogs.GravityEnum.END;
            }
            return com.afollestad.materialdialogs.GravityEnum.CENTER;
        } finally {
            array.recycle();
        }
    }

    /**
     * Gives the value treated as "empty" for a type: zero, false or '\0' when primitiveType finds
     * a primitive for the raw class, "" for String, epoch 0 for Date and Calendar subtypes, null
     * for other plain types, and the NON_EMPTY marker for container and reference types.
     */
    public static Object getEmptyValue(com.fasterxml.jackson.databind.JavaType type) {
        Class rawClass = type.getRawClass();
        Class primitive = ClassUtil.primitiveType(rawClass);
        if (primitive != null) {
            Object value;
            if (primitive == int.class) {
                value = 0;
            } else if (primitive == long.class) {
                value = 0L;
            } else if (primitive == boolean.class) {
                value = Boolean.FALSE;
            } else if (primitive == double.class) {
                value = 0.0;
            } else if (primitive == float.class) {
                value = 0.0F;
            } else if (primitive == byte.class) {
                value = (byte) 0;
            } else if (primitive == short.class) {
                value = (short) 0;
            } else {
                if (primitive != char.class) {
                    throw new IllegalArgumentException("Class " + primitive.getName() + " is not a primitive type");
                }
                value = '\0';
            }
            return value;
        }
        // Reached only for non-primitive types; containers and reference types skip straight to
        // the marker at the end.
        if (!type.isContainerType() && !type.isReferenceType()) {
            if (rawClass == String.class) {
                return "";
            }
            if (type.isTypeOrSubTypeOf(Date.class)) {
                return new Date(0L);
            }
            if (type.isTypeOrSubTypeOf(Calendar.class)) {
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(0L);
                return calendar;
            }
            return null;
        }
        return JsonInclude.Include.NON_EMPTY;
    }

    public static String getPicInfoStageName(int unused) {
        return null;
    }

    /**
     * Puts alarmId into the intent and uses it as the request code, so a later call with the same
     * id and an equal intent replaces the earlier alarm, and cancelAlarm can find it. Static
     * synchronized, so concurrent calls build and schedule one after another.
     */
    public static synchronized void setAlarm(Context context, int alarmId, Intent intent, long triggerAtMillis) {
        intent.putExtra("alarmId", alarmId);
        PendingIntent broadcast;
        try {
            // If getBroadcast rejects the first flag value, the second one is tried; a failure
            // there propagates to the caller.
            broadcast = PendingIntent.getBroadcast(context, alarmId, intent, 134217728);
        } catch (Exception e) {
            broadcast = PendingIntent.getBroadcast(context, alarmId, intent, 201326592);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        try {
            // Uses the exact-alarm call the running SDK level offers: 23 and up, 21–22, then
            // older; scheduling errors are printed.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 23) {
                alarmManager.setExactAndAllowWhileIdle(0, triggerAtMillis, broadcast);
            } else if (sdkInt >= 21) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, broadcast), broadcast);
            } else {
                alarmManager.setExact(0, triggerAtMillis, broadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit broadcast to AlarmReceiver; setAlarm and cancelAlarm must get an intent
     * equal to this one for their PendingIntents to match.
     */
    public static Intent buildAlarmIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.shikaku");
        intent.setClass(context, AlarmReceiver.class);
        intent.setFlags(32);
        intent.addCategory("android.intent.category.DEFAULT");
        return intent;
    }

    /**
     * getDeclaredMethod looks at one class only, so the search walks up the superclasses and
     * returns null once none declares the method; interfaces are not searched.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        try {
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            Class superclass = cls.getSuperclass();
            if (superclass == null) {
                return null;
            }
            return findMethod(superclass, name, parameterTypes);
        }
    }

    /**
     * plusMonths rolls December over to January of the next year.
     */
    public static final YearMonth nextMonth(YearMonth yearMonth) {
        return yearMonth.plusMonths(1L);
    }

    /**
     * With play true the view is shown, given its asset folder and animation, and started; with
     * play false any running animation is cancelled and the view hidden.
     */
    @BindingAdapter(requireAll = false, value = {"commonLottieSrc", "isINFINITE", "lottieImgSrc", "isLottiePlay",
            "onLottieStart", "onLottieEnd"})
    public static void bindLottie(LottieAnimationView view, String src, boolean infinite, String imageFolder, boolean play,
            Animator.AnimatorListener startListener, Animator.AnimatorListener endListener) {
        Logger.e(2, "LottieBinding", "isplay = " + play + "src = " + src);
        if (play) {
            view.setVisibility(View.VISIBLE);
            if (!ScreenUtils.isEmpty(imageFolder)) {
                view.setImageAssetsFolder(imageFolder);
            }
            view.setAnimation(src);
            // Existing animator listeners are cleared and one adapter forwarding start and end is
            // added only when an end listener is given; with only a start listener nothing is
            // forwarded.
            if (endListener != null) {
                view.removeAllAnimatorListeners();
                view.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        Animator.AnimatorListener listener = endListener;
                        if (listener != null) {
                            listener.onAnimationEnd(animator);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        Animator.AnimatorListener listener = startListener;
                        if (listener != null) {
                            listener.onAnimationStart(animator);
                        }
                    }
                });
            }
            // The repeat count is only ever set to infinite here; a later binding with infinite
            // false does not reset it.
            if (infinite) {
                view.setRepeatCount(LottieDrawable.INFINITE);
            }
            view.playAnimation();
        } else {
            if (view.isAnimating()) {
                view.cancelAnimation();
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the next uncompleted fixed stage; when there is none, the stages of levels 0
     * through 3 are deleted and the query runs once more, which can still give null.
     */
    public static StageEntity getOrCreateStage() {
        StageEntity entity = DatabaseManager.instance.getStageDao().getNextUncompletedFixedStage();
        // With every fixed stage done, the fixed levels are recycled and the order starts over.
        if (entity == null) {
            for (int level = 0; level <= 3; level++) {
                StageRepository.getInstance().deleteStage(level);
            }
            entity = DatabaseManager.instance.getStageDao().getNextUncompletedFixedStage();
        }
        return entity;
    }

    /**
     * Returns the first orientation other than −1 that a parser in the list reports, or −1 for a
     * null stream or when no parser knows.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable InputStream stream,
            @NonNull ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return -1;
        }
        // A stream that cannot mark is wrapped in a buffered one, because each parser needs to
        // rewind to the start.
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, arrayPool);
        }
        // Marks with a 5 MiB read limit (5 × 1024 × 1024) and resets after each parser, so every
        // parser reads from the first byte, as long as none reads past that limit.
        stream.mark(5242880);
        final InputStream markedStream = stream;
        return readOrientation(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, arrayPool);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Tints the underline and the cursor of an EditText with color.
     */
    public static void setEditTextTint(@NonNull EditText text, @ColorInt int color) {
        Context context = text.getContext();
        int[][] states = new int[3][];
        int[] colors = new int[3];
        // ColorStateList takes the first matching row: not enabled, then neither pressed nor
        // focused, both use colorControlNormal; the empty last row catches the rest (pressed or
        // focused) with color.
        states[0] = new int[]{-android.R.attr.state_enabled};
        int colorControlNormal = androidx.appcompat.R.attr.colorControlNormal;
        colors[0] = getThemeColorOr(context, colorControlNormal, 0);
        states[1] = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
        colors[1] = getThemeColorOr(context, colorControlNormal, 0);
        states[2] = new int[0];
        colors[2] = color;
        ColorStateList list = new ColorStateList(states, colors);
        if (text instanceof AppCompatEditText) {
            ((AppCompatEditText) text).setSupportBackgroundTintList(list);
        } else if (Build.VERSION.SDK_INT >= 21) {
            text.setBackgroundTintList(list);
        }
        // The cursor is tinted by reflecting into TextView's private mCursorDrawableRes and
        // mEditor and the editor's mCursorDrawable array; where those fields differ or cannot be
        // reached, the exception is printed and the cursor keeps its look.
        try {
            Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorResField.setAccessible(true);
            int cursorRes = cursorResField.getInt(text);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(text);
            Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            Drawable[] drawables = {ContextCompat.getDrawable(text.getContext(), cursorRes),
                    ContextCompat.getDrawable(text.getContext(), cursorRes)};
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            cursorDrawableField.set(editor, drawables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries each parser in list order and stops at the first answer other than −1.
     */
    public static int readOrientation(@NonNull List<ImageHeaderParser> list, OrientationReader reader) throws IOException {
        int size = list.size();
        for (int index = 0; index < size; index++) {
            int orientation = reader.getOrientation(list.get(index));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Returns a number in 0..9999 fixed for one UTC day: kept in memory for the process and stored
     * in prefs. A stored value from an earlier day is replaced by a new random number.
     * PlacementAdUnit compares it with sampleSize, so sampleSize 2500 takes in about a quarter of
     * users on a given day. A process running past midnight keeps its cached number.
     */
    public static int getSampleNumber() {
        Integer cached = sampleNumber;
        if (cached != null) {
            return cached;
        }
        Application application = MyApplication.instance;
        // Read from the ad-config default prefs; "" means no number was ever stored.
        String saved = PrefsCache.getDefault(application).prefs.getString("adsdk_sample_random_number", "");
        int random = new Random().nextInt(10000);
        Date date = new Date();
        SimpleDateFormat format = (SimpleDateFormat) DateUtils.dayFormatter.get();
        // The shared formatter is switched to UTC, so the day changes at UTC midnight, not local
        // midnight.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = format.format(date);
        if (TextUtils.isEmpty(saved)) {
            sampleNumber = random;
            PrefsCache.getDefault(application).edit()
                    .putString("adsdk_sample_random_number", today + "_" + random).apply();
            return sampleNumber;
        }
        // Stored as "<date>_<number>"; a new number is drawn every day
        String[] parts = saved.split("_");
        String savedDay = parts[0];
        // A stored value without "_" or with a non-number after it throws here.
        int savedNumber = Integer.parseInt(parts[1]);
        // Same day: the stored number is reused and cached, and the random number drawn above is
        // discarded.
        if (TextUtils.equals(savedDay, today)) {
            return sampleNumber = savedNumber;
        }
        sampleNumber = random;
        PrefsCache.getDefault(application).edit()
                .putString("adsdk_sample_random_number", today + "_" + random).apply();
        return sampleNumber;
    }

    /**
     * Copies left, top, width and height into a Rectangle with (x, y) = (left, top).
     */
    public static Rectangle toRectangle(BoardLayout.CellRect region) {
        return new Rectangle(region.left, region.top, region.width, region.height);
    }

    /**
     * Drops the event when eventTracker is null. Otherwise it logs the bundle in debug mode and
     * wraps it in an AdEventTask on the single-thread executor, so delivery happens off the
     * caller's thread in call order.
     */
    public static void sendEvent(String name, Bundle bundle) {
        if (eventTracker == null) {
            return;
        }
        if (debugEnabled) {
            logBundle(name, bundle, true);
        }
        AdEventTask task = new AdEventTask(name, bundle);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(task);
    }

    /**
     * Lower-cases only the first character after offset and leaves a name starting with two
     * capitals alone. Example with offset 3: getName → name, getURL → URL, getx → x. Null when
     * nothing follows the prefix.
     */
    public static String decapitalize(String s, int offset) {
        int length = s.length();
        if (length == offset) {
            return null;
        }
        char first = s.charAt(offset);
        char lower = Character.toLowerCase(first);
        if (first == lower) {
            return s.substring(offset);
        }
        int next = offset + 1;
        // Two leading capitals mark an acronym, so the rest is returned unchanged.
        if (next < length && Character.isUpperCase(s.charAt(next))) {
            return s.substring(offset);
        }
        return new StringBuilder(length - offset).append(lower).append(s, next, length).toString();
    }

    /**
     * Reads the presence flag that writeTypedObject writes: a nonzero int means an object follows
     * and creator builds it, 0 means null. The two helpers below read the same layout.
     */
    public static Object readTypedObject(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    public static Object readParcelableOrNull(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    /**
     * Returns the first image type other than UNKNOWN found by a parser in the list; the same mark
     * and reset steps as getOrientation let each parser start at byte 0.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> list,
            @Nullable InputStream stream, @NonNull ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, arrayPool);
        }
        stream.mark(5242880);
        final InputStream markedStream = stream;
        return readImageType(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    public static Object readOptionalParcelable(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    /**
     * Tries each parser in order and stops at the first known type.
     */
    @NonNull
    public static ImageHeaderParser.ImageType readImageType(@NonNull List<ImageHeaderParser> list, TypeReader reader)
            throws IOException {
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser.ImageType type = reader.getType(list.get(index));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Writes 1 followed by the object, or just 0 for null; the read helpers above expect exactly
     * this layout, as do the two writers below.
     */
    public static void writeTypedObject(Parcel parcel, Parcelable parcelable, int flags) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }

    public static void writeParcelableOrNull(Parcel parcel, Parcelable parcelable, int flags) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }

    public static void writeOptionalParcelable(Parcel parcel, Parcelable parcelable, int flags) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * requireNonNull checks month before its value is used; the result has the same year and month
     * as date.
     */
    public static final YearMonth toYearMonth(LocalDate date) {
        int year = date.getYear();
        org.threeten.bp.Month month = date.getMonth();
        CommonUtils.requireNonNull(month, "month");
        return YearMonth.of(year, month.getValue());
    }

    public static void logInfo(String tag, String message) {
        if (!debugEnabled) {
            return;
        }
        Log.i(tag, message);
    }

    /**
     * Builds the view with the group as parent for layout params.
     */
    public static View inflate(ViewGroup group, int layoutRes, boolean attachToRoot, int defaultsMask) {
        // When the 2 bit of defaultsMask is set, the attachToRoot argument is ignored and treated
        // as false.
        boolean attach = (defaultsMask & 2) != 0 ? false : attachToRoot;
        return LayoutInflater.from(group.getContext()).inflate(layoutRes, group, attach);
    }

    public static void beginBatch(Batch batch) {
        if (batch != null && !batch.isDrawing()) {
            batch.begin();
        }
    }

    /**
     * Any current drawing is ended, with its errors printed, before begin starts the given shape
     * type; errors from begin reach the caller.
     */
    public static void beginShape(ShapeRenderer renderer, ShapeRenderer.ShapeType type) {
        try {
            renderer.end();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (renderer.isDrawing()) {
                renderer.end();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderer.begin(type);
    }

    /**
     * Overlap of two rectangles: the start is the larger x and y, the end the smaller right and
     * top edges. Example: (0,0,10,10) and (5,5,10,10) → (5,5,5,5).
     */
    public static Rectangle intersect(Rectangle first, Rectangle second) {
        float x = first.x;
        float y = first.y;
        float x1 = second.x;
        float y1 = second.y;
        float right = first.width + x;
        float top = first.height + y;
        float right1 = second.width + x1;
        float top1 = second.height + y1;
        if (x < x1) {
            x = x1;
        }
        if (y < y1) {
            y = y1;
        }
        float width = (right > right1 ? right1 : right) - x;
        float height = (top > top1 ? top1 : top) - y;
        // Rectangles that do not overlap give a negative width or height instead of an empty
        // rectangle, only floored at about −2.147e9. Example: (0,0,2,2) and (5,5,1,1) →
        // (5,5,−3,−3).
        float clampedWidth = width < -2.1474836E09F ? -2.1474836E09F : width;
        float clampedHeight = height < -2.1474836E09F ? -2.1474836E09F : height;
        return new Rectangle(x, y, clampedWidth, clampedHeight);
    }

    /**
     * Binding adapter for adapter and refreshList; a null view or list leaves everything as it is.
     */
    @BindingAdapter(requireAll = false, value = {"adapter", "refreshList"})
    public static void bindRecyclerAdapter(RecyclerView view, RecyclerView.Adapter adapter, List list) {
        if (view != null && list != null) {
            // The given adapter is set only the first time; later bindings keep the existing one,
            // which must be a BaseListAdapter.
            if (view.getAdapter() == null) {
                view.setAdapter(adapter);
            }
            BaseListAdapter diffAdapter = (BaseListAdapter) view.getAdapter();
            // onItemsUpdated gets the old and the new list before items is replaced; then the diff
            // callback, if set, dispatches item-level updates, and without one
            // notifyDataSetChanged redraws all rows.
            diffAdapter.onItemsUpdated(diffAdapter.items, list);
            diffAdapter.items = list;
            DiffUtil.Callback callback = ((BaseListAdapter) view.getAdapter()).diffCallback;
            if (callback == null) {
                view.getAdapter().notifyDataSetChanged();
            } else {
                DiffUtil.calculateDiff(callback).dispatchUpdatesTo(view.getAdapter());
            }
        }
    }

    /**
     * Finds the method on the target's class or a superclass, makes it accessible and calls it. A
     * null target, argument counts that differ, a missing method or any thrown error gives null,
     * with errors logged by method name. The result is cast to T unchecked.
     */
    public static <T> T invokeMethod(Object target, String name, Class[] parameterTypes, Object[] args) {
        if (target != null && parameterTypes.length == args.length) {
            try {
                Method method = findMethod(target.getClass(), name, parameterTypes);
                if (method != null) {
                    method.setAccessible(true);
                    return (T) method.invoke(target, args);
                }
            } catch (Throwable e) {
                Log.w("ADSDK_Reflection",
                        new StringBuilder("Invoke ").append(name).append("(").append(Arrays.toString(parameterTypes))
                        .append(") of ").append(target).append(" error").toString(), e);
            }
        }
        return null;
    }

    /**
     * Rebuilds the same PendingIntent as setAlarm from alarmId and intent so AlarmManager can
     * match and cancel it; the alarmId extra is not added here, and extras do not take part in
     * intent matching.
     */
    public static void cancelAlarm(Context context, int alarmId, Intent intent) {
        PendingIntent broadcast;
        try {
            broadcast = PendingIntent.getBroadcast(context, alarmId, intent, 134217728);
        } catch (Exception e) {
            broadcast = PendingIntent.getBroadcast(context, alarmId, intent, 201326592);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(broadcast);
    }

    /**
     * Calls a no-argument static method found by findMethod; any failure is logged and gives null.
     */
    public static <T> T invokeStaticMethod(Class<?> cls, String name) {
        Class[] parameterTypes = new Class[0];
        Object[] args = new Object[0];
        try {
            Method method = findMethod(cls, name, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                return (T) method.invoke(cls, args);
            }
        } catch (Throwable e) {
            Log.w("ADSDK_Reflection",
                    new StringBuilder("Invoke ").append(name).append("(").append(Arrays.toString(parameterTypes))
                    .append(") of ").append(cls).append(" error").toString(), e);
        }
        return null;
    }

    /**
     * Inflates gzip data held in a string and returns the text decoded as UTF-8. Null or empty
     * input is returned as is, and data that is not gzip throws IOException.
     */
    public static String gunzip(String s) throws IOException {
        if (s != null && s.length() > 0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // ISO-8859-1 maps each char 0–255 to the byte of the same value, so a string that
            // carries raw bytes turns back into those bytes.
            ByteArrayInputStream input = new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
            GZIPInputStream gzipInput = new GZIPInputStream(input);
            byte[] buffer = new byte[256];
            while (true) {
                int read = gzipInput.read(buffer);
                if (read < 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            String result = output.toString("utf-8");
            input.close();
            output.close();
            gzipInput.close();
            return result;
        }
        return s;
    }

    /**
     * Throws when the array has no entries; a null array throws NullPointerException instead.
     */
    public static void checkArray(String name, JSONArray array) {
        if (array.length() == 0) {
            throw new IllegalArgumentException("checkArray()  " + name + "  == empty");
        }
    }

    /**
     * A day with no stored challenge counts as not completed.
     */
    public static boolean isDayCompleted(LocalDate date) {
        DailyChallengeDao dao = DatabaseManager.instance.getDailyChallengeDao();
        int year = date.getYear();
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();
        DailyChallengeEntity entity = dao.findByDate(year, month, day);
        return entity == null ? false : entity.isCompleted;
    }

    public static void unregisterOnActivityDestroyListener(@NonNull Preference preference,
            @NonNull PreferenceManager.OnActivityDestroyListener listener) {
        try {
            PreferenceManager preferenceManager = preference.getPreferenceManager();
            Method declaredMethod = preferenceManager.getClass()
                    .getDeclaredMethod("unregisterOnActivityDestroyListener",
                    PreferenceManager.OnActivityDestroyListener.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(preferenceManager, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * The int is read as unsigned, so −1 is checked as 4294967295 and fits only a 32-bit field. A
     * field longer than 32 bits is rejected before the range check.
     */
    public static int checkIntFits(int value, FieldDefs field) {
        if (field.getLength() > 32) {
            throw new ValueOverflowException(field.getLength(), 32L);
        }
        checkLongFits(value & 0xffffffffL, field);
        return value;
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Compares as unsigned, so a negative long counts as larger than any positive max and is
     * rejected.
     */
    public static long checkUnsignedRange(long value, long max, FieldDefs field) {
        if (Long.compareUnsigned(value, max) > 0) {
            throw new ValueOverflowException(value, max, field);
        }
        return value;
    }

    /**
     * Checks that value fits in the field's bit length: the limit is 2^bits − 1, e.g. 6 bits allow
     * 0..63. More than 64 bits throws.
     */
    public static long checkLongFits(long value, FieldDefs field) {
        int bits = field.getLength();
        if (bits > 64) {
            throw new ValueOverflowException(bits, 64L);
        }
        // 64 is handled apart because 1L << 64 is 1 in Java, which would make the limit 0.
        if (bits == 64) {
            return value;
        }
        checkUnsignedRange(value, (1L << bits) - 1L, field);
        return value;
    }

    /**
     * Lower-cases the whole leading run of capitals, unlike decapitalize. Example with offset 3:
     * getURL → url, getURLValue → urlvalue, getName → name. Null when nothing follows the offset.
     */
    public static String lowercaseLeadingCaps(String s, int offset) {
        int length = s.length();
        if (length == offset) {
            return null;
        }
        char first = s.charAt(offset);
        char lower = Character.toLowerCase(first);
        if (first == lower) {
            return s.substring(offset);
        }
        StringBuilder builder = new StringBuilder(length - offset);
        builder.append(lower);
        // The first lower-case character ends the run, and the rest is copied unchanged.
        while (++offset < length) {
            char current = s.charAt(offset);
            char currentLower = Character.toLowerCase(current);
            if (current == currentLower) {
                builder.append(s, offset, length);
                break;
            }
            builder.append(currentLower);
        }
        return builder.toString();
    }

    /**
     * The largest set value must fit in the field's bits: at most 2^length − 1.
     */
    public static BitSetIntIterable.Builder checkBitRange(BitSetIntIterable.Builder value, FieldDefs field) {
        checkUnsignedRange(value.max(), (1L << field.getLength()) - 1L, field);
        return value;
    }

    /**
     * Here the largest value may be at most the field length itself, not 2^length − 1 as in
     * checkBitRange.
     */
    public static BitSetIntIterable.Builder checkRange(BitSetIntIterable.Builder value, FieldDefs field) {
        checkUnsignedRange(value.max(), field.getLength(), field);
        return value;
    }

    /**
     * Dumps each key, value and the value's class name under a tag that tells whether the event
     * was sent; the text goes through logInfo, so it appears only with debugEnabled.
     */
    public static void logBundle(String name, Bundle bundle, boolean sent) {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append(":\n");
        for (String key : bundle.keySet()) {
            builder.append("[ ").append(key).append(" = ");
            builder.append(bundle.get(key));
            builder.append(" ]");
            builder.append(" --> ");
            // Every value must be non-null, because its class name is printed.
            builder.append(bundle.get(key).getClass().getSimpleName());
            builder.append("\n");
        }
        logInfo(sent ? "ADEVENT_REAL_SEND" : "ADEVENT_NOT_SEND", builder.toString());
    }

    /**
     * Throws on the first problem: a missing key throws JSONException from the getters, while an
     * empty string, an empty array or a priority or price of 0 or less throws
     * IllegalArgumentException. It returns only when configId, each placement with at least one ad
     * unit, and a non-empty networkConfig with requestNetwork and appId all pass.
     */
    public static void checkConfig(JSONObject object) throws JSONException {
        checkString("configId", object.getString("configId"));
        JSONArray placements = object.getJSONArray("placements");
        checkArray("placements", placements);
        int networkIndex = 0;
        for (int i = 0; i < placements.length(); i++) {
            JSONObject placement = placements.getJSONObject(i);
            checkString("placementName", placement.getString("placementName"));
            checkString("placementType", placement.getString("placementType"));
            JSONArray adUnits = placement.getJSONArray("optionAdUnits");
            checkArray(placement.getString("placementName"), adUnits);
            for (int j = 0; j < adUnits.length(); j++) {
                JSONObject adUnit = adUnits.getJSONObject(j);
                checkString("adUnitId", adUnit.getString("adUnitId"));
                checkString("requestNetwork", adUnit.getString("requestNetwork"));
                String network = adUnit.getString("requestNetwork");
                // Every ad unit must use the requestNetwork "max"; any other value rejects the
                // whole config.
                if (!TextUtils.equals(network, "max")) {
                    throw new IllegalArgumentException(new StringBuilder("placementName\uff1a")
                            .append(placement.getString("placementName")).append(", adUnitId\uff1a")
                            .append(adUnit.getString("adUnitId")).append(" is not max adUnit").toString());
                }
                checkString("adType", adUnit.getString("adType"));
                checkString("groupName", adUnit.getString("groupName"));
                checkInt("priority", adUnit.getInt("priority"));
                checkString("idType", adUnit.getString("idType"));
                checkDouble("price", adUnit.getDouble("price"));
            }
        }
        // networkConfig is checked only after all placements have passed.
        JSONArray networkConfig = object.getJSONArray("networkConfig");
        checkArray("networkConfig", networkConfig);
        for (; networkIndex < networkConfig.length(); networkIndex++) {
            JSONObject network = networkConfig.getJSONObject(networkIndex);
            checkString("requestNetwork", network.getString("requestNetwork"));
            checkString("appId", network.getString("appId"));
        }
    }

    /**
     * Marks the day unfinished: an existing challenge row is updated, and a missing one is
     * inserted with the next-game mode.
     */
    public static void resetDayCompleted(LocalDate date) {
        DailyChallengeDao dao = DatabaseManager.instance.getDailyChallengeDao();
        int year = date.getYear();
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();
        DailyChallengeEntity entity = dao.findByDate(year, month, day);
        if (entity == null) {
            DailyChallengeEntity created = new DailyChallengeEntity(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), false, GamePrefs.getNextGameMode());
            DatabaseManager.instance.getDailyChallengeDao().insert(created);
        } else {
            entity.isCompleted = false;
            DatabaseManager.instance.getDailyChallengeDao().update(entity);
        }
    }

    /**
     * Rejects 0 and negatives; NaN passes, because every comparison with NaN is false.
     */
    public static void checkDouble(String name, double value) {
        if (value <= 0.0) {
            throw new IllegalArgumentException("checkDouble()  " + name + " == " + value);
        }
    }

    /**
     * Reads ltv_days_report as {key: {day: "<x>_<flag>"}} and, for the day equal to the user's
     * current living day with flag 1, stores "1" under key in the prefs file
     * adsdk_ltv_daily_<livingDay>. Example: living day 3 and {"k": {"3": "0.5_1"}} writes k = "1"
     * to adsdk_ltv_daily_3.
     */
    public static void saveLtvDaysReport(Application application, JSONObject object) {
        try {
            JSONObject report = object.optJSONObject("ltv_days_report");
            if (report != null && report.length() != 0) {
                int livingDays = DateUtils.livingDays(AdConfigRepository.InstanceHolder.INSTANCE.expireTime);
                SharedPreferences.Editor editor = PrefsCache.getOrCreate(application, "adsdk_ltv_daily_" + livingDays).edit();
                Iterator<String> keys = report.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject days = report.optJSONObject(key);
                    Iterator<String> dayKeys = days.keys();
                    while (dayKeys.hasNext()) {
                        String dayKey = dayKeys.next();
                        String value = days.optString(dayKey, "");
                        // A day key that is not a number throws here and ends the whole loop.
                        if (livingDays == Integer.parseInt(dayKey)) {
                            String[] parts = value.split("_");
                            // Only the flag after "_" decides; the part before it is not used.
                            if (parts != null && parts.length == 2 && Integer.parseInt(parts[1]) == 1) {
                                editor.putString(key, String.valueOf(1));
                            }
                        }
                    }
                }
                // apply runs only after the loop; when any entry throws, none of the collected
                // values are saved.
                editor.apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkInt(String name, int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("checkInt()  " + name + " == " + value);
        }
    }

    /**
     * Copies every ltv_repeat entry into the prefs file adsdk_ltv_repeat as the text of its
     * double; a value that is not a number is stored as "0.0".
     */
    public static void saveLtvRepeat(Application application, JSONObject object) {
        try {
            JSONObject repeat = object.optJSONObject("ltv_repeat");
            if (repeat != null && repeat.length() != 0) {
                SharedPreferences.Editor editor = PrefsCache.getOrCreate(application, "adsdk_ltv_repeat").edit();
                Iterator<String> keys = repeat.keys();
                while (keys.hasNext()) {
                    // Each key has its own try, so one bad entry is skipped and the rest are still
                    // applied.
                    try {
                        String key = keys.next();
                        editor.putString(key, String.valueOf(repeat.optDouble(key, 0.0)));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                editor.apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkString(String name, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("checkString()  " + name + "  == empty");
        }
    }

    /**
     * uacVersionId is required. uacLtvDays and uacLtvRepeat are optional, but when present every
     * inner key must be non-empty and every number above 0. Example: {"d1": {"us": 0.2}} passes,
     * {"d1": {"us": 0}} throws.
     */
    public static void checkUacConfig(JSONObject object) throws JSONException {
        checkString("uacVersionId", object.getString("uacVersionId"));
        JSONObject ltvDays = object.optJSONObject("uacLtvDays");
        if (ltvDays != null) {
            Iterator<String> keys = ltvDays.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                checkString("uacLtvDays", key);
                JSONObject values = ltvDays.getJSONObject(key);
                Iterator<String> valueKeys = values.keys();
                while (valueKeys.hasNext()) {
                    String valueKey = valueKeys.next();
                    checkString(key, valueKey);
                    checkDouble(valueKey, values.getDouble(valueKey));
                }
            }
        }
        // Every entry of the repeat list must be a positive number; an entry that cannot be read
        // as a double throws JSONException.
        JSONArray repeat = object.optJSONArray("uacLtvRepeat");
        if (repeat != null) {
            for (int i = 0; i < repeat.length(); i++) {
                checkDouble("uacLtvRepeat", repeat.getDouble(i));
            }
        }
    }

    /**
     * Wraps the listener in a DebouncedClickListener built with 500 and passes it the bound view,
     * which is the same view that was clicked.
     */
    @BindingAdapter(requireAll = false, value = "noDoubleClick")
    public static void setNoDoubleClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onDebouncedClick(View clicked) {
                listener.onClick(view);
            }
        });
    }

    /**
     * Steps through the document until the VAST start tag and hands it to VastTag to read from
     * there; reaching END_TAG or END_DOCUMENT first gives null. Any failure, including a null
     * stream, is rethrown unchanged through sneakyThrow.
     */
    public static VastTag parseVastStream(InputStream stream) {
        try {
            if (stream == null) {
                throw new Exception();
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
            parser.setInput(stream, null);
            int next = parser.next();
            // A document whose first event is END_DOCUMENT is an error, not a null result.
            if (next == 1) {
                throw new Exception();
            }
            // Scan until END_TAG or END_DOCUMENT for the VAST start tag
            for (; next != 3 && next != 1; next = parser.next()) {
                if (parser.getEventType() == 2 && "VAST".equals(parser.getName())) {
                    return new VastTag(parser);
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parses XML given as text; empty or null text is an error, not a null result.
     */
    public static VastTag parseVastString(@Nullable String xml) {
        try {
            if (TextUtils.isEmpty(xml)) {
                throw new Exception();
            }
            InputStream stream = null;
            try {
                // Encodes the text in the platform's default charset; any parse failure is logged
                // and replaced by a new Exception without a message, and the stream is closed in
                // finally.
                stream = new ByteArrayInputStream(xml.getBytes(Charset.defaultCharset().name()));
                return parseVastStream(stream);
            } catch (Exception ex) {
                Log.e("VastXmlParser", ex.getMessage(), ex);
                throw new Exception();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ex) {
                        Log.e("VastXmlParser", ex.getMessage(), ex);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Integer.MIN_VALUE in either dimension gives false; otherwise up to 512 × 384 counts as
     * small, e.g. 512 × 384 is small and 513 × 10 is not.
     */
    public static boolean isSmallSize(int width, int height) {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * Maps a token code to a display name; 19 and any unlisted code give "Unknown".
     */
    public static String tokenName(int token) {
        switch (token) {
            case 1:
                return "error";
            case 2:
                return "int";
            case 3:
                return "float";
            case 4:
                return "string";
            case 5:
                return "iso8601";
            case 6:
                return "true";
            case 7:
                return "false";
            case 8:
                return "null";
            case 9:
                return "new";
            case 10:
                return "(";
            case 11:
                return ")";
            case 12:
                return "{";
            case 13:
                return "}";
            case 14:
                return "[";
            case 15:
                return "]";
            case 16:
                return ",";
            case 17:
                return ":";
            case 18:
                return "ident";
            case 20:
                return "EOF";
            case 21:
                return "Set";
            case 22:
                return "TreeSet";
            case 23:
                return "undefined";
            default:
                return "Unknown";
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where it is called, so the compiler lets any Throwable
        // through; the declared return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * One parser query for readOrientation; getOrientation's implementation resets the stream
     * afterwards so the next parser starts at the beginning.
     */
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * One parser query for readImageType, with the same reset after each parser.
     */
    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }
}
