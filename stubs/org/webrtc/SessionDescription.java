// Stand-in for org.webrtc.SessionDescription of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. An offer or answer as SDP text.
package org.webrtc;

public class SessionDescription {
    /**
     * Only two types; the library adds PRANSWER and ROLLBACK.
     */
    public enum Type {
        OFFER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
