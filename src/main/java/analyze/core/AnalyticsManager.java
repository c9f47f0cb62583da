/*
 * Central listener that passes each session and lifecycle callback to four built-in timed events.
 * It also tracks where the app was started from. A single instance is created lazily. init, called
 * once with the Application, wires up crash handling, activity tracking and event storage. Until
 * init runs, no lifecycle callbacks reach the modules and events are kept only in memory.
 */
package analyze.core;

import android.app.Application;

import androidx.room.Room;

import analyze.EventManager2;

import analyze.event.TimedEvent;
import analyze.event.builtin.ActivityEvent;
import analyze.event.builtin.AppStartEvent;
import analyze.event.builtin.FirstScreenCreateEvent;
import analyze.event.builtin.SessionEvent;
import analyze.lifecycle.ActivityLifecycleTracker;
import analyze.lifecycle.CrashHandler;
import analyze.lifecycle.SessionListener;
import analyze.lifecycle.SessionTracker;

import com.drarania.learningsanalyze.repository.database.Database;

import dao.EventDao_Impl;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager implements SessionListener {

    public static volatile AnalyticsManager INSTANCE;
    public volatile boolean initialized;
    public volatile int startSource;
    /**
     * Set when the manager is built and reset on each new session; the modules keep the value
     * passed to their constructors.
     */
    public long sessionStartTime = System.currentTimeMillis();
    /**
     * Every callback walks this list in this order, so on app start the session event is sent
     * before the app-start and first-screen events. EventManager2 also uses it to reserve these
     * names.
     */
    public final List<TimedEvent> modules = new ArrayList<>();

    public AnalyticsManager() {
        this.modules.add(new SessionEvent(sessionStartTime));
        this.modules.add(new AppStartEvent(sessionStartTime));
        this.modules.add(new FirstScreenCreateEvent(sessionStartTime));
        this.modules.add(new ActivityEvent(sessionStartTime));
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still share one
     * instance.
     */
    public static AnalyticsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalyticsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalyticsManager();
                }
            }
        }
        return INSTANCE;
    }

    //系统事件监听开始
    @Override
    public void onBackground() {
        for (TimedEvent timedEvent : modules) {
            timedEvent.onBackground();
        }
    }

    @Override
    public void onForeground() {
        for (TimedEvent timedEvent : modules) {
            timedEvent.onForeground();
        }
    }

    @Override
    public void onAppStart() {
        for (TimedEvent timedEvent : modules) {
            timedEvent.onAppStart();
        }
    }

    @Override
    public void onNewSession() {
        // One timestamp serves all modules, so every built-in event gets the same ses_id string,
        // e.g. "123456" for 123456 ms.
        long currentMillis = System.currentTimeMillis();
        this.sessionStartTime = currentMillis;
        for (TimedEvent timedEvent : modules) {
            timedEvent.bundle.putString("ses_id", String.valueOf(currentMillis));
            timedEvent.onNewSession();
        }
    }

    @Override
    public void onCrash() {
        for (TimedEvent timedEvent : modules) {
            timedEvent.onCrash();
        }
    }

    @Override
    public void onHeartbeat() {
        for (TimedEvent timedEvent : modules) {
            timedEvent.onHeartbeat();
        }
    }
    //系统事件监听结束

    public String getStartSource() {
        // Values 1 and 2 are consumed: they are reported once and then reset to 0. For example,
        // with startSource 2 the first call gives "push" and the next gives "normal", until
        // handlePushIntent sets the value again.
        String source;
        switch (startSource) {
            case 1:
                startSource = 0;
                source = "unknown";
                break;
            case 2:
                startSource = 0;
                source = "push";
                break;
            default:
                source = "normal";
                break;
        }
        return source;
    }

    public void init(Application application) {
        if (!initialized) {
            // The crash handler is created only once; its constructor installs it as the default
            // uncaught exception handler.
            if (CrashHandler.INSTANCE == null) {
                synchronized (CrashHandler.class) {
                    if (CrashHandler.INSTANCE == null) {
                        CrashHandler.INSTANCE = new CrashHandler();
                    }
                }
            }
            CrashHandler.INSTANCE.listener = this;
            SessionTracker.getInstance().listener = this;
            SessionTracker sessionTracker = SessionTracker.getInstance();
            // From here, activity callbacks drive onAppStart, onBackground, onForeground,
            // onNewSession and heartbeats on this manager.
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(sessionTracker));
            // Events are stored from now on; the database opens on its first write.
            EventManager2.eventDao = new EventDao_Impl(
                    Room.databaseBuilder(application, Database.class, "analyze_events.db").build());
            // Set only after all wiring is done, so a later call to init does nothing.
            initialized = true;
        }
    }
}
