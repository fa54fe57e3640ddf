// Stand-in for org.webrtc.SdpObserver of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. The outcome of creating or setting a description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
