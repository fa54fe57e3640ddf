// Stand-in for the Corona engine's com.ansca.corona.CoronaEnvironment: where plug-ins find the running activity and
// the application, and hook into the runtime. CoronaActivity fills it.
package com.ansca.corona;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoronaEnvironment {
    static final List<CoronaRuntimeListener> listeners = new CopyOnWriteArrayList<>();
    static CoronaActivity activity;
    static Context applicationContext;

    private CoronaEnvironment() {
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        listeners.add(listener);
    }

    /** The activity running the engine, or null. */
    public static CoronaActivity getCoronaActivity() {
        return activity;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
