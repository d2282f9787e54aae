/*
 * Checks RqGame's register, login, pid callback and event queue against a MockWebServer. The
 * server records each request as "path body" and holds every answer until gate is opened. A
 * register body gets a fixed answer with pid 7, and every other request gets {"ec":0}. Static
 * state in SdkManager and EventApiCache is reset before each test, and the shared preferences
 * spLocalData and spEventApiData are seeded or read to check what was stored. HTTP calls run on
 * OkHttp threads, so tests poll with waitFor and await. tearDown opens the gate and waits for
 * running calls to finish before shutting the server down.
 */
package com.taldalor.rqgame;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RqGameTest {
    private static final String ID = "a1b2c3d4e5f60718", IMEI = "860000000000001";
    /**
     * Parsed by RqGame into the callback as pid 7, newDeviceId false (0) and newPid true (1),
     * which gives the {7, false, true} checked below.
     */
    private static final String REGISTERED = "{\"pid\":7,\"newPid\":1,\"newDeviceId\":0}";

    private final MockWebServer server = new MockWebServer();
    private final CountDownLatch gate = new CountDownLatch(1); // the server answers once it is opened
    /**
     * Synchronized because the dispatcher adds from server threads while tests read; await also
     * locks it while iterating.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets the static SDK and event-sending state so one test's in-progress send or index
        // does not carry into the next.
        SdkManager.instance = new SdkManager();
        EventApiCache.sending = false;
        EventApiCache.sentIndex = 0;
        ContentResolver cr = app.getContentResolver(); // a device answers android_id through both
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, ID);
        Settings.System.putString(cr, Settings.Secure.ANDROID_ID, ID);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                String body = r.getBody().readUtf8();
                requests.add(r.getPath() + " " + body);
                // Waits at most 10 s, so a test that never opens the gate still gets its answers
                // after that.
                gate.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody(body.startsWith("action=register") ? REGISTERED : "{\"ec\":0}");
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        gate.countDown(); // let calls in flight finish here, not in the next test
        waitFor(5000, () -> HttpClientHolder.client.dispatcher().runningCallsCount() == 0);
        server.shutdown();
    }

    @Test
    public void initOnNewDeviceRegistersAndHandsOverThePid() throws Exception {
        // The permission and IMEI let the register form carry imei; the OAID arrives from the
        // helper's own thread and is kept in oaid for comparison.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(IMEI);
        BlockingQueue<String> oaid = new LinkedBlockingQueue<>();
        MdidSdkHelper.InitSdk(app, true, (support, supplier) -> oaid.add(supplier.getOAID()));

        init();

        assertArrayEquals(new Object[]{7, false, true}, awaitPid());
        // Waiting 0 ms is enough because awaitPid returned only after the register answer, so the
        // request is already recorded.
        String form = await("/api/v1 action=register&.*", 0);
        assertTrue(form, form.contains("imei=" + IMEI) && form.contains("androidid=" + ID)
                && form.contains("oaid=" + oaid.poll(5, TimeUnit.SECONDS)) && form.contains("package=" + app.getPackageName()));
        assertTrue(prefs("spLocalData").getBoolean("isRegistered", false));
        assertEquals(7, prefs("spLocalData").getInt("PID", 0));
    }

    @Test
    public void initOnRegisteredDeviceLogsInAndSendsLoginEvent() throws Exception {
        initRegistered(5);
        // A registered device with pid 5 must log in and then send a login event carrying that
        // pid.
        assertNotNull(await("/api/v1 action=login&pid=5", 5000));
        assertNotNull(await("/api/v1 action=event&event=login&pid=5&.*", 5000));
    }

    @Test
    public void loginRefusedWithoutPid() throws Exception {
        initRegistered(0);
        // With a stored pid of 0, no login or event request may reach the server within 300 ms.
        assertNull(await(".* action=(login|event)&.*", 300));
    }

    @Test
    public void getPidAnswersAtOnceWhenThePidIsKnown() {
        initRegistered(5);
        List<Object> got = new ArrayList<>();
        RqGame.getPid((pid, newDeviceId, newPid) -> Collections.addAll(got, pid, newDeviceId, newPid));
        // With the pid already stored, the callback runs before getPid returns, with newDeviceId
        // and newPid both false, and without opening the gate.
        assertEquals(Arrays.asList(5, false, false), got);
    }

    @Test
    public void eventsAreStoredSentOneByOneAndRemovedOnReply() throws Exception {
        initRegistered(5); // its login event (#1) waits at the gate
        RqGame.sendEvent("actorid", "a1");
        SharedPreferences events = prefs("spEventApiData");
        // The event is stored under key "2", behind the login event #1, before anything is sent.
        assertTrue(events.getString("2", "").contains("actorid"));
        assertNotNull(await(".* action=event&event=login&.*", 5000));
        // Events go out one at a time: while #1 waits for its reply, the actorid event is not
        // sent.
        assertNull(await(".* action=event&event=actorid&.*", 300));

        gate.countDown();
        assertNotNull(await(".* action=event&event=actorid&pid=\\d+&value=a1&.*", 5000));
        // Once replies arrive, every stored event is removed.
        assertTrue(waitFor(5000, () -> events.getAll().isEmpty()));
    }

    @Test
    public void repeatedMaxlevelAndTargetAreDropped() {
        initRegistered(5);
        String[] sent = {"maxlevel", "3", "maxlevel", "3", "target", "a", "TARGET", "a", "maxlevel", "4"};
        for (int i = 0; i < sent.length; i += 2) {
            RqGame.sendEvent(sent[i], sent[i + 1]);
        }
        Map<String, ?> events = prefs("spEventApiData").getAll(); // nothing answered yet: all kept
        // The second "maxlevel 3" and "TARGET a" are dropped, so the name matches target without
        // regard to case. Dropped events take no index, so maxlevel 4 is stored under key "4".
        assertEquals(4, events.size()); // login, maxlevel 3, target a, maxlevel 4
        assertTrue(events.get("4").toString().contains("\"value\":\"4\""));
    }

    @Test
    public void queueIsClearedAtTheCap() {
        // Seeding 4998 makes the login event #4999 and actorid #5000. At that count the queue is
        // cleared and a single entry "1" reporting an exception is left.
        prefs("spLocalData").edit().putInt("eventApiIndex", 4998).commit();
        initRegistered(5); // login event #4999
        RqGame.sendEvent("actorid", "a"); // #5000
        Map<String, ?> events = prefs("spEventApiData").getAll();
        assertEquals(Collections.singleton("1"), events.keySet());
        assertTrue(events.get("1").toString().contains("exception"));
    }

    @Test
    public void eventWithoutPidWaitsForTheHeartbeat() throws Exception {
        init(); // new device: the register answer waits at the gate
        RqGame.sendEvent("actorid", "a1");
        awaitPid();
        // Sent before a pid existed, the event stays stored under "1".
        assertTrue(prefs("spEventApiData").contains("1"));

        // 30 s of looper time lets the heartbeat send the waiting event with the pid 7 that
        // register has since returned.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNotNull(await(".* action=event&event=actorid&pid=7&.*", 5000));
        assertTrue(waitFor(5000, () -> prefs("spEventApiData").getAll().isEmpty()));
    }

    @Test
    public void registerIsRetriedUntilTheServerAnswers() throws Exception {
        // A QueueDispatcher replaces the gated one: the first connection is dropped and the second
        // answers REGISTERED.
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody(REGISTERED));
        init(); // refused at first, then retried after RetryTask's delay
        assertEquals(7, awaitPid()[0]);
    }

    private void init() {
        RqGame.init(app, "http://" + server.getHostName() + ":" + server.getPort(), RqGame.Source.vivo, "vivo", 3, true, true);
    }

    private void initRegistered(int pid) {
        // commit writes synchronously, so init reads the registered flag and pid.
        prefs("spLocalData").edit().putBoolean("isRegistered", true).putInt("PID", pid).commit();
        init();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Opens the gate after handing RqGame a getPid callback; answers (pid, newDeviceId, newPid). */
    private Object[] awaitPid() throws InterruptedException {
        BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
        RqGame.getPid((pid, newDeviceId, newPid) -> got.add(new Object[]{pid, newDeviceId, newPid}));
        gate.countDown();
        // Waits up to 10 s for the callback; a missing answer fails with "no pid".
        Object[] answer = got.poll(10, TimeUnit.SECONDS);
        assertNotNull("no pid", answer);
        return answer;
    }

    /** The first request ("path body") the server got matching regex, waiting up to ms. */
    private String await(String regex, int ms) throws InterruptedException {
        // Every match overwrites hit[0], so when several requests match, the last one recorded is
        // returned; null means nothing matched within ms.
        String[] hit = {null};
        waitFor(ms, () -> {
            synchronized (requests) {
                for (String r : requests) {
                    if (r.matches(regex)) hit[0] = r;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    private static boolean waitFor(int ms, BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms. The condition is checked before the deadline, so one that is already
        // true returns true even with ms 0; otherwise false is returned once the time passes the
        // end.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }
}
