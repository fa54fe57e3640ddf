/*
 * Exercises the plug-in's Lua module under Robolectric: it calls the module's functions with a
 * shared listener and checks the msg of the events that listener collects. Before each test the
 * module is required and initialized, and the init event is cleared. After each test
 * LuaExampleTest.stop runs. Ad outcomes are steered through the reward ad singleton's load,
 * earnReward and close. Banner views are checked in the activity's content view once runTasks has
 * run the queued work.
 */
package plugin2.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static plugin.LuaExampleTest.call;
import static plugin.LuaExampleTest.engine;
import static plugin.LuaExampleTest.events;
import static plugin.LuaExampleTest.listener;
import static plugin.LuaExampleTest.require;
import static plugin.LuaExampleTest.runTasks;

import android.app.Application;
import android.view.ViewGroup;

import com.naef.jnlua.LuaState;
import com.yodo1.mas.banner.Yodo1MasBannerAdView;
import com.yodo1.mas.reward.Yodo1MasRewardAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import plugin.LuaExampleTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaLoaderTest {
    private LuaState.Table lib;

    @Before
    public void start() throws Exception {
        LuaExampleTest.start(null);
        lib = require("plugin2.lib");
        // init must return true as its first Lua result and, after one task has run, report
        // init_success.
        assertEquals(true, call(lib, "init", listener)[0]);
        assertEquals("init_success", runTasks(1).get(0).get("msg"));
        // Clearing here lets each test count its own events from index 0, which the auth token
        // test relies on when it reads events.get(0).
        events.clear();
    }

    @After
    public void stop() {
        LuaExampleTest.stop();
    }

    private Object lastMessage() throws InterruptedException {
        // Java evaluates runTasks(events.size() + 1) before the index, so it asks for one event
        // more than recorded so far, then reads the index from the count taken after those tasks
        // ran; with 2 recorded it asks for 3 and, if events then holds 3, reads index 2.
        return runTasks(events.size() + 1).get(events.size() - 1).get("msg");
    }

    @Test
    public void adsAreNotReadyUntilOneIsLoadedThenTheRewardIsGiven() throws Exception {
        // Before any load, both shows fail, each with its own not-ready error.
        call(lib, "showInterstitial", listener, false, "inter");
        assertEquals("errInterstitialNotReady", lastMessage());
        call(lib, "showRewardVideo", listener, true, "reward");
        assertEquals("errRewardNotReady", lastMessage());

        Yodo1MasRewardAd.getInstance().load();
        // Once loaded, a call with true reports rewardReady, while the call with false, followed
        // by earnReward and close, ends in VideoFinish.
        call(lib, "showRewardVideo", listener, true, "reward");
        assertEquals("rewardReady", lastMessage());
        call(lib, "showRewardVideo", listener, false, "reward");
        Yodo1MasRewardAd.getInstance().earnReward();
        Yodo1MasRewardAd.getInstance().close();
        assertEquals("VideoFinish", lastMessage());
    }

    @Test
    public void aRewardAdClosedBeforeItsRewardIsNotCompleted() throws Exception {
        Yodo1MasRewardAd.getInstance().load();
        call(lib, "showRewardVideo", listener, false, "reward");
        // Closing without earnReward gives errDidntCompleteAd instead of VideoFinish.
        Yodo1MasRewardAd.getInstance().close();
        assertEquals("errDidntCompleteAd", lastMessage());
    }

    @Test
    public void aBannerThatFailsToLoadIsShownUntilHidden() throws Exception {
        call(lib, "showBanner2", listener, "banner", 24);
        assertEquals("banner_load_failed", lastMessage());
        // The failed load still leaves the banner view as the newest child of content; after
        // hideBanner2 and runTasks(0), content has no children left.
        ViewGroup content = engine.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof Yodo1MasBannerAdView);
        call(lib, "hideBanner2", listener);
        runTasks(0);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void theAuthTokenFailsWhileNobodyIsSignedIn() throws Exception {
        // With nobody signed in, the token request ends in msg failed, and that event carries no
        // isError field.
        call(lib, "getAuhToken", listener);
        assertEquals("failed", lastMessage());
        assertNull(events.get(0).get("isError"));
    }

    @Test
    public void aBannerShownTwiceBeforeTheUiRunsIsAddedOnce() throws Exception {
        // The engine runs Lua off the UI thread, so the banner's UI tasks wait for the looper.
        Thread script = new Thread(() -> {
            call(lib, "showBanner2", listener, "banner", 24);
            call(lib, "showBanner2", listener, "banner", 24);
        });
        script.start();
        // join makes both calls finish before runTasks(0) runs the looper's work, so a count of 1
        // shows the second call added no second view.
        script.join();
        runTasks(0);
        ViewGroup content = engine.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void aCallBackReachesTheBannerListener() throws Exception {
        LuaLoader loader = new LuaLoader();
        LuaState L = engine.get().getRuntime().getLuaState();
        // Calling the loader as a Lua function with the module name, as require would, leaves one
        // result: a module table from this loader rather than from the one require used.
        L.pushJavaObject(loader);
        L.pushString("plugin2.lib");
        L.call(1, 1);
        LuaState.Table own = L.toJavaObject(-1, LuaState.Table.class);
        L.pop(1);
        call(own, "hideBanner2", listener);
        // Once hideBanner2 has been called with the listener through this loader's table, a string
        // given to luaCallBack comes back as the msg of the newest event.
        loader.luaCallBack("hello");
        assertEquals("hello", lastMessage());
    }
}
