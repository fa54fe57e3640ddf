/*
 * Holds the engine's side of every plug-in test as static state that the other test classes
 * import. The order is start, then require, then call, then runTasks to deliver what the plug-in
 * posted, then stop. The shared events list and engine are what tie these calls together. The
 * socket test at the end uses that sequence against a MockWebServer that greets, echoes and
 * closes.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The example: does the Corona engine's part for a Lua script that uses plugin.socket against a local WebSocket
 * server. It starts the engine's activity, requires the plug-in (creates its LuaLoader and calls invoke), calls the
 * functions it registered with Lua values, runs the tasks the plug-in dispatched and prints each event the script's
 * listener receives. Run it with: mvn -q test -Dtest=LuaExampleTest. The plug-ins' tests use its engine part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaExampleTest {
    /** The events the listener received, in order. */
    public static final List<LuaState.Table> events = new ArrayList<>();
    /**
     * Set only by start. lua, require, call and stop all read it, so calling them before start
     * fails with a NullPointerException.
     */
    public static ActivityController<CoronaActivity> engine;

    /** A Lua function that prints and keeps each event it is called with. */
    public static final JavaFunction listener = L -> {
        // The event is the first Lua argument. Returning 0 gives the script no results.
        LuaState.Table event = L.toJavaObject(1, LuaState.Table.class);
        System.out.println("event " + event);
        events.add(event);
        return 0;
    };

    /** Starts the engine's activity with the intent (null: none). */
    public static void start(Intent intent) {
        // Cleared on every start, so the counts passed to runTasks are counted from this run's
        // first event.
        events.clear();
        // Robolectric's setup drives the activity through create, start and resume, which brings
        // up the runtime that lua reads.
        engine = Robolectric.buildActivity(CoronaActivity.class, intent).setup();
    }

    /** Ends the engine's activity, and with it the runtime and the plug-ins loaded into it. */
    public static void stop() {
        // Tears down in lifecycle order; DynamicLinksTest calls it and then start again in the
        // middle of a test to get a fresh runtime.
        engine.pause().stop().destroy();
    }

    @After
    public void end() {
        stop();
    }

    private static LuaState lua() {
        return engine.get().getRuntime().getLuaState();
    }

    /** Lua: require(name). */
    public static LuaState.Table require(String name) throws ReflectiveOperationException {
        LuaState L = lua();
        // Loads the class name + ".LuaLoader" (for example plugin.socket.LuaLoader) through its
        // no-argument constructor and calls it with the module name as its one argument; a missing
        // class or constructor throws ReflectiveOperationException.
        L.pushJavaObject(Class.forName(name + ".LuaLoader").getConstructor().newInstance());
        L.pushString(name);
        L.call(1, 1);
        // The single result is the library table; popping it leaves the stack as it was before
        // require.
        LuaState.Table library = L.toJavaObject(-1, LuaState.Table.class);
        L.pop(1);
        return library;
    }

    /** Lua: library.name(arguments...), giving its results. */
    public static Object[] call(LuaState.Table library, String name, Object... arguments) {
        LuaState L = lua();
        // Everything the call leaves above this mark counts as a result. For example, with top 3
        // and two results the stack ends at 5, results has length 2, and it is read from indexes 4
        // and 5.
        int top = L.getTop();
        L.pushJavaObject(library.get(name));
        for (Object argument : arguments) {
            L.pushJavaObject(argument);
        }
        // MULTRET keeps every value the function returns instead of a fixed number.
        L.call(arguments.length, LuaState.MULTRET);
        Object[] results = new Object[L.getTop() - top];
        for (int i = 0; i < results.length; i++) {
            results[i] = L.toJavaObject(top + 1 + i, Object.class);
        }
        // Popping exactly the results restores the stack, so calls can follow one another without
        // the stack growing.
        L.pop(results.length);
        return results;
    }

    /** Runs the tasks dispatched to the engine's thread until the listener has count events or 5 s have passed. */
    public static List<LuaState.Table> runTasks(int count) throws InterruptedException {
        // Each pass runs whatever is queued on the main looper, then sleeps 20 ms. After 5 s it
        // returns anyway, possibly with fewer events than count, leaving the caller's assertions
        // to catch the shortfall. runTasks(0) idles once and returns, which lets a test check that
        // no further event arrived.
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.size() >= count || System.currentTimeMillis() > end) {
                // This is the shared list itself, so it keeps growing with later events.
                return events;
            }
        }
    }

    @Test
    public void socketScript() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server sends a text and then two bytes on open, echoes every text with "echo " in
        // front, and answers a close with code 1000 and "bye".
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("welcome");
                webSocket.send(ByteString.of((byte) 1, (byte) -1));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                webSocket.send("echo " + text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, "bye");
            }
        }));
        server.start();
        start(null);
        LuaState.Table socket = require("plugin.socket");
        call(socket, "create", "ws://" + server.getHostName(), server.getPort(), listener);
        // Three events: the open, the text greeting and the binary message.
        runTasks(3);
        // The server's echo of this send becomes the fourth event.
        call(socket, "send", "[72,105]");
        runTasks(4);
        call(socket, "close");
        runTasks(5);
        server.shutdown();

        assertEquals("onOpen", events.get(0).get("type"));
        assertEquals("welcome", events.get(1).get("message"));
        assertEquals("binary", events.get(2).get("msgType"));
        // Lua tables start at 1, so index 2 is the second byte: sent as -1, it arrives as 255, and
        // Lua numbers come back as Long.
        assertEquals(255L, ((LuaState.Table) events.get(2).get("data")).get(2L));
        assertEquals("echo Hi", events.get(3).get("message"));
        assertEquals("onClose", events.get(4).get("type"));
        assertEquals("bye", events.get(4).get("message"));
        assertEquals(1000L, events.get(4).get("code"));
    }
}
