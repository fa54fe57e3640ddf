// Stand-in for org.webrtc.AudioTrack of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. No audio plays: a track keeps its id and whether it is enabled.
package org.webrtc;

public class AudioTrack {
    final String id;
    private volatile boolean enabled = true;

    AudioTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        // Always true here; the library returns what its native track reports.
        return true;
    }

    public boolean enabled() {
        return enabled;
    }
}
