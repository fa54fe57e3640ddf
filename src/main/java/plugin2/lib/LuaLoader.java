/*
 * A Corona Lua plugin that passes ad requests from Lua to the Yodo singleton and gets a Play Games
 * server auth code. invoke publishes eight functions under the library name given as argument 1.
 * Most take an optional listener as argument 1, turn it into a registry reference, and pass that
 * reference on. Results come back through dispatchEvent, which targets a given reference, or
 * luaCallBack, which targets bListener as set by hideBanner2. Both queue a task so the event is
 * built and dispatched on the Corona runtime thread.
 */
package plugin2.lib;

import android.util.Log;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Corona SDK JAVA plugin for android " plugin2"
 *
 */
@SuppressWarnings({ "unused", "unchecked" })
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
	// Event name for every event built here and for every isListener check.
	private static final String EVENT_NAME = "plugin2lib";
	private int fListener = CoronaLua.REFNIL;

	// Listener set by hideBanner2; luaCallBack always dispatches to it.
	private int bListener = CoronaLua.REFNIL;
	private int ilistener = CoronaLua.REFNIL;

	static private String message;
	
	FrameLayout bannerBackground;

	// Reset to false on each showRewardVideo call.
	boolean videoWatched = false;

	private boolean initCalled = false;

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

		// Lua names come from each class's getName, so GetAuthToken is published as "getAuhToken"
		// and Lua must use that spelling.
		NamedJavaFunction[] functions = { 
				new init(),
				new showBanner(),
				new showBanner2(),
				new showInterstitial(),
				new showRewardVideo(),
				new hideBanner(),
				new hideBanner2(),
				new GetAuthToken()
				
		};
		String libName = L.toString(1);
		L.register(libName, functions);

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
		// Only fListener is released here; bListener and per-call references are left as they are.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = CoronaLua.REFNIL;
	}

   
    public void luaCallBack(final String msgToSend) {
		// Unlike dispatchEvent, this send has no surrounding try, so a missing activity throws to
		// the caller.
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState L = runtime.getLuaState();
				CoronaLua.newEvent(L, EVENT_NAME);
				if(msgToSend != null){
					Log.d("Call MSG ", "Callback message");
					L.pushString(msgToSend);
					L.setField(-2, "msg");
				}else{
					Log.d("Eroor ", "came in else part");
					L.pushString("err");
					L.setField(-2, "isError");
				}
				try {
					// Exceptions from the listener are swallowed without logging.
					CoronaLua.dispatchEvent(L, bListener, 0);
				}
				catch (Exception e) {
					
				}
			}
		});
    }
    public void dispatchEvent(final String adsMessage, final int listener) {
		try {
			// Same event layout as luaCallBack: msg when adsMessage is non-null, else isError set
			// to "err".
			CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
				@Override
				public void executeUsing(CoronaRuntime runtime) {
					LuaState L = runtime.getLuaState();
					CoronaLua.newEvent(L, EVENT_NAME);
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
	private class init implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			// Argument 1 is optional. Anything that is not a listener for EVENT_NAME leaves
			// REFNIL, and that is passed on to Yodo. A listener is kept in fListener, which
			// onExiting frees.
			int listener = CoronaLua.REFNIL;
			if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
				listener = fListener = CoronaLua.newRef(L, 1);
			} 
			try{
				// Only Error subclasses are caught; a RuntimeException from Yodo reaches Lua as an
				// error and true is not returned.
				Yodo.getInstance().init(listener);
			} catch(Error e) {
			}
			L.pushBoolean(true);
			return 1;
		}
	}

	private class showBanner implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showBanner";
		}

		@Override
		public int invoke(LuaState L) {
			return 1;
		}
	}

	private class showBanner2 implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showBanner2";
		}

		@Override
		public int invoke(LuaState L) {
			int listener = CoronaLua.REFNIL;
			if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
				// The reference goes to Yodo only; this class keeps no copy of it.
				listener = CoronaLua.newRef(L, 1);
			} 
			// Argument 2 is the ad id and argument 3 the status bar height. A wrong type raises a
			// Lua error after the listener reference has already been made.
			String adId = L.checkString(2);
			int statusBarHeight = L.checkInteger(3);
			// No catch here, so an Error from Yodo propagates to Lua.
			Yodo.getInstance().showBanner(adId, statusBarHeight, listener);
			return 1;
		}
	}

	private class showInterstitial implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			// Argument 2 is checked first, so a non-boolean there fails before any listener
			// reference is made.
			boolean load = L.checkBoolean(2);
			int listener = CoronaLua.REFNIL;
			if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
				listener = CoronaLua.newRef(L, 1);
			}
			String placement = L.checkString(3);
			try{
				// Argument order is listener, placement, load, which differs from showRewardVideo.
				Yodo.getInstance().showInterstitial(listener, placement, load);
			}catch(Error e){
			}
			// Returns no values to Lua; results arrive only through the listener.
			return 0;
		}
	}

	private class showRewardVideo implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showRewardVideo";
		}

		@Override 
		public int invoke(LuaState L) {
		    System.out.println("On reward invoke ------------------------  ");
			boolean load = L.checkBoolean(2);
			videoWatched = false;
		    int listener = CoronaLua.REFNIL;
			if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
				listener = CoronaLua.newRef(L, 1);
			} 
			// Argument 3 is checked here for the log line, so a non-string fails before the ad
			// call.
			System.out.println("On reward invoke ------------------------  "+L.checkString(3));
			String placement = L.checkString(3);
			try{
				// Argument order is load, listener, placement.
				Yodo.getInstance().showRewardVideo(load, listener, placement);
			}catch(Error e){
			    System.out.println("On reward error ------------------------  "+e.toString());
			}
			return 0;
		}
	}

	private class hideBanner implements NamedJavaFunction {
		@Override
		public String getName() {
			return "hideBanner";
		}

		@Override
		public int invoke(LuaState L) {
			return 1;
		}
	}

	private class hideBanner2 implements NamedJavaFunction {
		@Override
		public String getName() {
			return "hideBanner2";
		}

		@Override
		public int invoke(LuaState L) {
			if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
				// The listener replaces the previous one as bListener, which luaCallBack targets.
				CoronaLua.deleteRef(L, bListener);
				bListener = CoronaLua.newRef(L, 1);
			}
			try{
				// Runs whether or not a listener was supplied.
				Yodo.getInstance().destroyBanner(true);
			}catch(Error e){
			}
			return 1;
		}
	}

	private class GetAuthToken implements NamedJavaFunction {
		@Override
		public String getName() {
			return "getAuhToken";
		}

		@Override
		public int invoke(LuaState luaState) {
			int listener = CoronaLua.REFNIL;
			if (CoronaLua.isListener(luaState, 1, EVENT_NAME)) {
				listener = CoronaLua.newRef(luaState, 1);
			}
			// The sign-in client is bound to the current Corona activity.
			GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(CoronaEnvironment.getCoronaActivity());
			// The lambdas need an effectively final variable, and listener is reassigned above, so
			// this copy is captured instead.
			int listenerCopy = listener;
			// Signed-in players get a server auth code; others are prompted to sign in and "failed" is dispatched
			gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
				// A failed check counts the same as a player who is not signed in.
				final boolean isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
				if (!isAuthenticated) {
					// The sign-in result is not awaited; "failed" is sent right away, so Lua has
					// to call getAuhToken again once the player has signed in.
					gamesSignInClient.signIn();
					LuaLoader.this.dispatchEvent("failed", listenerCopy);
				}else{
					String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
					// The false argument asks for a code without forcing a refresh token.
					gamesSignInClient.requestServerSideAccess(serverClientId, false).addOnCompleteListener(accessTask -> {
						// A failed request dispatches "failed", as a player who is not signed in does.
						if (accessTask.isSuccessful()) {
							String serverAuthCode = accessTask.getResult();
							// The callback runs outside the runtime thread, so the code goes
							// through dispatchEvent, which posts it there.
							LuaLoader.this.dispatchEvent(serverAuthCode, listenerCopy);
							Log.d("PLUGIN2", "This is token received"); 
						} else {
							Log.d("PLUGIN2", "Failed");
							LuaLoader.this.dispatchEvent("failed", listenerCopy);
						}
					});
				}
			});

			

			// Nothing is returned to Lua directly; the code or "failed" arrives later as an event.
			return 0;
		}
	}
	
}
