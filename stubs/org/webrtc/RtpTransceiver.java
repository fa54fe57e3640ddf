// Stand-in for org.webrtc.RtpTransceiver of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. A type that the observer names; no transceiver is made.
package org.webrtc;

public class RtpTransceiver {
}
