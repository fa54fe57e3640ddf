/*
 * Corona calls this loader when the plugin is required. It registers "init", "createDynamicLink"
 * and "fetchDynamicLink" under the module name, and on every runtime resume it starts a dynamic
 * link check on the UI thread. All three functions act on the shared DynamicLinks instance.
 */
package plugin.firebase;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements JavaFunction, CoronaRuntimeListener{

	
	public LuaLoader() {
		// Registering in the constructor lets resume notifications reach onResumed once the loader
		// exists.
		CoronaEnvironment.addRuntimeListener(this);
	}


	public int invoke(LuaState L) {
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new InitWrapper(),
                DynamicLinks.INSTANCE.getFunction(1),
                DynamicLinks.INSTANCE.getFunction(2),


        };
        // Argument 1 is the module name; returning 1 hands Lua the table that register leaves on
        // the stack.
        L.register(L.toString(1), luaFunctions);
		return 1;
	}

	public void onLoaded(CoronaRuntime runtime) {}

	public void onStarted(CoronaRuntime runtime) {
	}

	public void onSuspended(CoronaRuntime runtime) {

	}

	/**
	 * parseDynamicLink is posted to the UI thread, and its results return to Lua through the
	 * runtime task dispatcher.
	 */
	public void onResumed(CoronaRuntime runtime) {
		CoronaEnvironment
				.getCoronaActivity()
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DynamicLinks.INSTANCE.parseDynamicLink();
					}
				});
	}

	public void onExiting(CoronaRuntime runtime) {}

	/**
	 * Stores the runtime listener through DynamicLinks.init and returns no values to Lua.
	 */
	public int init(LuaState L){
		DynamicLinks.INSTANCE.init(L);
		return 0;
	}
	private class InitWrapper implements NamedJavaFunction{
        
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState L) {
            return init(L) ;
        }

    }

}
