// Stand-in for JNLua's com.naef.jnlua.LuaState (the Lua state the Corona engine hands to plug-ins): no Lua
// interpreter, a plain stack of Lua values (nil = null, Boolean, Long or Double numbers, String, Table, JavaFunction)
// with call frames, tables and a registry of references.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LuaState {
    /** A Lua table; a nil value is never stored. */
    public static class Table extends LinkedHashMap<Object, Object> {
    }

    /** As nresults of call: all the values that the function returns. */
    public static final int MULTRET = -1;

    private final List<Object> stack = new ArrayList<>();
    private final Map<Integer, Object> registry = new HashMap<>();
    private int nextRef = 1;
    /** Position in stack of argument 1 of the running function. */
    private int base = 0;

    /** Makes a table of the functions under their names and leaves it on the stack. */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        // The table is only pushed here and moduleName is ignored, whereas JNLua, like
        // luaL_register, also stores the module under that name in package.loaded and as a global.
        Table module = new Table();
        for (NamedJavaFunction function : functions) {
            module.put(function.getName(), function);
        }
        stack.add(module);
    }

    /** A string or number as a string, else null. */
    public String toString(int index) {
        return isString(index) ? String.valueOf(get(index)) : null;
    }

    public boolean isString(int index) {
        Object value = get(index);
        return value instanceof String || value instanceof Number;
    }

    public String checkString(int index) {
        if (!isString(index)) {
            throw argumentError(index, "string");
        }
        return toString(index);
    }

    public int checkInteger(int index) {
        Object value = get(index);
        // Numeric strings and fractional numbers are refused in this stub; JNLua on Lua 5.1
        // accepts a numeric string and cuts off a fraction.
        if (!(value instanceof Number) || ((Number) value).doubleValue() != ((Number) value).longValue()) {
            throw argumentError(index, "integer");
        }
        return ((Number) value).intValue();
    }

    public boolean checkBoolean(int index) {
        if (!(get(index) instanceof Boolean)) {
            throw argumentError(index, "boolean");
        }
        return (Boolean) get(index);
    }

    public void pushString(String value) {
        stack.add(value);
    }

    public void pushBoolean(boolean value) {
        stack.add(value);
    }

    public void pushInteger(int value) {
        stack.add((long) value);
    }

    public void newTable() {
        stack.add(new Table());
    }

    /** t[key] = v, where t is at index and v is popped from the top. */
    public void setField(int index, String key) {
        set(index, key);
    }

    public void rawSet(int index, int key) {
        set(index, (long) key);
    }

    // The engine's side.

    /** Pushes a Java value as the Lua value: an int is a Lua integer, a JavaFunction a function. */
    public void pushJavaObject(Object value) {
        stack.add(value instanceof Integer ? Long.valueOf((Integer) value) : value);
    }

    public <T> T toJavaObject(int index, Class<T> type) {
        return type.cast(get(index));
    }

    public int getTop() {
        return stack.size() - base;
    }

    public void pop(int count) {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    /** Calls the function below the nargs arguments on top, and leaves nresults of its results (MULTRET: all). */
    public void call(int nargs, int nresults) {
        int function = stack.size() - nargs - 1;
        Object value = stack.get(function);
        if (!(value instanceof JavaFunction)) {
            throw new RuntimeException("attempt to call a " + typeName(value) + " value");
        }
        int callerBase = base;
        base = function + 1;
        List<Object> results;
        try {
            int count = ((JavaFunction) value).invoke(this);
            results = new ArrayList<>(stack.subList(Math.max(base, stack.size() - count), stack.size()));
        } finally {
            stack.subList(function, stack.size()).clear();
            base = callerBase;
        }
        while (nresults != MULTRET && results.size() < nresults) {
            results.add(null);
        }
        stack.addAll(nresults == MULTRET ? results : results.subList(0, nresults));
    }

    /** Keeps the value at index in the registry; returns its reference. */
    public int ref(int index) {
        // The value at index is kept and left on the stack in this stub; JNLua's ref, like
        // luaL_ref, pops the value on top into the table at index.
        registry.put(nextRef, get(index));
        return nextRef++;
    }

    public void unref(int ref) {
        registry.remove(ref);
    }

    /** The value kept under ref, or null. */
    public Object getRef(int ref) {
        return registry.get(ref);
    }

    private Object get(int index) {
        int position = index > 0 ? base + index - 1 : stack.size() + index;
        return position >= base && position < stack.size() ? stack.get(position) : null;
    }

    private void set(int index, Object key) {
        Object table = get(index);
        if (!(table instanceof Table)) {
            throw new RuntimeException("attempt to index a " + typeName(table) + " value");
        }
        Object value = stack.remove(stack.size() - 1);
        if (value == null) {
            ((Table) table).remove(key);
        } else {
            ((Table) table).put(key, value);
        }
    }

    private RuntimeException argumentError(int index, String expected) {
        return new RuntimeException("bad argument #" + index + " (" + expected + " expected, got " + typeName(get(index)) + ")");
    }

    private static String typeName(Object value) {
        return value == null ? "nil" : value instanceof Boolean ? "boolean" : value instanceof Number ? "number"
                : value instanceof String ? "string" : value instanceof Table ? "table" : value instanceof JavaFunction ? "function" : "userdata";
    }
}
