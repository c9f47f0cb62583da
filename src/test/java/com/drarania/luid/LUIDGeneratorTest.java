/*
 * Checks the user id made locally at start and the one fetched from the user-id server, using a
 * local HTTP server in place of the real host. startServer records each request's method, path,
 * headers and body, answers with whatever the test stored in answer, and points
 * RemoteLUIDCache.DEBUG_MATRIX_URL at itself. stopServer restores the URL. generate runs the
 * generator asynchronously and waits on a queue for the value its callback hands to LuidCallback.
 */
package com.drarania.luid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import app.game.LuidCallback;

import com.minovex.game.mobile.MyApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user id: the local one made at start, and the one the user-id server gives. */
@RunWith(RobolectricTestRunner.class)
public class LUIDGeneratorTest {

    HttpServer server;
    /**
     * The handler runs on the server's thread and the test reads these fields on its own thread,
     * so they are volatile.
     */
    volatile String answer, method, path, contentType, product, clientId, body;
    final String savedUrl = RemoteLUIDCache.DEBUG_MATRIX_URL;
    /**
     * A bounded queue that the callback fills and generate drains, which lets the test wait for
     * the asynchronous answer.
     */
    final BlockingQueue<String> handedOn = new ArrayBlockingQueue<>(4);

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, and the real one is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            product = exchange.getRequestHeaders().getFirst("product");
            clientId = exchange.getRequestHeaders().getFirst("client_id");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = bytes.toString("UTF-8");
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        RemoteLUIDCache.DEBUG_MATRIX_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        MyApplication.pendingText = "";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        RemoteLUIDCache.DEBUG_MATRIX_URL = savedUrl;
        MyApplication.pendingText = "";
    }

    /** The generator as MyApplication.initClientUuid builds it, on the debug (test) host. */
    LUIDGenerator generator() {
        // The version code set here reaches the server as the client_id header, so the test
        // expects "1040002".
        return new LUIDGenerator.Builder()
            .setContext(MyApplication.appContext)
            .setDebug(true)
            .setPackageName(MyApplication.appContext.getPackageName())
            .setVersionCode(1040002)
            .setVersionName("4.0.2")
            .build();
    }

    /** Asks the server and returns what the generator handed to LuidCallback. */
    String generate(LUIDGenerator generator) throws InterruptedException {
        // The callback forwards the id to LuidCallback as the application does, and then queues
        // it. String.valueOf turns a null id into "null".
        generator.asynGenerator(luid -> {
            LuidCallback.INSTANCE.onLUIDGenerated(luid);
            handedOn.add(String.valueOf(luid));
        });
        // Waits up to a minute. A missing answer fails the assertion below instead of hanging.
        String luid = handedOn.poll(60, TimeUnit.SECONDS);
        assertNotNull("the generator answered", luid);
        return luid;
    }

    @Test
    public void localIdIsMadeAtStartAndKept() {
        String local = MyApplication.clientUuid;
        // The round trip through UUID only matches when the id is a UUID in its canonical
        // lowercase form.
        assertEquals(local, UUID.fromString(local).toString());
        // Calling init again must not replace an id that already exists.
        MyApplication.initClientUuid();
        assertEquals(local, MyApplication.clientUuid);
        assertEquals(local, generator().getLocalUUID());
    }

    @Test
    public void serverIdIsStoredAndHandedOn() throws Exception {
        answer = "{\"status\":{\"code\":0,\"message\":\"ok\"},\"data\":{\"luid\":\"luid-from-server\"}}";
        LUIDGenerator generator = generator();
        assertEquals("luid-from-server", generate(generator));
        // The server's id also lands in MyApplication.pendingText and in the generator's own
        // getLUID.
        assertEquals("luid-from-server", MyApplication.pendingText);
        assertEquals("luid-from-server", generator.getLUID());

        assertEquals("POST", method);
        assertEquals("/luid", path);
        assertEquals("text/plain; charset=utf-8", contentType);
        assertEquals(MyApplication.appContext.getPackageName(), product);
        assertEquals("1040002", clientId);
        // the request JSON goes RSA-encrypted, one 2048-bit block per chunk, comma-separated
        for (String chunk : body.split(",")) {
            // A 2048-bit RSA block is 2048 / 8 = 256 bytes, so every comma-separated chunk must
            // decode to exactly 256.
            assertEquals(256, Base64.decode(chunk, Base64.DEFAULT).length);
        }
    }

    @Test
    public void refusedOrUnreachableServerKeepsTheLocalId() throws Exception {
        String local = MyApplication.clientUuid;
        answer = "{\"status\":{\"code\":1,\"message\":\"refused\"}}";
        LUIDGenerator generator = generator();
        // A nonzero status code means no server id, so the callback receives null.
        assertEquals("null", generate(generator));
        assertNull(generator.getLUID());

        // Stopping the server makes the host unreachable. Clearing the field keeps stopServer from
        // stopping it a second time.
        server.stop(0);
        server = null;
        assertEquals("null", generate(generator));
        assertNull(generator.getLUID());
        // Neither failure touches pendingText or the local id made at start.
        assertEquals("", MyApplication.pendingText);
        assertEquals(local, MyApplication.clientUuid);
        assertEquals(local, generator.getLocalUUID());
    }
}
