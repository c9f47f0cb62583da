/*
 * Moves the built-in event's start and end times around the current time and reopens the main
 * screen. It checks that the home tab's event card gives a notice for a coming event and an end
 * dialog for an ended one, and that closing the end dialog hides the card and marks the event as
 * overtime. A local HTTP server that answers 404 to every request receives the event config
 * requests. The updater's static address is pointed at that server for each test and restored
 * afterwards.
 */
package app.event.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.color.EventUpdater;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.EventDataAccessImpl;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.fun.event.EventActivityTest;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.home.HomeFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The event notice before an event starts and the end dialog after it ends, as the home tab's event card shows
 * them. After the end the home tab asks for a new event: a stand-in server on 127.0.0.1 that has none.
 */
@RunWith(RobolectricTestRunner.class)
public class EventEndDialogTest {

    HttpServer server;
    String configUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 404 with no body, so any config request fails at once.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        configUrl = EventUpdater.configUrl;
        EventUpdater.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/Event/config-v2.zip";
        // Cleared, so an update left marked as running by an earlier test doesn't block this
        // test's request.
        EventUpdater.isUpdating = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
        EventUpdater.configUrl = configUrl;
        // The static preferences field is cleared, so this test's preferences object isn't carried
        // into the next test.
        Prefs.preferences = null;
    }

    static void tap(View view) {
        // Three seconds first let the screen's start work run before the click; one second
        // afterwards lets the click's dialog transaction complete.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void noticeNamesTheComingEventAndTheEndDialogClosesTheCard() throws Exception {
        MainActivity main = EventActivityTest.mainWithBuiltInEvent();
        EventDataAccessImpl events = (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
        EventEntity event = events.getEventById(EventActivityTest.EVENT);
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the event starts tomorrow and ends in four days.
        event.startTime = now + 86400000L;
        event.endTime = now + 4 * 86400000L;
        events.insertEvent(event);
        // A new main screen is built, so the home tab reads the changed event row.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        HomeFragment home = main.homeFragment;
        tap(home.flEvent);
        EventNoticeDialog notice = (EventNoticeDialog) home.getChildFragmentManager().findFragmentByTag("EventNoticeDialog");
        assertNotNull(notice);
        String text = notice.noticeBinding.contentText.getText().toString();
        assertTrue(text, text.contains("Pets Event"));
        tap(notice.noticeBinding.rootFrame);
        assertNull(home.getChildFragmentManager().findFragmentByTag("EventNoticeDialog"));

        // the event ran out before it was finished
        event.startTime = now - 4 * 86400000L;
        // The event ended one second ago, so the new screen shows the end dialog without a tap.
        event.endTime = now - 1000;
        events.insertEvent(event);
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        home = main.homeFragment;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        EventEndDialog end = (EventEndDialog) home.getChildFragmentManager().findFragmentByTag("EventEndDialog");
        assertNotNull(end);
        // The card stays until the dialog is closed.
        assertEquals(View.VISIBLE, home.flEvent.getVisibility());
        tap(end.clockBinding.flOk);
        // Extra time for the dialog's dismissal and the card update that follows it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(home.getChildFragmentManager().findFragmentByTag("EventEndDialog"));
        assertEquals(View.GONE, home.flEvent.getVisibility());
        assertEquals(EventEntity.STATUS_OVERTIME, events.getEventById(event.eventId).currentStatus);
    }
}
