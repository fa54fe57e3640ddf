/*
 * Checks that plugin2.bitlabs's init accepts a key and pushes no results, and that calling it with
 * no argument raises a Lua error. That error reaches the Java caller as a RuntimeException
 * carrying Lua's argument-check text.
 */
package plugin2.bitlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static plugin.LuaExampleTest.call;
import static plugin.LuaExampleTest.require;

import android.app.Application;

import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import plugin.LuaExampleTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaLoaderTest {

    @After
    public void stop() {
        LuaExampleTest.stop();
    }

    @Test
    public void initNeedsAKey() throws Exception {
        LuaExampleTest.start(null);
        LuaState.Table lib = require("plugin2.bitlabs");
        // No results means init pushes nothing onto the stack.
        assertEquals(0, call(lib, "init", "key").length);
        RuntimeException error = assertThrows(RuntimeException.class, () -> call(lib, "init"));
        // The message is Lua's standard wording for a missing string as argument 1.
        assertEquals("bad argument #1 (string expected, got nil)", error.getMessage());
    }
}
