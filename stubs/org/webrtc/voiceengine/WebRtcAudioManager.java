// Stand-in for org.webrtc.voiceengine.WebRtcAudioManager of the WebRTC Android audio engine, which the served builds of
// io.github.webrtc-sdk:android lack. Its switches tune a native audio engine; there is none here, so they change nothing.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    public static void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
    }
}
