// Stand-in for org.webrtc.EglBase of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. Nothing is rendered, so there is no GL context.
package org.webrtc;

public class EglBase {
    public static EglBase create() {
        return new EglBase();
    }
}
