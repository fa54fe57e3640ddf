/*
 * Keeps the script's listener references by name in one process-wide instance and delivers string
 * maps to them as Lua events. Registering and lookup share a lock, while the event itself is built
 * later on the Corona runtime thread.
 */
package plugin.webrtc;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

import java.util.HashMap;
import java.util.Map;

/**
 * The script's listeners, under the names the loader registers them with, and the messages sent to them.
 */
public class MessageHandlers {
    private static final String EVENT_NAME = "pluginlibraryevent";
    private static MessageHandlers instance;
    /**
     * Maps each name to a Lua registry reference; registering a name again replaces its listener.
     */
    private final Map<String, Integer> listeners = new HashMap<>();

    public static synchronized MessageHandlers getInstance() {
        if (instance == null) {
            instance = new MessageHandlers();
        }
        return instance;
    }

    /** A listener of CoronaLua.REFNIL stands for none. */
    public synchronized void register(String name, int listener) {
        listeners.put(name, listener);
    }

    /**
     * Sends the map, each entry a string field of one event, to the listener registered under name. It may be
     * called from any thread: the event is built and dispatched on the runtime's thread. Without a listener or a
     * running activity nothing goes out.
     */
    public void sendMessage(String name, final Map<String, String> data) {
        final Integer listener;
        synchronized (this) {
            listener = listeners.get(name);
        }
        // Without a running activity there is no runtime to post to, so the message is dropped,
        // not queued.
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (listener == null || listener == CoronaLua.REFNIL || activity == null) {
            return;
        }
        // The map is read when the task runs, not now, so changes made to it after this call show
        // up in the event.
        activity.getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                LuaState L = runtime.getLuaState();
                CoronaLua.newEvent(L, EVENT_NAME);
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    // Pushes the value, then stores it under the key into the event table one slot
                    // below it. For example, {"status": "ok"} becomes event.status = "ok".
                    L.pushString(entry.getValue());
                    L.setField(-2, entry.getKey());
                }
                try {
                    // Zero results are expected. An error from the listener is only logged, so the
                    // runtime task ends normally.
                    CoronaLua.dispatchEvent(L, listener, 0);
                } catch (Exception exception) {
                    Log.d("MessageHandlers", "dispatch failed: " + exception.getMessage());
                }
            }
        });
    }

    /** Progress of the connection with one user, for the device log. */
    public void log(String uid, String message) {
        Log.d("MessageHandlers", uid + " : " + message);
    }
}
