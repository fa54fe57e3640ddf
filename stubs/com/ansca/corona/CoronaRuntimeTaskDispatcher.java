// Stand-in for the Corona engine's com.ansca.corona.CoronaRuntimeTaskDispatcher: tasks sent from any thread run on
// the runtime's thread, which here is the main looper.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

public class CoronaRuntimeTaskDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CoronaRuntime runtime;

    CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
        this.runtime = runtime;
    }

    public void send(final CoronaRuntimeTask task) {
        handler.post(() -> task.executeUsing(runtime));
    }
}
