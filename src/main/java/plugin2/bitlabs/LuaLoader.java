/*
 * A Corona Lua plugin whose constructor registers the instance for runtime lifecycle callbacks,
 * and whose invoke publishes the Lua functions "init" and "show" under the library name passed as
 * argument 1. show keeps a Lua listener as a registry reference in fListener, and onExiting
 * releases it. dispatchEvent queues a task on the Corona runtime thread that builds an event
 * carrying either a message or an error flag and calls the listener reference it is given.
 */
package plugin2.bitlabs;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Corona SDK JAVA plugin for android " plugin2"
 *
 */
@SuppressWarnings({ "unused", "unchecked" })
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
	// Event name used by dispatchEvent; show only accepts listeners for this name.
	private static final String EVENT_NAME = "pluginlibraryevent";
	// Registry reference to the listener saved by show, or REFNIL when none is held.
	private int fListener = CoronaLua.REFNIL;

	

	/**
	 * Constructor for Creating a new Instance of LuaLoader
	 */
	@SuppressWarnings("deprecation")
	public LuaLoader() {
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Library function to register all Functions
	 */
	@Override
	public int invoke(LuaState L) {

		// Both wrappers forward to public methods of this same instance, so they share fListener.
		NamedJavaFunction[] functions = { 
				new InitWrapper(),
				new ShowWrapper(),
		};
		String libName = L.toString(1);
		L.register(libName, functions);

		// Returning 1 hands Lua the library table that register leaves on the stack.
		return 1;
	}

	// Runtime Listener Methods
	@Override
	public void onLoaded(CoronaRuntime runtime) {
	}

	@Override
	public void onStarted(CoronaRuntime runtime) {
	}

	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}

	@Override
	public void onResumed(CoronaRuntime runtime) {
	}

	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Frees the saved listener so the registry entry does not outlive the runtime.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = CoronaLua.REFNIL;
	}

   
    public void dispatchEvent(final String adsMessage, final int listener) {
		try {
			// The task runs later on the runtime thread, where the LuaState may be used; if no
			// Corona activity exists the call throws and the outer catch logs and drops the event.
			CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
				@Override
				public void executeUsing(CoronaRuntime runtime) {
					LuaState L = runtime.getLuaState();
					CoronaLua.newEvent(L, EVENT_NAME);
					// A null message turns into an event with isError set to "err" instead of msg.
					if(adsMessage != null){
						L.pushString(adsMessage);
						L.setField(-2, "msg");
					}	else{
						L.pushString("err");
						L.setField(-2, "isError");
					}
					try {
						CoronaLua.dispatchEvent(L, listener, 0);
					}
					catch (Exception e) {
						System.out.println("Dispatch Event ignored "+e.toString());
					}
				}
			});
		}
		catch (Exception e) {
			System.out.println("Dispatch Event err "+e.toString());
		}



	}

	private class InitWrapper implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			return init(L);
		}
	}

	private class ShowWrapper implements NamedJavaFunction {
		@Override
		public String getName() {
			return "show";
		}

		@Override
		public int invoke(LuaState L) {
			return show(L);
		}
	}

	public int init(LuaState L) {
		// Raises a Lua error unless argument 1 is a string; the value itself is not used.
		L.checkString(1);
		Log.d("bitLab","initdone===");
		return 0;
	}

	public int show(LuaState L) {
		Log.d("bitLab libshow","showhsow");
		// Without an activity, show returns before storing any listener.
		if(CoronaEnvironment.getCoronaActivity() == null)
			return  0;
		if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
			// The old reference is released before the new one replaces it, so repeated show calls
			// keep only one.
			CoronaLua.deleteRef(L, fListener);
			fListener = CoronaLua.newRef(L, 1);
		}
		return  0;
	}

}
