// Stand-in for org.webrtc.voiceengine.WebRtcAudioUtils of the WebRTC Android audio engine, which the served builds of
// io.github.webrtc-sdk:android lack. Its switches tune a native audio engine; there is none here, so they change nothing.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
    }

    public static void setWebRtcBasedNoiseSuppressor(boolean enable) {
    }

    public static void setWebRtcBasedAutomaticGainControl(boolean enable) {
    }
}
