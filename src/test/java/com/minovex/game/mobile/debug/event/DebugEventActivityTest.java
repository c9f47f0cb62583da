/*
 * Drives the event composer. A local HttpServer serves a zip built in the test at the path
 * DebugEventActivity.testEventUrl is pointed to, and the activity imports its pictures as stages
 * and fills its three difficulty lists and pager. The test moves stages into a page's grid,
 * renames one, writes the page out as files, clears and restores it, and shares a zip. The server
 * and URL are set up before each test and undone after it.
 */
package com.minovex.game.mobile.debug.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.color.EventUpdaterTest;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.debug.DebugActivityTest;
import com.minovex.game.mobile.fun.game.PuzzleActivityTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The event composer, started as the debug menu starts it: it downloads the test event from the address
 * DebugEventActivity.testEventUrl names (a stand-in server on 127.0.0.1) and lays pictures out into files.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugEventActivityTest {

    HttpServer server;
    /**
     * Read at request time by the server handler, so a test may set it after startServer, as long
     * as it is set before the activity downloads.
     */
    byte[] testEvent;
    String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game/event/20000101/config.zip", exchange -> {
            // The response sends an ETag and the exact body length before the body.
            exchange.getResponseHeaders().add("ETag", "\"test-event\"");
            exchange.sendResponseHeaders(200, testEvent.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(testEvent);
            }
            exchange.close();
        });
        server.start();
        // The static URL is saved so stopServer can put it back, since it would otherwise stay
        // pointed at this closed port in later tests.
        url = DebugEventActivity.testEventUrl;
        DebugEventActivity.testEventUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/game/event/20000101/config.zip";
    }

    @After
    public void stopServer() {
        server.stop(0);
        DebugEventActivity.testEventUrl = url;
        // Also clears the cached Prefs field, as the other debug tests do.
        Prefs.preferences = null;
    }

    static void tap(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void tapItem(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " is on screen", holder);
        tap(holder.itemView);
    }

    @Test
    public void composerLaysTheDownloadedPicturesIntoEventFilesAndRestoresThem() throws Exception {
        // Four pictures: two for level 900 and one each for 901 and 902. An insertion-ordered map
        // keeps the zip's entry order fixed.
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("eventdata/a", EventUpdaterTest.picture(900, 5));
        files.put("eventdata/b", EventUpdaterTest.picture(900, 6));
        files.put("eventdata/c", EventUpdaterTest.picture(901, 7));
        files.put("eventdata/d", EventUpdaterTest.picture(902, 8));
        testEvent = EventUpdaterTest.zip(files);
        // Waits for the start's own import first, so the composer's import does not overlap it.
        DebugActivityTest.waitForContent();

        DebugEventActivity activity = Robolectric.buildActivity(DebugEventActivity.class).setup().get();
        // pagerAdapter is set only after the download is handled, so polling it waits for the
        // load.
        PuzzleActivityTest.waitFor("the test event is loaded", () -> activity.pagerAdapter != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(Prefs.getBoolean("DEUBG_EVENT_DOWNLOAD", false));
        StageDaoImpl stages = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        // Stored stages are 2, 1 and 1 for levels 800, 801 and 802, the same counts as the
        // pictures for 900, 901 and 902. The medium, hard and expert lists show them.
        assertEquals(2, stages.getStagesByLevel(800).size());
        assertEquals(1, stages.getStagesByLevel(801).size());
        assertEquals(1, stages.getStagesByLevel(802).size());
        assertEquals(2, activity.mediumAdapter.getItemCount());
        assertEquals(1, activity.hardAdapter.getItemCount());
        assertEquals(1, activity.expertAdapter.getItemCount());
        assertEquals(3, activity.mTabLayout.getTabCount());
        assertEquals("postcard1", activity.mTabLayout.getTabAt(0).getText().toString());

        // the first page: level 900 in a 5 x 5 grid and its candidate slot
        DebugEventFragment page = (DebugEventFragment) activity.pagerAdapter.getItem(0);
        assertEquals(900, page.level);
        // A 5 × 5 grid gives 25 slots plus one candidate slot, 26 items.
        assertEquals(26, page.adapter.getItemCount());
        StageEntity leaf = activity.mediumAdapter.stages.get(0);
        // After tapping medium row 0 twice and hard row 0 once, the medium list is empty, slot 0
        // holds the first medium stage, and slot 2 holds a level-801 stage.
        tapItem(activity.mediumRv, 0);
        tapItem(activity.mediumRv, 0);
        tapItem(activity.hardRv, 0);
        assertEquals(0, activity.mediumAdapter.getItemCount());
        assertEquals(leaf.id, page.adapter.stages.get(0).id);
        assertEquals(801, page.adapter.stages.get(2).level);

        // renamed through its dialog
        tapItem(page.mRecyclerView, 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's custom view is the EditText itself, and the positive button stores
        // its text as the slot's name.
        EditText name = (EditText) shadowOf(rename).getView();
        name.setText("Fern");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Fern", page.adapter.stages.get(0).name);

        // Writing the page creates files/eventdata/900 with one file per filled slot, three here,
        // each named by a zero-padded slot index and the stage name.
        tap(page.generateFileBtn);
        File dir = new File(activity.getFilesDir(), "eventdata/900");
        File fern = new File(dir, "000_Fern");
        assertTrue(fern.exists());
        // ISO-8859-1 maps each byte to one char, so the JSON's ASCII fields can be matched without
        // caring about the file's encoding.
        String text = new String(Files.readAllBytes(fern.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.contains("\"level\":900") && text.contains("\"stage\":0") && text.contains("\"name\":\"Fern\""));
        assertEquals(3, dir.list().length);

        // a new grid size empties the page; restore reads the files back in their order
        tap(page.changeSizeBtn);
        assertNull(page.adapter.stages.get(0));
        tap(page.restoreBtn);
        assertEquals("Fern", page.adapter.stages.get(0).name);
        assertEquals(900, page.adapter.stages.get(0).level);
        assertEquals(2, page.adapter.stages.get(2).stage);
        assertEquals(900, page.adapter.stages.get(2).level);
        assertNull(page.adapter.stages.get(3));

        // Share writes eventdata.zip into the files directory and starts a chooser intent to send
        // it.
        tap(page.shareBtn);
        assertTrue(new File(activity.getFilesDir(), "eventdata.zip").length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the zip is offered for sharing", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
}
