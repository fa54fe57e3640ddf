/*
 * Drives plugin.firebase through the engine helpers with links carried in VIEW intents. The first
 * test creates a link for a uid, restarts the engine with that link as its intent, and fetches the
 * uid back. The other two tests hand in a link that wraps a deep link. They check that init's
 * listener hears of it once per intent on resume, and that a fetch and init each deliver to their
 * own listener.
 */
package plugin.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plugin.LuaExampleTest.call;
import static plugin.LuaExampleTest.engine;
import static plugin.LuaExampleTest.events;
import static plugin.LuaExampleTest.listener;
import static plugin.LuaExampleTest.require;
import static plugin.LuaExampleTest.runTasks;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import plugin.LuaExampleTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicLinksTest {

    @After
    public void stop() {
        LuaExampleTest.stop();
    }

    @Test
    public void aCreatedLinkComesBackAndOpensWithItsUid() throws Exception {
        LuaExampleTest.start(null);
        // "abc" is the uid that the second half must read back as referUid.
        call(require("plugin.firebase"), "createDynamicLink", "abc", listener);
        String link = (String) runTasks(1).get(0).get("link");
        assertTrue(link, link.startsWith("https://links.example/"));
        // Restarting makes the created link the launching intent of a new activity and runtime.
        LuaExampleTest.stop();

        LuaExampleTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        call(require("plugin.firebase"), "fetchDynamicLink", listener);
        assertEquals("abc", runTasks(1).get(0).get("referUid"));
    }

    /**
     * Firebase refuses a second default app in the same process, so it is initialized only when
     * none exists yet.
     */
    private static void initializeFirebase() {
        Application context = ApplicationProvider.getApplicationContext();
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build());
        }
    }

    @Test
    public void theLinkInTheIntentArrivesOnResumeOnce() throws Exception {
        initializeFirebase();
        String deepLink = "https://play.google.com/store/apps/details?id=com.example.sketchapp&type=invite&extra=42";
        LuaExampleTest.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://links.example/?link=" + Uri.encode(deepLink))));
        call(require("plugin.firebase"), "init", listener);
        // The link is handled on resume, so a pause and resume after init is what produces the
        // event.
        engine.pause().resume();
        runTasks(1);
        engine.pause().resume();
        // A second resume with the same intent adds no event: runTasks(0) still sees only the one.
        assertEquals(1, runTasks(0).size());
        assertEquals("invite", LuaExampleTest.events.get(0).get("type"));
        // The deep link's extra query value arrives as the string "42".
        assertEquals("42", LuaExampleTest.events.get(0).get("extra"));
    }

    @Test
    public void aLinkOnResumeAndAFetchEachGiveTheirListenerTheirOwnEvent() throws Exception {
        initializeFirebase();
        String deepLink = "https://play.google.com/store/apps/details?id=com.example.sketchapp&uid=abc&type=invite";
        LuaExampleTest.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://links.example/?link=" + Uri.encode(deepLink))));
        List<LuaState.Table> onResume = new ArrayList<>();
        LuaState.Table firebase = require("plugin.firebase");
        // The cast gives the lambda a target type, since call takes plain Objects. The lambda
        // collects init's events apart from the shared list.
        call(firebase, "init", (JavaFunction) L -> {
            onResume.add(L.toJavaObject(1, LuaState.Table.class));
            return 0;
        });
        call(firebase, "fetchDynamicLink", listener);
        engine.pause().resume();
        runTasks(1);
        // The fetch's listener got the uid and init's listener got the type, each from its own
        // event.
        assertEquals("abc", events.get(0).get("referUid"));
        assertEquals("invite", onResume.get(0).get("type"));
    }
}
