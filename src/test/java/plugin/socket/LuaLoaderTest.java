/*
 * Exercises plugin.socket's connection handling against a MockWebServer through the engine
 * helpers. The tests cover a refused connection, which reports onError. They cover destroy, after
 * which sends go nowhere and no event arrives. They also cover a second create while the first
 * connection closes slowly, where the second connection must stay usable.
 */
package plugin.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plugin.LuaExampleTest.call;
import static plugin.LuaExampleTest.events;
import static plugin.LuaExampleTest.listener;
import static plugin.LuaExampleTest.require;
import static plugin.LuaExampleTest.runTasks;

import android.app.Application;

import com.naef.jnlua.LuaState;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import plugin.LuaExampleTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaLoaderTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private LuaState.Table socket;

    @Before
    public void start() throws Exception {
        LuaExampleTest.start(null);
        socket = require("plugin.socket");
    }

    @After
    public void stop() throws Exception {
        LuaExampleTest.stop();
        // The engine is stopped before the server shuts down.
        server.shutdown();
    }

    @Test
    public void aServerThatCannotBeReachedGivesOnError() throws Exception {
        server.start();
        // Starting and then shutting down leaves a host and port with nothing listening, so the
        // connect must fail.
        server.shutdown();
        call(socket, "create", "ws://" + server.getHostName(), server.getPort(), listener);
        assertEquals("onError", runTasks(1).get(0).get("type"));
        // The error event carries the message "unknown".
        assertEquals("unknown", events.get(0).get("message"));
    }

    @Test
    public void afterDestroyNothingIsSentAndNoEventArrives() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                webSocket.send(text);
            }
        }));
        server.start();
        call(socket, "create", "ws://" + server.getHostName(), server.getPort(), listener);
        // The single event is the open.
        runTasks(1);
        call(socket, "destroy");
        call(socket, "send", "[72,105]");
        // The 300 ms wait gives an echo time to arrive if the send had gone out; runTasks(0) then
        // confirms only the open was seen.
        Thread.sleep(300);
        assertEquals(1, runTasks(0).size());
    }

    @Test
    public void theFirstConnectionsCloseLeavesTheSecondCreateConnected() throws Exception {
        // Two responses are enqueued, one for each create, and both echo texts.
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    webSocket.send(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    try {
                        // Delaying the reply to a close keeps the first connection closing while
                        // the second is already open.
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                    webSocket.close(1000, "bye");
                }
            }));
        }
        server.start();
        call(socket, "create", "ws://" + server.getHostName(), server.getPort(), listener);
        // Wait for the first open before the second create replaces it.
        runTasks(1);
        call(socket, "create", "ws://" + server.getHostName(), server.getPort(), listener);
        runTasks(3);
        // The wait outlasts the server's 300 ms delay, so the first connection has finished
        // closing before the send.
        Thread.sleep(300);
        call(socket, "send", "[72,105]");
        // The echo can only come from the second connection, which proves it stayed connected.
        assertTrue(runTasks(4).stream().anyMatch(event -> "Hi".equals(event.get("message"))));
    }
}
