// Stand-in for org.webrtc.AudioSource of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. No microphone is opened: a source only stands for one.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
