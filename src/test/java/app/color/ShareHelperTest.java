/*
 * Drives the three share buttons on a finished puzzle and checks what reaches the media store and
 * the share sheet. Each test's setup registers MediaStoreStandIn under the media store authority,
 * so every insert, update, delete and file open the share code makes lands in its static lists and
 * in a new temporary folder, and the assertions read those back. The setup also imports a bundled
 * stage, marks every block filled and shows the buttons in a layout on the main screen. waitFor
 * and started poll while idling the main looper, because saving and sharing report back later, by
 * a toast or by starting an activity.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.main.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Save, share and the share video of a finished picture, from the share buttons that the completion
 * view and the day dialogs show (ShareHelper.showShareButtons).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /** The device's media store, as far as the share code uses it: rows, their files, no search. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Row Uris in insert order; a row's index here is also its index in rows and names its
         * file, so every lookup goes through indexOf.
         */
        static final List<Uri> uris = new ArrayList<>();
        static final List<ContentValues> rows = new ArrayList<>();
        /**
         * Folder that holds the row files; each test's setup makes a new one, and the video test
         * deletes it so that file opens fail.
         */
        public static File dir;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Sets the row to null instead of removing it, so later rows and their files keep the same
         * indexes as uris; a deleted row reads back as null.
         */
        @Override public int delete(Uri uri, String s, String[] a) { rows.set(uris.indexOf(uri), null); return 1; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values, so later changes by the caller don't alter the stored row.
            rows.add(new ContentValues(values));
            // The id is the new row count: the first insert gets id 1 and sits at index 0, whose
            // file is row0.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            uris.add(row);
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            // Merges the values into the row in place, so the assertions see values set at insert
            // and values updated later.
            rows.get(uris.indexOf(uri)).putAll(values);
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the row's file in the requested mode; when dir has been deleted the file can't
            // be created, and the open throws FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        static File file(Uri uri) {
            return new File(dir, "row" + uris.indexOf(uri));
        }
    }

    MainActivity main;
    FrameLayout buttons;
    Puzzle puzzle;

    @Before
    public void showShareButtons() throws Exception {
        // The lists are static and outlive each test, so they are emptied before the provider is
        // registered again.
        MediaStoreStandIn.uris.clear();
        MediaStoreStandIn.rows.clear();
        MediaStoreStandIn.dir = Files.createTempDirectory("media").toFile();
        // Registering under MediaStore.AUTHORITY routes the app's media store calls to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        main = StartTest.startMainScreen();
        // a finished stage: the bundled Heart picture with every block filled, in its colour as the
        // board stores it, in the order of the list
        DatabaseManager.instance.importStageAsset(main.getAssets(), "shikaku/0/000_Heart");
        StageEntity stage = ((StageDaoImpl) DatabaseManager.instance.getStageDao()).getStageByLevelAndStage(0, 0);
        puzzle = PuzzleParser.parsePuzzle(stage.gameContent);
        for (int i = 0; i < puzzle.getResolveBlockList().size(); i++) {
            Block block = puzzle.getResolveBlockList().get(i);
            // A colour of 0x336699 becomes 0x336699FF: the colour moves up one byte, with 255 in
            // the low byte.
            block.setColor(puzzle.getColors().get(block.getColorIndex()) * 256 + 255);
            puzzle.getLastFillIndexList().add(i);
        }
        buttons = new FrameLayout(main);
        ((FrameLayout) main.findViewById(android.R.id.content)).addView(buttons);
        // Showing the buttons makes the layout visible, and this is checked before any test clicks
        // them.
        ShareHelper.showShareButtons(main, buttons, puzzle, 0, 0, 1000, null);
        assertEquals(View.VISIBLE, buttons.getVisibility());
    }

    @After
    public void clearCodecs() {
        // Encoders added with addEncoder stay registered across tests, so the video test's
        // counting encoder is removed after each test.
        ShadowMediaCodec.clearCodecs();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs up to 600 rounds: each sleeps 50 ms so other threads can progress, then runs
        // main-looper work due in the next 100 ms, such as toasts and activity starts. The loop
        // ends early once the condition holds.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Checked once more, so a condition that is still false after every round fails with the
        // given message.
        assertTrue(what, condition.getAsBoolean());
    }

    /** The next screen the main screen starts with the given action (the share sheet). */
    Intent started(String action) throws InterruptedException {
        // A one-element array, because the lambda can only write to an effectively final local.
        Intent[] found = {null};
        waitFor("started " + action, () -> {
            // Each round drains the queue of started activities; intents with other actions are
            // taken off the queue and dropped.
            for (Intent next; found[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void downloadSavesThePictureIntoTheGallery() throws Exception {
        buttons.findViewById(R.id.download_btn).performClick();
        // The click only starts the save; the saved toast marks its end.
        waitFor("saved", () -> main.getString(R.string.str_saved).equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one row: the PNG is inserted once and not replaced.
        assertEquals(1, MediaStoreStandIn.rows.size());
        ContentValues row = MediaStoreStandIn.rows.get(0);
        assertEquals(puzzle.getName() + "_" + puzzle.getId(), row.getAsString(MediaStore.Images.Media.TITLE));
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("DCIM/HAPPY_PIXEL", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        Bitmap saved = BitmapFactory.decodeFile(MediaStoreStandIn.file(MediaStoreStandIn.uris.get(0)).getPath());
        assertNotNull("a PNG was written", saved);
        assertEquals(1024, saved.getWidth());
    }

    @Test
    public void shareSendsThePictureUri() throws Exception {
        buttons.findViewById(R.id.share_btn).performClick();
        Intent share = started(Intent.ACTION_SEND);
        assertEquals("image/*", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri is the first row inserted, so sharing writes the picture through the
        // media store and sends that row.
        assertEquals(MediaStoreStandIn.uris.get(0), picture);
        assertTrue(MediaStoreStandIn.file(picture).length() > 0);
    }

    @Test
    public void videoRendersTheFillFramesAndSharesTheVideo() throws Exception {
        // the host's H.264 encoder: passes each frame through and counts them
        int[] frames = {0};
        // One 1024×1024 frame in YUV 4:2:0 at 12 bits a pixel is 1,572,864 bytes; this is used as
        // both the input and output buffer size.
        int frameSize = 1024 * 1024 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> {
            // Only full-size inputs count as frames, so an empty end-of-stream buffer or a partial
            // one adds nothing.
            if (in.remaining() == frameSize) {
                // Locked because the codec callback may run on another thread than the test; the
                // count is read under the same lock.
                synchronized (frames) {
                    frames[0]++;
                }
            }
            out.put(in);
        }));
        // a video file that can't be made leaves no entry and says so
        assertTrue(MediaStoreStandIn.dir.delete());
        buttons.findViewById(R.id.video_btn).performClick();
        // The row inserted for the failed video was deleted again. That leaves null at index 0 and
        // puts the next row at index 1.
        assertNull(MediaStoreStandIn.rows.get(0));
        assertEquals(main.getString(R.string.str_share_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(MediaStoreStandIn.dir.mkdir());
        // Restoring the folder and running pending main-thread work lets the second attempt start
        // without leftovers from the failed one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        buttons.findViewById(R.id.video_btn).performClick();
        // The video is shared through a chooser, whose wrapped intent carries the type and the
        // stream.
        Intent chooser = started(Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentValues row = MediaStoreStandIn.rows.get(MediaStoreStandIn.uris.indexOf(video));
        assertEquals("video/mp4", row.getAsString(MediaStore.Video.Media.MIME_TYPE));
        // IS_PENDING of 0 shows the row was finished after its file was written.
        assertEquals(Integer.valueOf(0), row.getAsInteger(MediaStore.Video.Media.IS_PENDING));
        assertTrue("the video was written", MediaStoreStandIn.file(video).length() > 0);

        // every frame was encoded: the fill of the blocks, 15 of the whole picture, 20 of the end picture
        synchronized (frames) {
            int blocks = puzzle.getResolveBlockList().size();
            // The whole and end pictures give 35 frames, so the bounds need at least one fill
            // frame and allow up to blocks + 1. For 40 blocks that is 36 to 76 frames.
            assertTrue("frames " + frames[0] + " for " + blocks + " blocks", frames[0] > 35 && frames[0] <= blocks + 36);
        }
    }
}
