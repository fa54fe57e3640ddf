/*
 * Bridges a Lua library to one OkHttp WebSocket connection, which is held in a Socket and reports
 * its events back to a Lua listener. Lua calls create to store the listener and open the
 * connection, then calls send, close and destroy on that one connection. OkHttp calls the
 * WebSocketListener methods on its own threads. Those methods turn each event into a Lua event
 * table and queue it onto the Corona runtime through dispatchEvent. The socket field is shared by
 * both sides and is guarded by this object's lock. A Lua function holds that lock while it runs,
 * and so do onClosing and onFailure.
 */
package plugin.socket;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class LuaLoader extends WebSocketListener implements JavaFunction, CoronaRuntimeListener {
    /**
     * The same name is used to check the listener argument in create and to name every event table
     * built in dispatchEvent.
     */
    private static final String EVENT_NAME = "pluginlibraryevent";
    /**
     * This is the one current connection, or null when there is none. create replaces it. destroy
     * clears it, and so do onClosing and onFailure when they concern this same connection.
     */
    private Socket socket = null;
    /**
     * Lua registry reference to the event listener. CoronaLua.REFNIL means there is none, and
     * while it is REFNIL no event is dispatched.
     */
    private int fListener = CoronaLua.REFNIL;

    /**
     * Registering for runtime lifecycle events lets onExiting release the listener reference when
     * the runtime shuts down.
     */
    public LuaLoader(){
        CoronaEnvironment.addRuntimeListener(this);
    }

    @Override
    public int invoke(LuaState L) {
        // Each function is wrapped in a Callback, so its body runs while this object's lock is
        // held.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new Callback("create", new Listener() {
                    @Override
                    public int run(LuaState luaState) {
                        create(luaState);
                        return 0;
                    }
                }),
                new Callback("send", new Listener() {
                    @Override
                    public int run(LuaState luaState) {
                        // With no string argument, the empty string is passed on to Socket.send,
                        // where it fails JSON parsing, so nothing is sent.
                        String data = "";
                        if(luaState.isString(1)){
                            data = luaState.checkString(1);
                        }
                        if(socket != null)
                        socket.send(data);
                        return 0;
                    }
                }),
                new Callback("close", new Listener() {
                    @Override
                    public int run(LuaState luaState) {
                        if(socket != null)
                        socket.close();
                        return 0;
                    }
                }),
                new Callback("destroy", new Listener() {
                    @Override
                    public int run(LuaState luaState) {
                        // Teardown runs only when a socket exists. The listener reference is
                        // released and reset first, so no event is dispatched after this point.
                        // The connection is then cancelled at once without a close handshake. With
                        // no socket, the listener is kept.
                        if (socket != null){
                            CoronaLua.deleteRef(luaState, fListener);
                            fListener = CoronaLua.REFNIL;
                            socket.destory();
                            socket = null;
                        }
                        return 0;
                    }
                })
        };

        // The library name is the first argument that require passes. register leaves the library
        // table on the stack, which is why returning 1 hands that table back to require.
        String libName = L.toString( 1 );
        L.register(libName, luaFunctions);
        return 1;
    }

    @Override
    public void onLoaded(CoronaRuntime coronaRuntime) {

    }

    @Override
    public void onStarted(CoronaRuntime coronaRuntime) {

    }

    @Override
    public void onResumed(CoronaRuntime coronaRuntime) {

    }

    @Override
    public void onSuspended(CoronaRuntime coronaRuntime) {

    }

    @Override
    public void onExiting(CoronaRuntime coronaRuntime) {
        CoronaLua.deleteRef(coronaRuntime.getLuaState(), fListener);
        fListener = CoronaLua.REFNIL;
    }
    public void dispatchEvent(final String type,final String reason,final int code) {
        // The listener is checked when the event is posted. The Lua work is queued onto the Corona
        // runtime's task dispatcher because these methods are called from OkHttp's threads.
        if (fListener != CoronaLua.REFNIL) {
            CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
                @Override
                public void executeUsing(CoronaRuntime runtime) {
                    LuaState fL = runtime.getLuaState();
                    // The event table carries the event name, then type, message and the close
                    // code, for example type "onClose", message "bye" and code 1000.
                    CoronaLua.newEvent( fL, EVENT_NAME );
                    fL.pushString( type );
                    fL.setField( -2, "type" );
                    fL.pushString( reason );
                    fL.setField( -2, "message" );
                    fL.pushInteger(code);
                    fL.setField(-2, "code");
                    try {
                        // Inside the task, fListener is read when the task runs, not when it was
                        // posted.
                        CoronaLua.dispatchEvent(fL, fListener, 0);
                    }
                    catch (Exception ex) {
                        Log.d("socket", ex.getMessage());
                    }
                }
            });
        }
    }

    public void dispatchEvent(final String type, final String message) {
        if (fListener != CoronaLua.REFNIL) {
            CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
                @Override
                public void executeUsing(CoronaRuntime runtime) {
                    LuaState fL = runtime.getLuaState();
                    CoronaLua.newEvent( fL, EVENT_NAME );
                    fL.pushString( type );
                    fL.setField( -2, "type" );
                    fL.pushString( message );
                    fL.setField( -2, "message" );
                    try {
                        CoronaLua.dispatchEvent(fL, fListener, 0);
                    }
                    catch (Exception ex) {
                        Log.d("socket", ex.getMessage());
                    }
                }
            });
        }
    }

    public void dispatchEvent(final String type, final ByteString bytes) {
        if (fListener != CoronaLua.REFNIL) {
            CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
                @Override
                public void executeUsing(CoronaRuntime runtime) {
                    LuaState fL = runtime.getLuaState();
                    CoronaLua.newEvent(fL, EVENT_NAME);
                    byte[] buf = bytes.toByteArray();
                    // Convert signed bytes to unsigned values 0..255
                    int[] array = new int[buf.length];
                    for (int i = 0; i < buf.length; i++) {
                        if (buf[i] < 0) {
                            array[i] = buf[i] + 256;
                        } else {
                            array[i] = buf[i];
                        }
                    }
                    // The table uses Lua's 1-based keys, so the bytes 1 and -1 become {[1]=1,
                    // [2]=255}.
                    fL.newTable();
                    for (int i = 0; i < array.length; i++) {
                        fL.pushInteger(array[i]);
                        fL.rawSet(-2, i + 1);
                    }

                    // Binary events put the byte table under "data" and carry no "message" field.
                    // The extra "msgType" of "binary" tells them apart from text events.
                    fL.setField(-2, "data");
                    fL.pushString("binary");
                    fL.setField(-2, "msgType");
                    fL.pushString(type);
                    fL.setField(-2, "type");
                    try {
                        CoronaLua.dispatchEvent(fL, fListener, 0);
                    } catch (Exception ex) {
                        Log.d("socket", ex.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d("socket", "onOpen");
        // The handshake response's HTTP reason phrase is passed to Lua as the message.
        dispatchEvent("onOpen",response.message());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d("socket", "onMessage");
        dispatchEvent("onMessage",text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        dispatchEvent("onMessage", bytes);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // This method only writes to the log. Lua learns that the connection closed from
        // onClosing.
        Log.d("socket", "onClosing");
        Log.d("socket", reason);
        Log.d("socket", String.valueOf(code));
    }

    @Override
    public synchronized void onClosing(WebSocket webSocket, int code, String reason) {
        Log.d("socket", "onClosing");
        Log.d("socket", reason);
        Log.d("socket", String.valueOf(code));
        // Lua sees this as "onClose". The local socket, when this is still its connection, is then
        // closed, cancelled and dropped, so a later create starts from nothing.
        dispatchEvent("onClose",reason,code);
        // The holds check matters after create has replaced the connection. The old connection's
        // late onClosing still reaches Lua as "onClose", but it leaves the new connection
        // untouched.
        if (socket != null && socket.holds(webSocket)){
            socket.close();
            socket.destory();
            socket = null;
        }
    }

    @Override
    public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.d("socket", "onFailure");
        // The Lua event always carries the fixed message "unknown". The throwable and the response
        // are not passed on.
        dispatchEvent("onError", "unknown");
        // The field is only dropped, with no close or cancel, and only when it still refers to the
        // failed connection.
        if (socket != null && socket.holds(webSocket)){
            socket = null;
        }
    }



    private static interface Listener {
        int run(LuaState l);
    }

    /**
     * Binds a Lua function name to a Listener body. The count that body returns is the count of
     * values Lua receives.
     */
    private class Callback implements NamedJavaFunction {
        Listener listener;
        String name;
        Callback(String name, Listener listener) {
            this.name = name;
            this.listener = listener;
        }
        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public int invoke(LuaState L) {
            // The socket field is shared with the OkHttp callbacks, which run on the network thread.
            synchronized (LuaLoader.this) {
                return this.listener.run(L);
            }
        }
    }

    /**
     * The arguments are host, port and listener. checkInteger raises a Lua error when the port is
     * not an integer, and it does so even when host is nil.
     */
    int create(LuaState L){
        String host = null;
        if(L.isString(1)){
            host = L.checkString(1);
        }
        int port = L.checkInteger(2);

        // The stored listener is replaced only when argument 3 is a listener. Otherwise the
        // previous listener stays in place.
        if (CoronaLua.isListener( L, 3, EVENT_NAME )) {
            CoronaLua.deleteRef( L, fListener );
            fListener = CoronaLua.newRef( L, 3 );
        }

        // The old connection gets a normal close and is then dropped without being cancelled.
        if (socket != null){
            socket.close();
            socket = null;
        }

        // A nil or non-string host opens no connection, so that call only resets the listener and
        // closes the old connection.
        if (host != null){
            socket = new Socket(host, port, this);
        }
        return 0;
    }

}
