/*
 * Robolectric tests of the event download. A local HTTP server serves AES-encrypted zips from a
 * map of paths to bytes; the built-in event is imported and then moved into the past. Opening the
 * main screen then lets the updater fetch the config zip at EventUpdater.configUrl and the zips
 * that config names. The tests cover a full download, a corrupt prefetched file, and broken zips
 * that must leave the built-in event unchanged. The updater's address and flag are set before each
 * test and put back after it.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.EventDataAccessImpl;
import app.stage.dao.StageDaoImpl;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivityTest;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The event download as the home tab starts it once the built-in event is over: the config zip from the address
 * EventUpdater.configUrl names, then the zips the config names, all from a stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUpdaterTest {

    /**
     * Id of the downloaded event, distinct from the built-in 20000000.
     */
    static final long NEW_EVENT = 20000101L;

    HttpServer server;
    String base;
    /**
     * Response bodies by request path; a concurrent map because the server thread reads it while
     * tests replace entries.
     */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Every requested path in arrival order, appended from the server thread.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    String configUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Unknown paths get a 404 with no body; known ones get a 200 with an ETag made from the
        // path's hash and the exact length.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = files.get(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("ETag", "\"" + path.hashCode() + "\"");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The real address is saved for stopServer and the updater is pointed at this server.
        // isUpdating is cleared so that a flag left set earlier cannot block the download.
        configUrl = EventUpdater.configUrl;
        EventUpdater.configUrl = base + "/Event/config-v2.zip";
        EventUpdater.isUpdating = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
        EventUpdater.configUrl = configUrl;
        Prefs.preferences = null;
    }

    /** A zip as the server keeps them: entries encrypted with the password the download code unzips with. */
    public static byte[] zip(Map<String, byte[]> entries) throws Exception {
        // Each entry gets its own parameters, with AES-256 encryption and its name; the password
        // is given once to the stream.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes, "zip_password_placeholder".toCharArray())) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipParameters p = new ZipParameters();
                p.setEncryptFiles(true);
                p.setEncryptionMethod(EncryptionMethod.AES);
                p.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                p.setFileNameInZip(e.getKey());
                out.putNextEntry(p);
                out.write(e.getValue());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A one-cell picture file as the event zips carry them: plain JSON, its head before "name". */
    public static byte[] picture(int fileLevel, int stage) {
        // For fileLevel 901 and stage 3, the id is 7000 + 90100 + 3 = 97103 and the difficulty is
        // 901 - 899 = 2. So pages 900 to 902 get difficulty 1 to 3, and the single 1×1 block gives
        // allBlockCount 1.
        return ("{\"level\":" + fileLevel + ",\"stage\":" + stage + ",\"id\":" + (7000 + fileLevel * 100 + stage)
                + ",\"width\":1,\"height\":1,\"difficulty\":" + (fileLevel - 899) + ",\"name\":\"Leaf " + stage
                + "\",\"resolveBlockList\":[{\"colorIndex\":0,\"hintIndex\":0,\"pixList\":[{\"x\":0,\"y\":0}]}],"
                + "\"colors\":[16711680]}").getBytes(StandardCharsets.ISO_8859_1);
    }

    static void pictures(Map<String, byte[]> zip, int fileLevel, int count) {
        for (int i = 0; i < count; i++) {
            // Entry names take a two-digit index, so stage 7 of level 902 becomes
            // eventdata/902/07_Leaf.
            zip.put("eventdata/" + fileLevel + "/" + String.format("%02d", i) + "_Leaf", picture(fileLevel, i));
        }
    }

    byte[] config() throws Exception {
        // The event started two days ago and ends in five, so it is running when the updater reads
        // it.
        long now = System.currentTimeMillis();
        String json = "{\"eventId\":" + NEW_EVENT + ",\"eventState\":0,\"eventName\":\"Garden Event\","
                + "\"startTime\":" + (now - 2 * 86400000L) + ",\"endTime\":" + (now + 5 * 86400000L) + ","
                + "\"noticeImage\":\"notice.png\",\"themeImage\":\"theme.png\",\"backgroundImage\":\"bg.png\","
                + "\"smallBackgroundImage\":\"small.png\",\"firstPostcard\":\"card1.png\",\"secondPostcard\":\"card2.png\","
                + "\"thirdPostCard\":\"card3.png\",\"firstStageCount\":4,\"secondStageCount\":4,\"thirdStageCount\":9,"
                + "\"firstAwardHints\":3,\"secondAwardHints\":6,\"thirdAwardHints\":9,"
                + "\"firstZipUrl\":\"" + base + "/Event/first.zip\",\"secondZipUrl\":\"" + base + "/Event/second.zip\","
                + "\"expandZipUrl\":\"" + base + "/Event/expand.zip\"}";
        // The config zip holds the single entry config.json.
        return zip(Collections.singletonMap("config.json", json.getBytes(StandardCharsets.ISO_8859_1)));
    }

    /**
     * first.zip carries page 900 with four pictures and three images. second.zip carries pages 901
     * and 902 with four and nine pictures and the other two postcards, and expand.zip carries a
     * German event name. Image bodies are their own names, so every copied file is non-empty.
     */
    void serveEvent() throws Exception {
        files.put("/Event/config-v2.zip", config());
        Map<String, byte[]> first = new LinkedHashMap<>();
        pictures(first, 900, 4);
        for (String image : new String[] {"bg.png", "notice.png", "card1.png"}) {
            first.put("eventdata/image/" + image, image.getBytes(StandardCharsets.US_ASCII));
        }
        files.put("/Event/first.zip", zip(first));
        Map<String, byte[]> second = new LinkedHashMap<>();
        pictures(second, 901, 4);
        pictures(second, 902, 9);
        for (String image : new String[] {"card2.png", "card3.png"}) {
            second.put("eventdata/image/" + image, image.getBytes(StandardCharsets.US_ASCII));
        }
        files.put("/Event/second.zip", zip(second));
        files.put("/Event/expand.zip", zip(Collections.singletonMap("language/de.json",
                "[{\"key\":\"Garden Event\",\"value\":\"Gartenfest\"}]".getBytes(StandardCharsets.UTF_8))));
    }

    static EventDataAccessImpl events() {
        return (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
    }

    static StageDaoImpl stages() {
        return (StageDaoImpl) DatabaseManager.instance.getStageDao();
    }

    /** The built-in event, fully imported, then past its end: the next home screen asks the server. */
    static EventEntity builtInEventOver() throws InterruptedException {
        StartTest.waitForDatabase();
        PuzzleActivityTest.waitFor("the built-in event is imported", () -> {
            EventEntity e = events().getEventById(20000000L);
            return e != null && e.downloadStates == 2;
        });
        EventEntity builtIn = events().getEventById(20000000L);
        builtIn.startTime = System.currentTimeMillis() - 4 * 86400000L;
        builtIn.endTime = System.currentTimeMillis() - 86400000L;
        events().insertEvent(builtIn);
        return builtIn;
    }

    /**
     * Polls up to 300 times with 50 ms sleeps, each time running 50 ms of main-looper work, then
     * asserts the condition.
     */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void aDownloadedEventReplacesTheEndedOneWithItsPictures() throws Exception {
        serveEvent();
        builtInEventOver();
        MainActivity main = StartTest.startMainScreen();

        // downloadStates 2, the expand flag and an idle updater together mark the whole download
        // as finished.
        waitFor("the second zip is imported", () -> {
            EventEntity e = events().getEventById(NEW_EVENT);
            return e != null && e.downloadStates == 2 && e.isExpandDownloaded && !EventUpdater.isUpdating;
        });
        assertTrue(requests.toString(), requests.containsAll(java.util.Arrays.asList(
                "/Event/config-v2.zip", "/Event/first.zip", "/Event/second.zip", "/Event/expand.zip")));
        EventEntity event = events().getCurrentEvent();
        assertEquals(NEW_EVENT, event.eventId);
        assertEquals("Garden Event", event.eventName);
        // The new event is stored with currentStatus 1, and the ended built-in event is left with
        // 2.
        assertEquals(1, event.currentStatus);
        int[] counts = {4, 4, 9};
        // The pages hold 4, 4 and 9 pictures as the config states; every picture has one block and
        // difficulty equal to the page index + 1.
        for (int i = 0; i < 3; i++) {
            List<StageEntity> page = stages().getStagesByLevel(StageUtils.computeScore(900 + i, NEW_EVENT));
            assertEquals(counts[i], page.size());
            for (StageEntity s : page) {
                assertTrue(s.name, s.name.startsWith("Leaf "));
                assertEquals(1, s.allBlockCount);
                assertEquals(i + 1, s.difficulty);
                assertNotNull(PuzzleParser.parsePuzzle(s.gameContent));
            }
        }
        for (String image : new String[] {event.backgroundImage, event.smallBackgroundImage, event.noticeImage,
                event.firstPostcard, event.secondPostcard, event.thirdPostCard}) {
            assertTrue(image, image.contains("/postcard_" + NEW_EVENT + "/"));
        }
        // The second postcard came from second.zip, so a written file proves that the second zip's
        // images were copied.
        assertTrue(new File(event.secondPostcard).length() > 0);
        assertEquals(2, events().getEventById(20000000L).currentStatus);

        // the home tab's event card now shows the new event
        waitFor("the home card shows the new event",
                () -> "Garden Event".equals(main.homeFragment.tvEventName.getText().toString()));
    }

    @Test
    public void aBrokenPrefetchedZipIsDownloadedAfresh() throws Exception {
        serveEvent();
        builtInEventOver();
        // Writes a non-zip file at the event's preEvent path. The download must still fetch
        // first.zip from the server and store the event.
        File prefetched = new File(MyApplication.appContext.getFilesDir(),
                "preEvent/preEvent_" + NEW_EVENT + "/eventFirstNetImg");
        prefetched.getParentFile().mkdirs();
        Files.write(prefetched.toPath(), "broken".getBytes(StandardCharsets.US_ASCII));
        StartTest.startMainScreen();
        waitFor("the new event is stored", () -> {
            EventEntity e = events().getEventById(NEW_EVENT);
            return e != null && e.downloadStates == 2 && !EventUpdater.isUpdating;
        });
        assertTrue(requests.toString(), requests.contains("/Event/first.zip"));
    }

    @Test
    public void brokenZipsLeaveTheBuiltInEventAsItWas() throws Exception {
        // The config zip is plain text, so no event can be read from it.
        files.put("/Event/config-v2.zip", "not a zip".getBytes(StandardCharsets.US_ASCII));
        EventEntity builtIn = builtInEventOver();
        // Picture count of the built-in pages before the failed updates, compared at the end.
        int builtInPictures = 0;
        for (int i = 0; i < 3; i++) {
            builtInPictures += stages().getStagesByLevel(StageUtils.computeScore(900 + i, builtIn.eventId)).size();
        }
        StartTest.startMainScreen();
        waitFor("the broken config was fetched and the update ended",
                () -> requests.contains("/Event/config-v2.zip") && !EventUpdater.isUpdating);
        // Only the built-in event has started; the new one was never stored.
        assertEquals(1, events().getEventsStartedBefore(System.currentTimeMillis()).size());
        assertNull(events().getEventById(NEW_EVENT));

        // a good config whose first zip is broken: the event is not stored, nor any of its pictures
        files.put("/Event/config-v2.zip", config());
        files.put("/Event/first.zip", "broken".getBytes(StandardCharsets.US_ASCII));
        requests.clear();
        // Starts a second update directly, now with a valid config but a corrupt first zip.
        EventUpdater.downloadEventConfig();
        waitFor("the broken first zip was fetched and the update ended",
                () -> requests.contains("/Event/first.zip") && !EventUpdater.isUpdating);
        assertNull(events().getEventById(NEW_EVENT));
        // A failed first zip stores neither the event nor its first page, and second.zip is never
        // requested.
        assertEquals(0, stages().getStagesByLevel(StageUtils.computeScore(900, NEW_EVENT)).size());
        assertFalse(requests.contains("/Event/second.zip"));

        EventEntity after = events().getEventById(builtIn.eventId);
        // The built-in event keeps its download state, its moved end time and all 29 pictures (4 +
        // 9 + 16).
        assertEquals(2, after.downloadStates);
        assertEquals(builtIn.endTime, after.endTime);
        int pictures = 0;
        for (int i = 0; i < 3; i++) {
            pictures += stages().getStagesByLevel(StageUtils.computeScore(900 + i, builtIn.eventId)).size();
        }
        assertEquals(builtInPictures, pictures);
        assertEquals(29, pictures);
    }
}
