/*
 * Bridges Firebase Dynamic Links and Lua through one shared instance. Lua calls either create a
 * short link for a uid or read the link carried by the current activity's intent, and results come
 * back to Lua later as "DynamicLinks" events. Each Firebase callback queues a task on the Corona
 * runtime task dispatcher, and that task builds the event table on the Lua state and dispatches it
 * to one of three stored listener references. parseDynamicLink runs on every resume and uses
 * prevTime so a given click is reported once. A listener receives events only after the matching
 * Lua call has stored its reference.
 */
package plugin.firebase;

import android.net.Uri;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class DynamicLinks {
    /**
     * EVENT_NAME is both the name checked when a listener argument is accepted and the name given
     * to each event table built here.
     */
    private static String EVENT_NAME = "DynamicLinks";
    /**
     * This single instance is used by LuaLoader's functions and its resume hook, so the listener
     * references and prevTime are shared across all calls.
     */
    public static DynamicLinks INSTANCE = new DynamicLinks();
    /**
     * createListener gets createDynamicLink results, runtimeListener gets links found on resume, and
     * fetchListener gets fetchDynamicLink results. Each stays 0 until the matching Lua call passes
     * a listener.
     */
    public int createListener, runtimeListener, fetchListener;
    /**
     * Holds the click timestamp of the last link that parseDynamicLink reported, and stays 0 until
     * one is reported; a link whose click timestamp equals it is skipped.
     */
    public long prevTime = 0;

    /**
     * Stores the listener at argument 1 as runtimeListener only when it is a listener for
     * EVENT_NAME; otherwise the current reference is kept, and a later call with a listener
     * overwrites it.
     */
    public void init(LuaState L) {
        if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
            runtimeListener = CoronaLua.newRef(L, 1);
        }
    }

    /**
     * Sends createListener an event whose single field, named by `name`, holds msg; only
     * createDynamicLink's completion callback uses it, with "link" or "error". The work is queued
     * on the runtime task dispatcher so the Lua state is touched only inside a runtime task.
     */
    public void dispatchEvent(final String msg, final String name) {
        CoronaEnvironment
                .getCoronaActivity()
                .getRuntimeTaskDispatcher()
                .send(new CoronaRuntimeTask() {
                    @Override
                    public void executeUsing(CoronaRuntime runtime) {
                        LuaState L = runtime.getLuaState();
                        // newEvent pushes a table whose name is EVENT_NAME; the next two lines
                        // push msg and set it on index -2, which is that table just below the
                        // string.
                        CoronaLua.newEvent(L, EVENT_NAME);
                        L.pushString(msg);
                        L.setField(-2, name);

                        try {
                            // An exception raised while dispatching is swallowed here, so a
                            // failing listener never reaches the dispatcher.
                            CoronaLua.dispatchEvent(L, createListener, 0);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * Dispatches the event table on top of inputL's stack at once, in the caller's runtime task,
     * while the table is still there.
     */
    public void dispatchRuntimeEvent(final LuaState inputL) {
        try {
            CoronaLua.dispatchEvent(inputL, runtimeListener, 0);
        } catch (Exception ignored) {

        }
    }

    /**
     * Works like dispatchRuntimeEvent but targets fetchListener, and fetchDynamicLink's task calls
     * it with its event table on top of the stack.
     */
    public void dispatchFetchEvent(final LuaState inputL) {
        try {
            CoronaLua.dispatchEvent(inputL, fetchListener, 0);
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads the dynamic link from the current activity's intent and, for a link whose click
     * timestamp differs from prevTime, sends runtimeListener an event with the "type" and "extra"
     * query parameters. LuaLoader calls it on the UI thread at each resume. Nothing happens when
     * no FirebaseApp is initialized, and exceptions raised while starting the lookup are
     * swallowed.
     */
    public void parseDynamicLink() {
        final CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();
        try {
            // Checking getApps first means getInstance is reached only when at least one Firebase
            // app exists.
            if (!FirebaseApp.getApps(currentActivity.getBaseContext()).isEmpty()) {
                FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(currentActivity.getIntent())
                        .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                System.out.println("This is time : ");
                                System.out.println(prevTime);
                                // A null result, or one without a link, means the intent carries no
                                // dynamic link.
                                if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                                    System.out.println("WHAT IS hell is this man");
                                    // Only handle a link click that has not been reported yet
                                    if (prevTime != pendingDynamicLinkData.getClickTimestamp()) {
                                        System.out.println(pendingDynamicLinkData.getClickTimestamp());
                                        prevTime = pendingDynamicLinkData.getClickTimestamp();
                                        System.out.println("WHAT IS THIS : " + pendingDynamicLinkData.toString());
                                        final Uri deepLink = pendingDynamicLinkData.getLink();
                                        System.out.println("WHAT IS THIS : " + deepLink.toString());
                                        CoronaEnvironment
                                                .getCoronaActivity()
                                                .getRuntimeTaskDispatcher()
                                                .send(new CoronaRuntimeTask() {
                                                    @Override
                                                    public void executeUsing(CoronaRuntime runtime) {
                                                        LuaState L = runtime.getLuaState();
                                                        CoronaLua.newEvent(L, EVENT_NAME);
                                                        System.out.println("=======================");
                                                        try {
                                                            System.out.println("==========message1=============");
                                                            // Both fields come from the link's query string; for
                                                            // a link ending "?type=a&extra=b" the event gets
                                                            // type "a" and extra "b". An exception in this block
                                                            // is printed, not rethrown.
                                                            String message = deepLink.getQueryParameter("type");
                                                            System.out.println("==========message2=============");
                                                            System.out.println(message);
                                                            L.pushString(message);
                                                            L.setField(-2, "type");
                                                            String extra = deepLink.getQueryParameter("extra");
                                                            System.out.println(extra);
                                                            L.pushString(extra);
                                                            L.setField(-2, "extra");
                                                            // The event table built above is dispatched in this
                                                            // same task, while it is still on top of the stack.
                                                            dispatchRuntimeEvent(L);
                                                        } catch (Exception e) {
                                                            System.out.println("==========exception=============");
                                                            System.out.println(e.toString());
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // A failed lookup is only printed, and no event reaches Lua.
                                System.out.println("WHAT IS THIS");
                            }
                        });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores an optional listener at argument 1 as fetchListener, then reads the link in the
     * current intent. It sends fetchListener "referUid" from the link's "uid" query parameter, or
     * "error" = true when the result holds no link. A null result or a failed lookup sends
     * nothing. Unlike parseDynamicLink it neither checks FirebaseApp nor filters by prevTime, and
     * it returns 0 values because the result arrives later.
     */
    public int fetchDynamicLink(LuaState L) {
        if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
            fetchListener = CoronaLua.newRef(L, 1);
        }
        final CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(currentActivity.getIntent())
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        System.out.println("WHAT IS hell is this man");
                        if (pendingDynamicLinkData != null) {
                            System.out.println("WHAT IS THIS : " + pendingDynamicLinkData.toString());
                            final Uri deepLink = pendingDynamicLinkData.getLink();
                            System.out.println("WHAT IS THIS : " + deepLink);
                            // This value is only printed; the runtime task reads the "uid"
                            // parameter again from deepLink.
                            final String message = deepLink == null ? null : deepLink.getQueryParameter("uid");
                            System.out.println("==========message2=============" + message);
                            CoronaEnvironment
                                    .getCoronaActivity()
                                    .getRuntimeTaskDispatcher()
                                    .send(new CoronaRuntimeTask() {
                                        @Override
                                        public void executeUsing(CoronaRuntime runtime) {
                                            LuaState L = runtime.getLuaState();
                                            CoronaLua.newEvent(L, EVENT_NAME);
                                            System.out.println("=======================");
                                            // deepLink is the final value captured when the
                                            // callback ran, so the task sees that result even
                                            // though it runs later.
                                            if (deepLink != null) {
                                                System.out.println("==========aaaaaaadddddddaaaaaaaaaa=============");
                                                System.out.println("WHAT IS THIS newwwwwww : " + deepLink.toString());
                                                String referrerUid = deepLink.getQueryParameter("uid");
                                                System.out.println("WHAT IS THIS referrerUid : " +referrerUid);
                                                L.pushString(referrerUid);
                                                L.setField(-2, "referUid");
                                                try {
                                                    dispatchFetchEvent(L);
                                                } catch (Exception ignored) {
                                                }
                                            }else{
                                                // The error event carries only this flag and no
                                                // message.
                                                L.pushBoolean(true);
                                                L.setField(-2, "error");
                                                try {
                                                    dispatchFetchEvent(L);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        System.out.println("WHAT IS THIS");
                    }
                });
        return 0;
    }

    /**
     * Argument 1 is the uid string and argument 2 is an optional listener. It returns 0 values;
     * the outcome reaches createListener later as a "link" or "error" event.
     */
    public int createDynamicLink(LuaState L) {
        // checkString rejects an argument 1 that cannot be read as a string, so in that case no
        // listener is stored and no link is built.
        String uid = L.checkString(1);
        if (CoronaLua.isListener(L, 2, EVENT_NAME)) {
            createListener = CoronaLua.newRef(L, 2);
        }
        System.out.println("createDynamicLink " + uid);
        // The uid is appended as-is as the last query parameter; uid "42" gives a link ending
        // "&uid=42", which fetchDynamicLink later reads back as "uid".
        final String link = "https://play.google.com/store/apps/details?id=com.example.sketchapp&uid=" + uid;
        // The builder wraps the deep link under the domain prefix; Android parameters keep the
        // builder defaults, while iOS parameters give a bundle id and a store id.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.sketchapp")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // On success the short link string goes out as field "link"; on failure
                        // field "error" is an empty string. Both reach createListener through
                        // dispatchEvent.
                        if (task.isSuccessful()) {
                            System.out.println("Short link created");
                            Uri shortLink = task.getResult().getShortLink();
                            task.getResult().getPreviewLink();
                            System.out.println("flowchartLink  " + shortLink.toString());

                            dispatchEvent(shortLink.toString(), "link");
                        } else {
                            System.out.println("Short link error");
                            System.out.println("Short link error" + task.getException().toString());
                            dispatchEvent("", "error");
                        }
                    }
                });

        return 0;
    }

    /**
     * Maps 1 to the createDynamicLink wrapper and 2 to the fetchDynamicLink wrapper, and any other
     * index gives null; LuaLoader asks for 1 and 2 only.
     */
    public NamedJavaFunction getFunction(int itemIndex) {
        switch (itemIndex) {
            case 1:
                return new CreateDynamicLink();
            case 2:
                return new FetchDynamicLink();
            default:
                return null;
        }
    }

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private DynamicLinks(){}
    /**
     * Being an inner class, its invoke forwards to the enclosing instance's method, and the same
     * holds for FetchDynamicLink.
     */
    private class CreateDynamicLink implements NamedJavaFunction {
        @Override
        public String getName() {
            return "createDynamicLink";
        }

        @Override
        public int invoke(LuaState L) {
            return createDynamicLink(L);
        }
    }

    private class FetchDynamicLink implements NamedJavaFunction {
        @Override
        public String getName() {
            return "fetchDynamicLink";
        }

        @Override
        public int invoke(LuaState L) {
            return fetchDynamicLink(L);
        }
    }
}
