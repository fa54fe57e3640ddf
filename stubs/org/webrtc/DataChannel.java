// Stand-in for org.webrtc.DataChannel of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. A type that the observer names; no channel is opened.
package org.webrtc;

public class DataChannel {
}
