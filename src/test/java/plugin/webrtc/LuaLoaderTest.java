/*
 * Tests plugin.webrtc through the engine helpers, with every test starting as "alice" after init
 * and ending with destroy before the engine stops. The connection test relays events in a polling
 * loop until both sides log CONNECTED. It then checks muting by reading the client's private
 * fields through reflection. The other tests cover speaker and device routing, the audio
 * permission, the settings screen, keeping the user string out of the log, and how many values the
 * functions push.
 */
package plugin.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plugin.LuaExampleTest.call;
import static plugin.LuaExampleTest.engine;
import static plugin.LuaExampleTest.events;
import static plugin.LuaExampleTest.listener;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import plugin.LuaExampleTest;

/**
 * plugin.webrtc under the engine's example. Both users of the room live in this one process: the test plays their
 * scripts, handing each message the listener gets to the other user through onMessage, or response for an offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaLoaderTest {
    private LuaState.Table webrtc;
    /**
     * Robolectric's audio manager holds the speakerphone state and output devices that the
     * plug-in's calls change.
     */
    private final AudioManager audio = (AudioManager) ApplicationProvider.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void require() throws Exception {
        LuaExampleTest.start(null);
        webrtc = LuaExampleTest.require("plugin.webrtc");
        call(webrtc, "init", listener, "alice");
    }

    @After
    public void end() {
        // destroy runs while the runtime still exists, before the engine is stopped.
        call(webrtc, "destroy");
        LuaExampleTest.stop();
    }

    @Test
    public void twoUsersConnectThroughTheScriptAndMute() throws Exception {
        call(webrtc, "createRoom", "room1");
        // A response that names bob and alice, with empty sdp and type, opens the exchange whose
        // messages the loop relays.
        call(webrtc, "response", "bob", "", "", "alice");
        Set<Object> relayed = new HashSet<>();
        int next = 0;
        // The loop runs until both sides have logged CONNECTED or 5 s have passed. next keeps its
        // place across passes, so each event is relayed once.
        for (long end = System.currentTimeMillis() + 5000; !(connected("bob") && connected("alice"))
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (; next < events.size(); next++) {
                LuaState.Table event = events.get(next);
                relayed.add(event.get("type"));
                if ("offer".equals(event.get("type"))) {
                    // Bob's script logs bob in and hands him alice's offer.
                    call(webrtc, "connectAfterLogin", event.get("of"));
                    call(webrtc, "response", event.get("sender"), event.get("sdp"), "offer", event.get("peerId"));
                } else {
                    // Answers and candidates go to the other side through onMessage, as the whole
                    // event written as JSON.
                    call(webrtc, "onMessage", event.get("sender"), event.get("of"), new JSONObject(event).toString());
                }
            }
        }
        assertTrue(connected("bob") && connected("alice"));
        // All three kinds of message must have passed through the relay.
        assertTrue(relayed.containsAll(Set.of("offer", "answer", "candidate")));

        // Clients are kept by the uid of the other user.
        WebrtcClient toBob = WebrtcManager.getInstance().clients.get("bob");
        call(webrtc, "mute", "bob");
        // mute switches off the track received from bob, and unmute switches it back on.
        assertFalse(remoteTrack(toBob).enabled());
        call(webrtc, "unmute", "bob");
        assertTrue(remoteTrack(toBob).enabled());
        call(webrtc, "muteMic", "bob");
        // muteMic takes the local audio track out of the stream sent to bob, and unmuteMicAll puts
        // it back.
        assertFalse(sentTracks(toBob).contains(WebrtcClient.localAudeoTrack));
        call(webrtc, "unmuteMicAll");
        assertTrue(sentTracks(toBob).contains(WebrtcClient.localAudeoTrack));

        call(webrtc, "onUserLeave", "bob");
        assertNull(WebrtcManager.getInstance().clients.get("bob"));
    }

    @Test
    public void speakerCallsSwitchTheSpeakerphone() {
        // disableSpeaker takes effect at once, but enableSpeaker takes effect only once the main
        // looper runs what it posted.
        call(webrtc, "disableSpeaker");
        assertFalse(audio.isSpeakerphoneOn());
        call(webrtc, "enableSpeaker");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void permissionIsRequestedUntilGranted() {
        // The first value returned to Lua is false until RECORD_AUDIO is granted.
        assertEquals(false, call(webrtc, "checkPermission")[0]);
        call(webrtc, "requestAudio");
        ShadowActivity.PermissionsRequest request = shadowOf(engine.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(true, call(webrtc, "checkPermission")[0]);
    }

    @Test
    public void aHeadsetTakesTheCallUntilAnotherDeviceIsSelected() {
        // The shadow is told to report the added headset; idling lets the plug-in's device
        // callback run before the checks.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WIRED_HEADSET", call(webrtc, "getSelectedAudioDevice")[0]);
        assertFalse(audio.isSpeakerphoneOn());
        String devices = (String) call(webrtc, "getAudioDevices")[0];
        // The device list comes back as one string in which the names appear in quotes.
        assertTrue(devices.contains("\"WIRED_HEADSET\"") && devices.contains("\"SPEAKER_PHONE\""));

        call(webrtc, "selectAudioDevice", "SPEAKER_PHONE");
        assertEquals("SPEAKER_PHONE", call(webrtc, "getSelectedAudioDevice")[0]);
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void gotoSettingsOpensThisAppsDetails() {
        // The settings intent carries "package:" plus this app's package name as its data.
        call(webrtc, "gotoSettings");
        assertEquals("package:" + ApplicationProvider.getApplicationContext().getPackageName(),
                shadowOf(engine.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTokenStaysOutOfTheLog() {
        // init runs again with a distinct user string, so any log line that contains it shows
        // where it leaked.
        call(webrtc, "init", listener, "token-4711");
        call(webrtc, "createRoom", "room1");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("token-4711")));
    }

    @Test
    public void gotoSettingsAndTheSpeakerAloneReturnOnlyWhatTheyPush() {
        shadowOf(Looper.getMainLooper()).idle();
        LuaState L = engine.get().getRuntime().getLuaState();
        for (String name : new String[]{"gotoSettings", "getAudioDevices"}) {
            int top = L.getTop();
            // Invoking directly returns the count the function reports, which must equal how far
            // it actually grew the stack; popping that count restores the stack for the next name.
            int count = ((JavaFunction) webrtc.get(name)).invoke(L);
            assertEquals(name, L.getTop() - top, count);
            L.pop(count);
        }
    }

    /** The connection with uid has reported CONNECTED. */
    private static boolean connected(String uid) {
        // A connection counts as connected once the "MessageHandlers" log holds the line uid + " :
        // c : CONNECTED".
        return ShadowLog.getLogsForTag("MessageHandlers").stream().anyMatch(log -> log.msg.equals(uid + " : c : CONNECTED"));
    }

    private static org.webrtc.AudioTrack remoteTrack(WebrtcClient client) throws Exception {
        return (org.webrtc.AudioTrack) field(client, "remoteAudioTrack");
    }

    private static java.util.List<org.webrtc.AudioTrack> sentTracks(WebrtcClient client) throws Exception {
        return ((org.webrtc.MediaStream) field(client, "stream")).audioTracks;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException; setAccessible opens private fields.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
