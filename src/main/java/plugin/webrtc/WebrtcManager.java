/*
 * Keeps the room's connections in one process-wide instance, one client per other user. response
 * makes a new client with the latest init token and starts it as caller or answerer. onMessage
 * routes an offer, answer or candidate to the sender's client. Leaving, destory and the mute calls
 * act only on stored clients and skip unknown ids.
 */
package plugin.webrtc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The voice room: one WebrtcClient for each other user in it, kept under that user's id. The local user is the
 * token of the last init; each connection signs its messages with the token it was made with.
 */
public class WebrtcManager {
    private static WebrtcManager instance;
    final Map<String, WebrtcClient> clients = new HashMap<>();
    /**
     * Null until init. response reads it as each client is made, so a later init affects only
     * later connections.
     */
    private String token;

    public static synchronized WebrtcManager getInstance() {
        if (instance == null) {
            instance = new WebrtcManager();
        }
        return instance;
    }

    public void init(String token) {
        this.token = token;
    }

    /** A room starts empty: its users come in through response. */
    public void createRoom(String id) {
        // Only logs; no client exists until response adds one.
        MessageHandlers.getInstance().log("room", id);
    }

    /**
     * The room's response about one user. An sdp from that user (of the given type, an offer) is answered; an
     * empty sdp makes this side the caller, which sends the offer. callerId goes with each message of the
     * connection as its peerId. An earlier connection with the user is replaced.
     */
    public void response(String userId, String sdp, String type, String callerId) {
        try {
            JSONArray messages = new JSONArray();
            // An empty sdp gives {"is_initiator": true, "messages": []}. An offer gives
            // is_initiator false and a messages array holding the offer as one JSON string
            // {"type": ..., "sdp": ...}, not as an object.
            if (!sdp.isEmpty()) {
                messages.put(new JSONObject().put("type", type).put("sdp", sdp).toString());
            }
            JSONObject params = new JSONObject().put("is_initiator", sdp.isEmpty()).put("messages", messages);
            WebrtcClient client = new WebrtcClient(token, userId);
            client.setPeerId(callerId);
            // The new client is stored before the old one is destroyed, so the map never lacks an
            // entry for this user.
            WebrtcClient previous = clients.put(userId, client);
            if (previous != null) {
                previous.destroy();
            }
            // The client receives these parameters wrapped as {"params": {...}}.
            client.response(new JSONObject().put("params", params));
        } catch (JSONException exception) {
            MessageHandlers.getInstance().log(userId, exception.getMessage());
        }
    }

    /**
     * A message from the connection with senderId, as the JSON text of the map it sent: an offer, an answer or a
     * candidate. Messages of other types, or from a user without a connection, are dropped.
     */
    public void onMessage(String senderId, String recipientId, String message) {
        WebrtcClient client = clients.get(senderId);
        if (client == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(message);
            // A message without a type reads as an empty string and matches no case.
            switch (data.optString("type")) {
                case "offer":
                    client.onReceiveOffer(data);
                    break;
                case "answer":
                    client.onReceiveAnswer(data);
                    break;
                case "candidate":
                    client.onIceCandidateReceived(data);
                    break;
            }
        } catch (JSONException exception) {
            MessageHandlers.getInstance().log(senderId, exception.getMessage());
        }
    }

    public void onUserLeave(String userId) {
        // The client is removed before it is destroyed, so later messages from this user are
        // dropped.
        WebrtcClient client = clients.remove(userId);
        if (client != null) {
            client.destroy();
        }
    }

    /** Ends every connection of the room. */
    public void destory() {
        // Every client is destroyed before the map is cleared. After that, onMessage and the mute
        // calls find no one until response adds users again.
        for (WebrtcClient client : clients.values()) {
            client.destroy();
        }
        clients.clear();
    }

    /** Stops playing the user's audio. */
    public void muteUser(String userId) {
        // An unknown user id is ignored, here and in the mute calls below.
        WebrtcClient client = clients.get(userId);
        if (client != null) {
            client.muteUser();
        }
    }

    public void unmuteUser(String userId) {
        WebrtcClient client = clients.get(userId);
        if (client != null) {
            client.unmuteUser();
        }
    }

    /** Stops sending this side's microphone to the user. */
    public void muteMic(String userId) {
        WebrtcClient client = clients.get(userId);
        if (client != null) {
            client.mute();
        }
    }

    public void unmuteMic(String userId) {
        WebrtcClient client = clients.get(userId);
        if (client != null) {
            client.unmute();
        }
    }

    /** Stops sending this side's microphone to everyone in the room. */
    public void muteMic() {
        // Acts only on the connections present now; a client made later by response does not get
        // this call.
        for (WebrtcClient client : clients.values()) {
            client.mute();
        }
    }

    public void unmuteMic() {
        for (WebrtcClient client : clients.values()) {
            client.unmute();
        }
    }
}
