/*
 * Tracks which call output devices exist and routes the call to one of them. start sets
 * communication mode and subscribes to device changes. Every change rebuilds the device set, and
 * only when the set differs does it pick a device by priority and route to it. selectAudioDevice
 * routes through the speakerphone and Bluetooth SCO switches and tells the listener given to
 * start. Before start, or for a device not in the set, selecting changes nothing.
 */
package plugin.webrtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The call's audio through Android's AudioManager: the output devices there are, and the one the call plays on.
 */
public class AppRTCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioManagerEvents events;
    /**
     * Starts empty, so the first update after start always differs and always makes a selection.
     */
    private Set<AudioDevice> audioDevices = new HashSet<>();
    private AudioDevice selectedAudioDevice;

    private AppRTCAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    /** Puts the audio in communication mode and follows the devices as they are plugged in and out. */
    public void start(AudioManagerEvents events) {
        this.events = events;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Added and removed devices both trigger the same full rebuild; the arrays passed in are
        // not read.
        audioManager.registerAudioDeviceCallback(new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                updateAudioDevices();
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                updateAudioDevices();
            }
        }, null);
        // Also builds the set right away; a second run with the same devices stops at the equality
        // check.
        updateAudioDevices();
    }

    /** When the devices change, a headset takes the call, else the speaker (the room's default). */
    private void updateAudioDevices() {
        Set<AudioDevice> devices = new HashSet<>();
        // The speaker is always listed, so the fallback below is always present. The earpiece is
        // listed only on devices with telephony.
        devices.add(AudioDevice.SPEAKER_PHONE);
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            devices.add(AudioDevice.EARPIECE);
        }
        // Wired headsets, wired headphones and USB headsets all count as one WIRED_HEADSET.
        // Bluetooth counts only as an SCO output.
        for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (info.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                    devices.add(AudioDevice.WIRED_HEADSET);
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    devices.add(AudioDevice.BLUETOOTH);
                    break;
            }
        }
        // An unchanged set keeps the current route, so a device chosen through selectAudioDevice
        // stays until something is plugged in or out.
        if (devices.equals(audioDevices)) {
            return;
        }
        audioDevices = devices;
        // The priority is wired, then Bluetooth, then speaker, and the earpiece is never picked
        // here. With both a headset and a Bluetooth SCO device present, the headset wins.
        selectAudioDevice(devices.contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET
                : devices.contains(AudioDevice.BLUETOOTH) ? AudioDevice.BLUETOOTH : AudioDevice.SPEAKER_PHONE);
    }

    /** Plays the call on the device; one that is not there (or null) changes nothing. */
    public void selectAudioDevice(AudioDevice device) {
        // Null is never in the set, so a null device also returns here.
        if (!audioDevices.contains(device)) {
            return;
        }
        // Speakerphone is on only for SPEAKER_PHONE. SCO is started only for Bluetooth and stopped
        // when leaving it, so EARPIECE and WIRED_HEADSET both play with speakerphone and SCO off.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        boolean bluetooth = device == AudioDevice.BLUETOOTH;
        if (bluetooth) {
            audioManager.startBluetoothSco();
        } else if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
        }
        audioManager.setBluetoothScoOn(bluetooth);
        selectedAudioDevice = device;
        if (events != null) {
            events.onAudioDeviceChanged(device, audioDevices);
        }
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    /**
     * Returns the current set itself. An update replaces the set rather than changing it, so a set
     * already handed out keeps its contents.
     */
    public Set<AudioDevice> getAudioDevices() {
        return audioDevices;
    }

    /** The device of the name its toString gives, or null. */
    public AudioDevice stringToAudio(String name) {
        // Matches the enum's exact, case-sensitive name, such as "EARPIECE"; any other text gives
        // null, which selectAudioDevice ignores.
        for (AudioDevice device : AudioDevice.values()) {
            if (device.toString().equals(name)) {
                return device;
            }
        }
        return null;
    }
}
