/*
 * Writes each outcome of creating or setting a session description to the device log, prefixed
 * with one user's id; nothing is passed on or retried.
 */
package plugin.webrtc;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Reports the outcome of setting this side's description for the connection with one user.
 */
public class CustomObserver implements SdpObserver {
    private final String uid;

    public CustomObserver(String uid) {
        this.uid = uid;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // The type tells which description was made, for example OFFER or ANSWER.
        MessageHandlers.getInstance().log(uid, "local " + sessionDescription.type + " created");
    }

    @Override
    public void onSetSuccess() {
        MessageHandlers.getInstance().log(uid, "local description set");
    }

    @Override
    public void onCreateFailure(String error) {
        MessageHandlers.getInstance().log(uid, "local description not created: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        MessageHandlers.getInstance().log(uid, "local description not set: " + error);
    }
}
