/*
 * Exercises OutcomeEventManager.INSTANCE against a loopback HTTP server that records each request
 * body and answers with a configurable status. Because the manager is one shared object, setUp
 * resets the static database reference, sending, encoding and the batch cap, and saves the
 * server's /events URL before every test. Tests add events and idle the event thread's looper,
 * read stored events back under the type "PXL", and call finishSend to let a background send and
 * its callbacks finish before asserting.
 */
package events;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;

import data.EventDatabase;
import mediation.Mediation;
import mediation.SessionParams;
import model.EventData;
import model.Segment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OutcomeEventManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final OutcomeEventManager manager = OutcomeEventManager.INSTANCE;
    /**
     * Bodies arrive on the server's thread; poll with a timeout waits for them and returns null on
     * timeout, which makes the parse that follows fail.
     */
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * The status the server answers with; a test sets 500 to make the send fail.
     */
    private int answer = 200;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, read back when the URL is built; backlog 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/events", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        // The static database is cleared before each test, and tearDown closes whichever instance
        // the test left behind.
        EventDatabase.instance = null;
        // Sending starts off so added events stay in storage for inspection; tests that need a
        // request turn it on.
        manager.sendingEnabled = false;
        manager.encodeEvents = false;
        // A high cap means only the cap test limits batch size.
        manager.maxEventsPerBatch = 5000;
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/events";
        // The saved URL is what loadConfiguration reads back, as savedConfigurationIsLoadedBack
        // asserts.
        manager.saveEventsUrl(url, context);
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (EventDatabase.instance != null) {
            EventDatabase.instance.close();
        }
    }

    private void add(EventData eventData) {
        manager.addEvent(eventData);
        // Idling the event thread's looper runs its pending work, so the add has finished before
        // the test reads storage or the server.
        shadowOf(manager.eventThread.getLooper()).idle();
    }

    private ArrayList<EventData> stored() {
        return manager.database.loadEvents("PXL");
    }

    /** Waits for the send task, then runs its result on the main and the event thread. */
    private void finishSend() throws Exception {
        CountDownLatch sent = new CountDownLatch(1);
        // A marker queued on AsyncTask's serial executor runs only after the tasks queued before
        // it, so the latch opens once the send's background work is done.
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        assertTrue(sent.await(10, SECONDS));
        // Main looper first, since onPostExecute calls the listener there and EventSendCallback
        // posts the result on to the event thread, which is idled next.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager.eventThread.getLooper()).idle();
    }

    @Test
    public void savedConfigurationIsLoadedBack() {
        manager.saveFormatterType("plain", context);
        manager.saveOptOutEvents(new int[] {5, 7}, context);
        manager.saveOptInEvents(new int[] {8}, context);
        // Null and empty lists are saved separately; after loading, null stays null while {} stays
        // an empty array, matching how getEventIds tells them apart.
        manager.saveTriggerEvents(null, context);
        manager.saveNonConnectivityEvents(new int[] {}, context);
        manager.eventFormatter = EventFormatterFactory.create("outcome", 0);
        // Every list is preset to {1}, so each assertion shows the value came from loading and was
        // not left over.
        manager.optOutEvents = manager.optInEvents = manager.triggerEvents = manager.nonConnectivityEvents = new int[] {1};

        manager.loadConfiguration(context, new SessionParams());

        assertEquals(url, manager.eventFormatter.eventsUrl);
        assertEquals("plain", manager.eventFormatter.getFormatterType());
        assertArrayEquals(new int[] {5, 7}, manager.optOutEvents);
        assertArrayEquals(new int[] {8}, manager.optInEvents);
        assertNull(manager.triggerEvents);
        assertArrayEquals(new int[] {}, manager.nonConnectivityEvents);
    }

    @Test
    public void addedEventsAreEnrichedAndStored() throws Exception {
        manager.loadConfiguration(context, new SessionParams());
        // Extra params are expected to appear in each stored event's data, checked as "appKey"
        // below.
        manager.putExtraParams(Map.of("appKey", "key1"));
        // A 2000-character reason, which the test expects cut to 1024 characters.
        char[] reason = new char[2000];
        Arrays.fill(reason, 'r');
        add(new EventData(1005, 1L, new JSONObject().put("reason", new String(reason))));
        // Null data is still expected to be enriched, with adUnit 1 for id 305.
        add(new EventData(305, 2L, null));

        ArrayList<EventData> events = stored();
        assertEquals(2, events.size());
        JSONObject first = events.get(0).additionalData;
        assertEquals(manager.sessionId, first.getString("eventSessionId"));
        // Id 1005 is expected to get adUnit 3 and id 305 adUnit 1.
        assertEquals(3, first.getInt("adUnit"));
        assertEquals(1, events.get(1).additionalData.getInt("adUnit"));
        assertEquals(1024, first.getString("reason").length());
        assertEquals("key1", first.getString("appKey"));
        // These keys are expected to be absent from the stored data.
        assertFalse(first.has("sessionDepth") || first.has("placement") || first.has("connectionType"));
    }

    @Test
    public void offlineNonConnectivityEventIsShifted() throws Exception {
        manager.saveNonConnectivityEvents(new int[] {1005}, context);
        manager.loadConfiguration(context, new SessionParams());
        // With no active network, SdkUtils.getConnectionType reports "none".
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        add(new EventData(1005, 1L, null));

        EventData event = stored().get(0);
        // Stored offline, 1005 becomes 91005, while adUnit stays 3 as for the unshifted id.
        assertEquals(91005, event.eventId);
        assertEquals(3, event.additionalData.getInt("adUnit"));
    }

    @Test
    public void optedOutEventIsNotStored() {
        manager.saveOptOutEvents(new int[] {40}, context);
        manager.loadConfiguration(context, new SessionParams());
        // Id 40 is opted out and 41 is not, so only 41 is expected in storage.
        add(new EventData(40, 1L, null));
        add(new EventData(41, 2L, null));

        ArrayList<EventData> events = stored();
        assertEquals(1, events.size());
        assertEquals(41, events.get(0).eventId);
    }

    @Test
    public void flushSendsTheBatchWithCommonProperties() throws Exception {
        manager.loadConfiguration(context, new SessionParams());
        Segment segment = new Segment();
        segment.id = "segment7";
        segment.customKeys.put("age", 30);
        // Segment id and custom keys, abt, mt and common params each add keys to the body checked
        // below.
        manager.setSegment(segment);
        manager.abTest = "B";
        Mediation.Holder.INSTANCE.mediationType = "waterfall";
        manager.putCommonParams(Map.of("sdkVersion", "9"));
        // Sending is turned on before the add, so the add alone is expected to produce a request,
        // with no flush call.
        manager.sendingEnabled = true;
        add(new EventData(305, 7L, null));

        JSONObject body = new JSONObject(bodies.poll(10, SECONDS));
        assertEquals("segment7", body.getString("segmentId"));
        assertEquals(30, body.getInt("age"));
        assertEquals("B", body.getString("abt"));
        assertEquals("waterfall", body.getString("mt"));
        assertEquals("9", body.getString("sdkVersion"));
        assertEquals(305, body.getJSONArray("events").getJSONObject(0).getInt("eventId"));
        // Sent events are expected to be cleared from storage.
        assertTrue(stored().isEmpty());

        // A row stored while the first send is in flight; after the send completes the manager is
        // expected to count exactly this one event as still to send.
        manager.database.saveEvents(Arrays.asList(new EventData(306, 8L, null)), "PXL");
        finishSend();
        assertEquals(1, manager.totalEventsToSend);
    }

    @Test
    public void encodedBatchIsBase64OfCompressedJson() throws Exception {
        manager.loadConfiguration(context, new SessionParams());
        manager.encodeEvents = true;
        manager.sendingEnabled = true;
        add(new EventData(305, 7L, null));

        // The MIME decoder accepts line breaks inside the Base64 text.
        byte[] compressed = Base64.getMimeDecoder().decode(bodies.poll(10, SECONDS));
        String json = new String(new GZIPInputStream(new ByteArrayInputStream(compressed)).readAllBytes(), UTF_8);
        assertEquals(305, new JSONObject(json).getJSONArray("events").getJSONObject(0).getInt("eventId"));
    }

    @Test
    public void failedSendIsLoggedAndOutcomesAreNotKept() throws Exception {
        // A 500 answer makes EventSendTask report failure, since only 200 counts as success.
        answer = 500;
        manager.loadConfiguration(context, new SessionParams());
        manager.sendingEnabled = true;
        add(new EventData(305, 7L, null));
        bodies.poll(10, SECONDS);
        finishSend();

        // Logger.INTERNAL logs under its enum name, hence the tag "INTERNAL".
        assertTrue(ShadowLog.getLogsForTag("INTERNAL").stream()
                .anyMatch(log -> log.msg.equals("Failed to send events. Saving them back to storage.")));
        // Despite the message, the failed outcome events are expected not to be stored back.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void flushOverTheCapSendsTheOldestAndStoresTheRest() throws Exception {
        manager.loadConfiguration(context, new SessionParams());
        manager.maxEventsPerBatch = 2;
        // Two events in memory with timestamps 30 and 10, plus one stored with 20, against a cap
        // of 2: the expected batch is 10 then 20, the two oldest, and 30 is expected back in
        // storage.
        manager.events.addAll(Arrays.asList(new EventData(1, 30L, null), new EventData(2, 10L, null)));
        manager.database.saveEvents(Arrays.asList(new EventData(3, 20L, null)), "PXL");

        manager.flushEvents();

        JSONArray sent = new JSONObject(bodies.poll(10, SECONDS)).getJSONArray("events");
        assertEquals(2, sent.length());
        assertEquals(10L, sent.getJSONObject(0).getLong("timestamp"));
        assertEquals(20L, sent.getJSONObject(1).getLong("timestamp"));
        assertEquals(1, stored().size());
        assertEquals(30L, stored().get(0).timestamp);
    }

    @Test
    public void staticRulesMapIdsAndAuctionInfo() {
        // Expected ad units by id: 15 and 399 give 1, 400 gives -1, 2000 gives 2, 93999 gives 8
        // and 90500 gives -1.
        assertEquals(1, BaseEventManager.getAdUnit(15));
        assertEquals(1, BaseEventManager.getAdUnit(399));
        assertEquals(-1, BaseEventManager.getAdUnit(400));
        assertEquals(2, BaseEventManager.getAdUnit(2000));
        assertEquals(8, BaseEventManager.getAdUnit(93999));
        assertEquals(-1, BaseEventManager.getAdUnit(90500));
        Map<String, Object> auction = new HashMap<>();
        // An empty fallback adds only auctionTrials; a non-empty one such as "cache" also adds
        // auctionFallback.
        BaseEventManager.putAuctionInfo(auction, 2, "");
        assertEquals(Map.of("auctionTrials", 2), auction);
        BaseEventManager.putAuctionInfo(auction, 3, "cache");
        assertEquals("cache", auction.get("auctionFallback"));
    }

    @Test
    public void dispatchThreadFailureIsLogged() throws Exception {
        EventDispatchThread dispatch = new EventDispatchThread();
        // The exception escapes the handler and ends the looper thread, so join returns well
        // before its 10-second limit.
        dispatch.looperThread.handler.post(() -> {
            throw new IllegalStateException("dispatch failed");
        });
        dispatch.looperThread.join(10_000);

        // The exception is expected under the NATIVE tag, the tag ThreadExceptionHandler logs
        // with.
        assertTrue(ShadowLog.getLogsForTag("NATIVE").stream()
                .anyMatch(log -> log.throwable instanceof IllegalStateException));
    }
}
