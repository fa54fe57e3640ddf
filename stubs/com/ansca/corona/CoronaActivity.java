// Stand-in for the Corona engine's com.ansca.corona.CoronaActivity: the activity that runs the engine. It owns the
// runtime, tells the plug-ins' runtime listeners when it resumes and exits, and hands permission results to the
// handlers registered for them.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CoronaActivity extends Activity {
    public interface OnRequestPermissionsResultHandler {
        void onHandleRequestPermissionsResult(CoronaActivity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    private final CoronaRuntime runtime = new CoronaRuntime();
    private final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(runtime);
    private final Map<Integer, OnRequestPermissionsResultHandler> permissionHandlers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoronaEnvironment.activity = this;
        CoronaEnvironment.applicationContext = getApplicationContext();
    }

    /**
     * Only resume and exit reach runtime listeners in this stub; onLoaded, onStarted and
     * onSuspended are never called, whereas the Corona engine calls them as the runtime loads,
     * starts and is suspended.
     */
    @Override
    protected void onResume() {
        super.onResume();
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onResumed(runtime);
        }
    }

    /** The runtime exits with its activity, and the plug-ins loaded into it with it. */
    @Override
    protected void onDestroy() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onExiting(runtime);
        }
        CoronaEnvironment.listeners.clear();
        CoronaEnvironment.activity = null;
        super.onDestroy();
    }

    public CoronaRuntime getRuntime() {
        return runtime;
    }

    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return dispatcher;
    }

    /** Returns the request code whose result goes to the handler. */
    public int registerRequestPermissionsResultHandler(OnRequestPermissionsResultHandler handler) {
        int requestCode = permissionHandlers.size() + 1;
        permissionHandlers.put(requestCode, handler);
        return requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnRequestPermissionsResultHandler handler = permissionHandlers.remove(requestCode);
        if (handler != null) {
            handler.onHandleRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
