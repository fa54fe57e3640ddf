// Stand-in for JNLua's com.naef.jnlua.NamedJavaFunction: a Java function with the name it gets in a Lua library.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
