/*
 * Registers a Lua library in which each function hands its string arguments to the WebrtcManager
 * singleton or calls Android audio and permission APIs. init has to come first. It registers the
 * Lua listener with MessageHandlers, passes the token to WebrtcManager, and creates and starts the
 * AppRTCAudioManager on the UI thread. The audio-device functions use that audio manager. Every
 * function is wrapped by MethodFactory, and the count its Call returns is the number of values Lua
 * receives.
 */
package plugin.webrtc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Implements the Lua interface for a Corona plugin.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    /**
     * Turns a name and a Call into the NamedJavaFunction objects that register expects.
     */
    private MethodFactory methodFactory = new MethodFactory();
    private static final String EVENT_NAME = "pluginlibraryevent";
    /**
     * Assigned only by init's UI-thread task, so it stays null until init has run and that task
     * has finished.
     */
    private AppRTCAudioManager audioManager;
    /**
     * getAudioDevices overwrites this with the audio manager's current set on every call.
     */
    private Set<AppRTCAudioManager.AudioDevice> audioDevices = new HashSet<>();

    /**
     * Creates a new Lua interface to this plugin.
     */
    @SuppressWarnings("unused")
    public LuaLoader() {
        // Set up this plugin to listen for Corona runtime events to be received by methods
        // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
        CoronaEnvironment.addRuntimeListener(this);
    }

    /**
     * Called when this plugin is being loaded via the Lua require() function.
     *
     * @param L Reference to the Lua state that the require() function was called from.
     * @return Returns the number of values that the require() function will return.
     * <p>
     * Expected to return 1, the library that the require() function is loading.
     */
    @Override
    public int invoke(LuaState L) {
        // Register this plugin into Lua with the following functions.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                methodFactory.create("init", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        // The wrappers for void functions, and for init and connectAfterLogin,
                        // return 0, so those calls give Lua no values.
                        init(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("connectAfterLogin", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        connectAfterLogin(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("onMessage", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        onMessage(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("createRoom", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        createRoom(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("destroy", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        destroy(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("onUserJoin", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        onUserJoin(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("onUserLeave", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        onUserLeave(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("enableSpeaker", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        enableSpeaker(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("disableSpeaker", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        disableSpeaker(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("response", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        response(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("muteMic", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        muteMic(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("unmuteMic", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        unmuteMic(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("mute", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        mute(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("unmute", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        unmute(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("muteMicAll", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        muteMicAll(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("unmuteMicAll", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        unmuteMicAll(luaState);
                        return 0;
                    }
                }),
                methodFactory.create("checkPermission", new Call() {
                    // checkPermission, requestAudio, gotoSettings and the audio-device functions
                    // return their own value count.
                    @Override
                    public int onCall(LuaState luaState) {
                        return checkPermission(luaState);
                    }
                }),
                methodFactory.create("requestAudio", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        return requestAudio(luaState);
                    }
                }),
                methodFactory.create("gotoSettings", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        return gotoSettings(luaState);
                    }
                }),
                methodFactory.create("getAudioDevices", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        return getAudioDevices(luaState);
                    }
                }),
                methodFactory.create("getSelectedAudioDevice", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        return getSelectedAudioDevice(luaState);
                    }
                }),
                methodFactory.create("selectAudioDevice", new Call() {
                    @Override
                    public int onCall(LuaState luaState) {
                        return selectAudioDevice(luaState);
                    }
                })
        };

        // The library name is require's first argument. register leaves the library table on the
        // stack for require to return.
        String libName = L.toString(1);
        L.register(libName, luaFunctions);

        // Returning 1 indicates that the Lua require() function will return the above Lua library.
        return 1;
    }

    // [Lua] WebRTC.init(listener, "user_token")
    public int init(LuaState L) {
        // REFNIL marks a missing listener. The value is registered under "sendMessage" either way.
        int listener = CoronaLua.REFNIL;
        if (CoronaLua.isListener(L, 1, EVENT_NAME)) {
            listener = CoronaLua.newRef(L, 1);
        }
        // The token is required. A non-string second argument raises a Lua error.
        String token = L.checkString(2);
        // The listener reference, or REFNIL, is stored under the key "sendMessage".
        MessageHandlers.getInstance().register("sendMessage", listener);
        Log.d("webrtc lualoader", "after cb init");
        WebrtcManager.getInstance().init(token);
        Log.d("webrtc lualoader", "after cb init22222");
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        // The audio manager is created on the UI thread, so init returns before the audioManager
        // field is set.
        coronaActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioManager = AppRTCAudioManager.create(CoronaEnvironment.getApplicationContext());
                audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
                    // Device changes are not forwarded to Lua. Lua learns about them by calling
                    // getAudioDevices or getSelectedAudioDevice.
                    @Override
                    public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> set) {
                    }
                });
            }
        });
        return 0;
    }

    // [Lua] WebRTC.connectAfterLogin
    public int connectAfterLogin(LuaState L) {
        // Passes a new token to the manager's init without touching the listener or the audio
        // manager that init set up.
        String token = L.checkString(1);
        WebrtcManager.getInstance().init(token);
        return 0;
    }

    // [Lua] WebRTC.onMessage
    public void onMessage(LuaState L) {
        // All three arguments are required strings and are passed on in the same order.
        String senderId = L.checkString(1);
        String recipientId = L.checkString(2);
        String message = L.checkString(3);
        Log.d("Plugin", "Message has been received!");
        WebrtcManager.getInstance().onMessage(senderId, recipientId, message);
    }

    // [Lua] WebRTC.createRoom
    public void createRoom(final  LuaState L) {
        String id = L.checkString(1);
        // The manager's destory runs before createRoom, and the speakerphone is switched on
        // afterwards.
        WebrtcManager.getInstance().destory();
        WebrtcManager.getInstance().createRoom(id);
        enableSpeaker(L);
    }

    // [Lua] WebRTC.destroy
    public void destroy(LuaState L) {
        WebrtcManager.getInstance().destory();
    }

    // [Lua] WebRTC.onUserJoin
    public void onUserJoin(LuaState L) {
        L.checkString(1);
    }

    // [Lua] WebRTC.onUserLeave
    public void onUserLeave(LuaState L) {
        String userId = L.checkString(1);
        WebrtcManager.getInstance().onUserLeave(userId);
    }

    // [Lua] WebRTC.response
    public void response(LuaState L) {
        Log.d("lualoadee webrtc", "response====================");
        // All four arguments are required strings. They are passed on as user id, sdp, type and
        // caller id.
        String userId = L.checkString(1);
        String sdp = L.checkString(2);
        String type = L.checkString(3);
        String callerId = L.checkString(4);
        WebrtcManager.getInstance().response(userId, sdp, type, callerId);
    }

    // [Lua] WebRTC.enableSpeaker
    public void enableSpeaker(LuaState L) {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        // The change is posted to the UI thread. setSpeakerphoneOn is called only when the
        // speakerphone is off.
        coronaActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager) CoronaEnvironment.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        });
    }

    // [Lua] WebRTC.disableSpeaker
    public void disableSpeaker(LuaState L) {
        // Unlike enableSpeaker, this runs directly on the calling thread.
        AudioManager audioManager = (AudioManager) CoronaEnvironment.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
    }

    // [Lua] WebRTC.mute
    public void mute(LuaState L) {
        // With a missing or non-string first argument, nothing happens and no error is raised.
        if (L.isString(1)) {
            String userId = L.checkString(1);
            WebrtcManager.getInstance().muteUser(userId);
        }
    }

    // [Lua] WebRTC.unmute
    public void unmute(LuaState L) {
        if (L.isString(1)) {
            String userId = L.checkString(1);
            WebrtcManager.getInstance().unmuteUser(userId);
        }
    }

    // [Lua] WebRTC.muteMic
    public void muteMic(LuaState L) {
        if (L.isString(1)) {
            String userId = L.checkString(1);
            WebrtcManager.getInstance().muteMic(userId);
        }
    }

    // [Lua] WebRTC.unmuteMic
    public void unmuteMic(LuaState L) {
        // As in muteMic, a missing or non-string user id leaves this call with no effect.
        if (L.isString(1)) {
            String userId = L.checkString(1);
            WebrtcManager.getInstance().unmuteMic(userId);
        }
    }

    // [Lua] WebRTC.muteMicAll
    public void muteMicAll(LuaState L) {
        if (L.isString(1)) {
            L.checkString(1);
        }
        // Whatever the first argument is, the manager's muteMic is called with no arguments.
        WebrtcManager.getInstance().muteMic();
    }

    // [Lua] WebRTC.unmuteMicAll
    public void unmuteMicAll(LuaState L) {
        if (L.isString(1)) {
            L.checkString(1);
        }
        // Whatever the first argument is, the manager's unmuteMic is called with no arguments.
        WebrtcManager.getInstance().unmuteMic();
    }

    /**
     * Both branches push exactly one boolean and return 1.
     */
    public int checkPermission(LuaState L) {
        System.out.println("Checking for user permission");
        // denied is true when RECORD_AUDIO is not granted, so the pushed boolean is its
        // inverse: true means granted.
        boolean denied = ContextCompat.checkSelfPermission(CoronaEnvironment.getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        if (denied) {
            L.pushBoolean(false);
            return 1;
        }
        L.pushBoolean(true);
        return 1;
    }

    public int requestAudio(LuaState L) {
        boolean denied = ContextCompat.checkSelfPermission(CoronaEnvironment.getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        if (denied) {
            // The result handler only prints the outcome. Lua gets no value in either branch, so
            // it has to call checkPermission again to see whether access was granted.
            CoronaEnvironment.getCoronaActivity().registerRequestPermissionsResultHandler((CoronaActivity activity, int requestCode, String[] permissions, int[] grantResults) -> {
                System.out.println("CallBack From Audio Permission" + requestCode + permissions + grantResults);
            });
            ActivityCompat.requestPermissions(CoronaEnvironment.getCoronaActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                    22);
            return 0;
        }
        return 0;
    }

    public int gotoSettings(LuaState L) {
        // Opens this app's system details page. For a package named "com.example.app", the URI is
        // "package:com.example.app".
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + CoronaEnvironment.getApplicationContext().getPackageName()));
        System.out.println("Checking for user===" + " " + "gotoSettings");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK starts the settings page as a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CoronaEnvironment.getCoronaActivity().startActivity(intent);
        return 0;
    }

    public int getSelectedAudioDevice(LuaState L) {
        // Requires init to have set audioManager. When no device is selected, nothing is pushed
        // and Lua gets no value.
        AppRTCAudioManager.AudioDevice selectedAudioDevice = audioManager.getSelectedAudioDevice();
        if (selectedAudioDevice != null) {
            Log.d("werbrtc:===","selectedAudioDevice devices" + selectedAudioDevice.toString());
            L.pushString(selectedAudioDevice.toString());
            return 1;
        }
        return 0;
    }

    public int getAudioDevices(LuaState L) {
       audioDevices  =  audioManager.getAudioDevices();

        // A list is returned only when there are two or more devices. With one device or none, Lua
        // gets no value.
        if(audioDevices.size() >1){
            String[] devices = new String[audioDevices.size()];
            int index = 0;
            for (AppRTCAudioManager.AudioDevice device : audioDevices) {
                devices[index] = device.toString();
                index = index + 1;
            }

            // Each device's toString becomes one JSON string, in the set's iteration order. Two
            // devices give a JSON array of two strings, and that array is pushed to Lua as one
            // string.
            JSONArray jsonArry = new JSONArray(Arrays.asList(devices));
            Log.d("werbrtc:===","avalable devices" + jsonArry.toString());
            L.pushString(jsonArry.toString());
            return 1;
        }else{
            return 0;
        }
    }
    public int selectAudioDevice(LuaState L) {
        String  deviceName = L.checkString(1);
        // The name is converted by the audio manager's stringToAudio and passed straight to
        // selectAudioDevice. The names that getAudioDevices and getSelectedAudioDevice return come
        // from each device's toString.
        AppRTCAudioManager.AudioDevice device = audioManager.stringToAudio(deviceName);
        Log.d("slectAudioDevoce", "device" + device);
        audioManager.selectAudioDevice(device);
         return 0;
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {
        // Called when this plugin is being loaded into the Corona runtime system.
    }

    @Override
    public void onStarted(CoronaRuntime runtime) {
        // Called when the Corona runtime has started.
    }

    @Override
    public void onSuspended(CoronaRuntime runtime) {
        // Called when the Corona runtime has been suspended but not terminated.
    }

    @Override
    public void onResumed(CoronaRuntime runtime) {
        // Called when the Corona runtime has been resumed from a suspended state.
    }

    @Override
    public void onExiting(CoronaRuntime runtime) {
        // Called when the Corona runtime is about to be terminated.
    }

    /**
     * Each NamedJavaFunction it builds returns its name and passes invoke on to the Call's onCall.
     */
    class MethodFactory {
        public NamedJavaFunction create(final String name, final Call call) {
            return new NamedJavaFunction() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public int invoke(LuaState luaState) {
                    return call.onCall(luaState);
                }
            };
        }
    }

    /**
     * onCall's return value is the number of values that were pushed onto the Lua stack.
     */
    private interface Call {
        int onCall(LuaState l);
    }
}
