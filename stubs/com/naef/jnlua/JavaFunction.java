// Stand-in for JNLua's com.naef.jnlua.JavaFunction (the Lua binding of the Corona engine): a Java function that
// Lua can call.
package com.naef.jnlua;

public interface JavaFunction {
    /** Called with the function's arguments at stack indices 1..n; returns how many values on top it returns. */
    int invoke(LuaState luaState);
}
