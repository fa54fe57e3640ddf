// Stand-in for org.webrtc.RtpReceiver of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. A type that the observer names; no receiver is made.
package org.webrtc;

public class RtpReceiver {
}
