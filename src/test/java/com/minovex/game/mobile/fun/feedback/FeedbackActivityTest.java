/*
 * Drives the feedback screen under Robolectric, from the settings row that opens it through to its
 * upload, against an in-process HTTP server on a free loopback port. setUp starts that server and
 * points FeedbackUploader.Config.serverHost at it. The server's handler records every request into
 * the shared received list, and it answers signed-URL requests with a PUT address on the same
 * server, so the image uploads are recorded too. Tests open the form, fill it through its binding,
 * add images with pickImage, and press the header bar. They then poll with waitFor until the
 * background upload settles and check the recorded requests in arrival order. tearDown restores
 * the host and stops the server.
 */
package com.minovex.game.mobile.fun.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.common.Prefs;
import app.feedback.FeedbackUploader;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.fun.setting.SettingActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/** The feedback form opened from settings, and its upload to the feedback server (a stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** One request the stand-in server received. */
    static class Received {
        String method;
        String path;
        String query;
        /**
         * Only the three headers named in the handler are copied. A header the request lacks is
         * stored as null, because getFirst returns null for an absent name.
         */
        Map<String, String> headers = new HashMap<>();
        byte[] body;
    }

    private HttpServer server;
    /**
     * Synchronized because the handler adds entries on the server's thread while the test thread
     * reads them after waitFor. JUnit builds a new instance for each test, so the list starts
     * empty in every test.
     */
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * This is the status the /feedback path answers with. A test must set it before submitting, as
     * the server-error test does with 500.
     */
    private int feedbackStatus = 200;
    /**
     * Holds the configured host so tearDown can put it back after the test redirects uploads here.
     */
    private String oldHost;

    @Before
    public void setUp() throws Exception {
        StartTest.waitForDatabase();
        // Port 0 lets the system pick a free port, and base reads the chosen port back. A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", (HttpExchange exchange) -> {
            Received r = new Received();
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath();
            // The raw, undecoded query is kept so that the sign= value can be compared byte for
            // byte.
            r.query = exchange.getRequestURI().getRawQuery();
            // HttpServer header names are case-insensitive, so these lower-case names match
            // whatever case the client sends.
            for (String name : new String[]{"app", "api-key", "content-type"}) {
                r.headers.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            r.body = readAll(exchange.getRequestBody());
            received.add(r);
            int status = 200;
            String answer = "{}";
            if (r.path.equals("/matrix/v3/signedUrl")) {
                try {
                    String key = new JSONObject(new String(r.body, StandardCharsets.UTF_8)).getString("key");
                    answer = new JSONObject().put("data", new JSONObject().put("url", base + "/put/" + key)).toString();
                } catch (Exception e) {
                    // A body that is not JSON, or has no key, gets 400 and the answer stays "{}".
                    status = 400;
                }
            } else if (r.path.equals("/feedback")) {
                status = feedbackStatus;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the exact UTF-8 byte count of the answer. Every other path, including
            // the PUT uploads, gets 200 with "{}".
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        oldHost = FeedbackUploader.Config.serverHost;
        FeedbackUploader.Config.serverHost = base;
    }

    @After
    public void tearDown() {
        // The preferences are cached in a static field: the next test's application starts with its own.
        Prefs.preferences = null;
        FeedbackUploader.Config.serverHost = oldHost;
        // A delay of 0 stops the server at once. Any request still in flight is dropped.
        server.stop(0);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. An empty body gives a zero-length array,
     * not null.
     */
    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Goes through the settings screen. Clicking rlFeedback must start FeedbackActivity, and the
     * form is then built from that same intent, so any extras that settings adds reach the form.
     */
    private static FeedbackActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.rlFeedback.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper so pending adapter changes are applied, then measures and lays out the
     * list at an exact 1080×400. This binds view holders for the visible positions.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    /**
     * Scrolls first, because findViewHolderForAdapterPosition returns null for a position that is
     * not laid out, and itemView would then throw.
     */
    private static View tile(FeedbackActivity form, int position) {
        form.binding3.optionList.scrollToPosition(position);
        layout(form.binding3.optionList);
        return form.binding3.optionList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add tile and answers the picker with an image of the given bytes. */
    private static void pickImage(FeedbackActivity form, String name, byte[] bytes) {
        // The add tile is the last item. Below four images the adapter holds the images plus that
        // tile, which has a null uri.
        int last = form.imageAdapter.getItemCount() - 1;
        tile(form, last).findViewById(R.id.uploadIv).performClick();
        // The tap must have started an ACTION_PICK for a result. The shadow hands back that intent
        // so a result can be delivered against it.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media.example/images/" + name);
        // The shadow content resolver returns a new stream over these bytes each time the activity
        // opens the uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Submit counts as enabled only when the header bar is enabled, the active label is visible
     * and the disabled label is gone.
     */
    private static boolean submitEnabled(FeedbackActivity form) {
        return form.binding3.headerBar.isEnabled() && form.binding3.submitText.getVisibility() == View.VISIBLE
                && form.binding3.submitTextDisabled.getVisibility() == View.GONE;
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 s), and idles the main looper each round so
     * callbacks posted from the upload thread run. On timeout it returns without failing and
     * leaves the failure to the caller's asserts.
     */
    private static void waitFor(FeedbackActivity form, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Splits on "&" and then on the first "=", URL-decoding both halves. A pair without "=" makes
     * indexOf return -1, and substring then throws. A repeated name keeps its last value.
     */
    private static Map<String, String> form(byte[] body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // A signum of 1 keeps the number non-negative. %032x pads it back to 32 hex digits,
        // because BigInteger drops leading zero bytes.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void submitNeedsTypeAndTextWhileCountersFollowTextAndImages() {
        FeedbackActivity form = open();
        assertFalse(submitEnabled(form));
        assertEquals("0/1000", form.binding3.charCount.getText().toString());
        assertEquals("0/4", form.binding3.noticeText.getText().toString());

        form.binding3.emailInput.setText("The board froze");
        assertEquals("15/1000", form.binding3.charCount.getText().toString());
        assertFalse("no type chosen", submitEnabled(form));
        ((RadioButton) form.binding3.optionGroup.getChildAt(0)).performClick();
        assertTrue(submitEnabled(form));
        form.binding3.emailInput.setText("");
        assertFalse("empty text", submitEnabled(form));
        // 1200 characters are set but the counter reads 1000/1000, so the input keeps at most
        // 1000.
        form.binding3.emailInput.setText(new String(new char[1200]).replace('\0', 'a'));
        assertEquals("1000/1000", form.binding3.charCount.getText().toString());

        for (int i = 0; i < 4; i++) {
            pickImage(form, "img" + i, new byte[]{(byte) i});
        }
        assertEquals("4/4", form.binding3.noticeText.getText().toString());
        assertEquals("no add tile past four", 4, form.imageAdapter.getItemCount());
        // Deleting the tile at position 1 removes img1. img2 then moves to index 1, and the add
        // tile comes back at index 3, so the count stays 4.
        tile(form, 1).findViewById(R.id.deleteFl).performClick();
        assertEquals("3/4", form.binding3.noticeText.getText().toString());
        assertEquals(4, form.imageAdapter.getItemCount());
        assertEquals(Uri.parse("content://media.example/images/img2"), form.imageAdapter.images.get(1).uri);
        assertEquals("the add tile is back", null, form.imageAdapter.images.get(3).uri);
    }

    @Test
    public void filledFormWithTwoImagesReachesTheServerAndShowsSuccess() throws Exception {
        FeedbackActivity form = open();
        ((RadioButton) form.binding3.optionGroup.getChildAt(1)).performClick();
        form.binding3.emailInput.setText("Please add a dark theme");
        // The text of commentInput is what the server receives as the contact field.
        form.binding3.commentInput.setText("player@example.org");
        byte[] first = "first image".getBytes(StandardCharsets.UTF_8);
        byte[] second = "second image".getBytes(StandardCharsets.UTF_8);
        pickImage(form, "a", first);
        pickImage(form, "b", second);
        assertEquals("2/4", form.binding3.noticeText.getText().toString());

        form.binding3.headerBar.performClick();
        // The progress dialog is already showing right after the click, before any request
        // completes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        waitFor(form, form::isFinishing);

        assertTrue("the screen closes", form.isFinishing());
        assertFalse(progress.isShowing());
        assertEquals(form.getString(R.string.feedback_success_message), ShadowToast.getTextOfLatestToast());

        // The five requests come in order: a sign request and a PUT for each image, image by
        // image, then the form post. So image i uses entries 2i and 2i+1; for example, i = 1 reads
        // entries 2 and 3.
        assertEquals(5, received.size());
        List<String> keys = new ArrayList<>();
        byte[][] images = {first, second};
        for (int i = 0; i < 2; i++) {
            Received sign = received.get(2 * i);
            Received put = received.get(2 * i + 1);
            assertEquals("POST", sign.method);
            assertEquals("/matrix/v3/signedUrl", sign.path);
            String json = new String(sign.body, StandardCharsets.UTF_8);
            // The query signs the exact JSON body: the lower-case hex MD5 of the body text
            // followed by the configured secret.
            assertEquals("sign=" + md5(json + "YOUR_SECRET"), sign.query);
            assertEquals(form.getPackageName(), sign.headers.get("app"));
            assertEquals("YOUR_API_KEY", sign.headers.get("api-key"));
            JSONObject params = new JSONObject(json);
            assertEquals("image/jpeg", params.getString("contentType"));
            String key = params.getString("key");
            assertTrue(key.startsWith("happy-pixel/"));
            keys.add(key);
            assertEquals("PUT", put.method);
            assertEquals("/put/" + key, put.path);
            assertArrayEquals(images[i], put.body);
        }
        Received post = received.get(4);
        assertEquals("POST", post.method);
        assertEquals("/feedback", post.path);
        Map<String, String> fields = form(post.body);
        assertEquals("Please add a dark theme", fields.get("feedback"));
        assertEquals("suggestion", fields.get("type"));
        assertEquals("player@example.org", fields.get("contact"));
        // The images field joins the CDN address plus each uploaded key with commas, in the order
        // the images were picked.
        assertEquals("https://cdn.service.example/" + keys.get(0) + ",https://cdn.service.example/" + keys.get(1), fields.get("images"));
        assertEquals(form.getPackageName(), fields.get("app"));
        assertNotNull(fields.get("device_resolution"));
        assertNotNull(fields.get("version"));
    }

    @Test
    public void serverErrorShowsTheFailureAndKeepsTheForm() throws Exception {
        // Set before opening, so only the final form post gets 500; the signed-URL and PUT paths
        // still answer normally.
        feedbackStatus = 500;
        FeedbackActivity form = open();
        ((RadioButton) form.binding3.optionGroup.getChildAt(2)).performClick();
        form.binding3.emailInput.setText("Something else");
        form.binding3.headerBar.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        String failed = form.getString(R.string.feedback_submit_failed);
        // Waits until the latest toast is the failure text, since the screen does not finish on
        // this path.
        waitFor(form, () -> failed.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertFalse(form.isFinishing());
        assertEquals("Something else", form.binding3.emailInput.getText().toString());
        assertTrue(submitEnabled(form));
        // The last recorded request is the form post.
        assertEquals("other", form(received.get(received.size() - 1).body).get("type"));
    }
}
