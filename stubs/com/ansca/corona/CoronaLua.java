// Stand-in for the Corona engine's com.ansca.corona.CoronaLua: listener references and events on a Lua state.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public final class CoronaLua {
    public static final int REFNIL = -1;

    private CoronaLua() {
    }

    /** A function, or a table with a function under eventName. */
    public static boolean isListener(LuaState L, int index, String eventName) {
        Object value = L.toJavaObject(index, Object.class);
        return value instanceof JavaFunction
                || value instanceof LuaState.Table && ((LuaState.Table) value).get(eventName) instanceof JavaFunction;
    }

    public static int newRef(LuaState L, int index) {
        return L.ref(index);
    }

    public static void deleteRef(LuaState L, int ref) {
        L.unref(ref);
    }

    /** Pushes the event table {name = name}. */
    public static void newEvent(LuaState L, String name) {
        L.newTable();
        L.pushString(name);
        L.setField(-2, "name");
    }

    /**
     * Pops the event on top and calls the listener kept under ref with it: a function as f(event), a table as
     * t[event.name](t, event). With no listener the event is dropped.
     */
    public static void dispatchEvent(LuaState L, int ref, int nresults) {
        LuaState.Table event = L.toJavaObject(-1, LuaState.Table.class);
        L.pop(1);
        Object listener = L.getRef(ref);
        boolean table = listener instanceof LuaState.Table;
        if (!table && !(listener instanceof JavaFunction)) {
            return;
        }
        L.pushJavaObject(table ? ((LuaState.Table) listener).get(event.get("name")) : listener);
        if (table) {
            L.pushJavaObject(listener);
        }
        L.pushJavaObject(event);
        L.call(table ? 2 : 1, nresults);
    }
}
