/*
 * Builds the plugin's Lua module when a script loads it: first the notification channel, then the
 * receiver's two functions published as the module's table.
 */
package plugin.lib;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Runs on require("plugin.lib"): registers AlarmReceiver's scheduleNotification and cancelNotification, and makes
 * the channel their notifications are posted on while the Corona activity is there.
 */
public class LuaLoader implements JavaFunction {

    @Override
    public int invoke(LuaState L) {
        AlarmReceiver.createNotificationChannel();
        AlarmReceiver receiver = AlarmReceiver.getInstance();
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                receiver.getSchedule(),
                receiver.getCancel()
        };
        // The module name arrives as the first argument. register puts the functions in a table
        // under that name and leaves the table on the stack, which the return of 1 hands back to
        // require.
        L.register(L.toString(1), luaFunctions);
        return 1;
    }
}
