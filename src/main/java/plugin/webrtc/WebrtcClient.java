/*
 * Runs one audio-only WebRTC peer connection to one remote user and exchanges offers, answers and
 * ICE candidates through MessageHandlers. The first instance built in the process also builds the
 * shared factory, audio source, STUN list and local audio track. Each later instance reuses them.
 * After construction, response() must be called: it reads the initiator flag and any stored
 * messages, and then initFactory creates the PeerConnection and either creates an offer or drains
 * queued messages. Incoming signals are queued with offers and answers ahead of candidates, and
 * applied only once a connection exists and an SDP has been seen. destroy closes the connection.
 */
package plugin.webrtc;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class WebrtcClient implements PeerConnection.Observer {
    /**
     * Shared by every instance. init builds it only while it is null, so the first client also
     * creates the shared audio source, STUN list and local track.
     */
    private static PeerConnectionFactory factory = null;
    private final static String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private final static String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private final static String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private final static String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private final static String AUDIO_LEVEL_CONTROL_CONSTRAINT = "levelControl";
    private final String TAG = "WebrtcClient";
    private boolean isInitiator = false;
    private PeerConnection peerConnection;
    /**
     * Public and static, so every client adds this same track to its own stream. Its id comes from
     * the first client's uid: uid "u7" gives "u7101".
     */
    public static AudioTrack localAudeoTrack;
    private AudioTrack remoteAudioTrack;
    /**
     * Gate for draining messageQueue. It is set when an offer or answer arrives through response
     * or onReceiveMessage, and it is never reset.
     */
    private boolean hasReceivedSdp = false;
    /**
     * Filled once in init with a single STUN entry, then passed to every client's
     * RTCConfiguration.
     */
    private static final List<PeerConnection.IceServer> peerIceServers = new ArrayList<>();
    private String uid;
    private MediaStream stream;
    private String clientUid;
    private AppRTCAudioManager audioManager;
    private final EglBase rootEglBase = EglBase.create();
    /**
     * Pending incoming signals. SDP messages are inserted at index 0 and candidates are appended,
     * so a drain hands the description to the connection before any candidate.
     */
    private ArrayList<JSONObject> messageQueue = new ArrayList<>();
    private final String GOOGLE_STUN = "stun:stun.l.google.com:19302";
    private static AudioSource audioSource;
    private String peerId;
    private static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";

    /**
     * Canonical forms give the lowercase wire spelling, e.g. OFFER becomes "offer" and TYPE
     * becomes "type".
     */
    public enum CONSTANTS {
        OFFER, ANSWER, CANDIDATE, DATA, TYPE, SDP;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        /**
         * Uppercases with Locale.US and then looks the name up. An unknown name throws
         * IllegalArgumentException, and a null argument throws NullPointerException.
         */
        public static CONSTANTS fromCanonicalForm(String canonical) {
            return CONSTANTS.valueOf(CONSTANTS.class, canonical.toUpperCase(Locale.US));
        }
    }

    /**
     * Only init runs here. The PeerConnection itself is not created until response is called.
     */
    WebrtcClient(String clientUid, String uid) {
        this.uid = uid;
        this.clientUid = clientUid;
        init();
    }

    void log(String msg) {
        Log.d(TAG, uid + " : " + msg);
    }

    /**
     * Adds of, sender and peerId to the caller's map, plus signal=true when this side is the
     * initiator. peerId stays null until setPeerId is called. An empty map is dropped unsent, and
     * send errors are printed and swallowed.
     */
    private void signalServer(final HashMap<String, String> data) {
        if (!data.isEmpty()) {
            try {
                data.put("of", uid);
                data.put("sender", clientUid);
                data.put("peerId", peerId);
                if (isInitiator) {
                    data.put("signal", "true");
                    MessageHandlers.getInstance().sendMessage("sendMessage", data);
                } else {
                    MessageHandlers.getInstance().sendMessage("sendMessage", data);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    private void init() {

        // The body runs only for the first client in the process.
        if (factory == null) {
            log("init nwebrctc==========");
            // Initialize PeerConnectionFactory globals.
            PeerConnectionFactory.InitializationOptions initializationOptions =
                    PeerConnectionFactory.InitializationOptions.builder(CoronaEnvironment.getApplicationContext())
                            .createInitializationOptions();
            // Global initialization must finish before the builder below can create a factory.
            PeerConnectionFactory.initialize(initializationOptions);

            // These legacy voiceengine switches are process-wide, so they are set once, before any
            // audio source exists.
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false);

            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

            factory = PeerConnectionFactory.builder()
                    .createPeerConnectionFactory();

            MediaConstraints audioConstraints = new MediaConstraints();

            audioSource = factory.createAudioSource(audioConstraints);

            // STUN needs no credentials, so username and password are empty.
            PeerConnection.IceServer iceServer = new PeerConnection.IceServer(GOOGLE_STUN, "", "");
            peerIceServers.add(iceServer);
            localAudeoTrack = factory.createAudioTrack(uid + "101", audioSource);
            localAudeoTrack.setEnabled(true);
        }
    }

    /**
     * Expects params.is_initiator and, for a non-initiator, params.messages as an array of
     * JSON-encoded strings. Any JSON error is logged and initFactory is skipped, so no
     * PeerConnection is created.
     */
    public void response(final JSONObject jsonObject) {
        log("JSON_RESPONSE " + jsonObject.toString());
        try {
            final JSONObject params = jsonObject.getJSONObject("params");

            isInitiator = params.getBoolean("is_initiator");
            MessageHandlers.getInstance().log(uid,"Initator " + String.valueOf(isInitiator));
            final JSONArray messages;
            // An initiator ignores stored messages because it produces the offer itself.
            if (!isInitiator) {
                messages = params.getJSONArray("messages");
            } else {
                messages = null;
            }
            if (messages != null) {
                for (int i = 0; i < messages.length(); i++) {
                    // Each array entry is a string holding JSON, so it is parsed again here.
                    final JSONObject message = new JSONObject(messages.getString(i));
                    log(message.getString("type"));
                    if (message.getString("type").equals("offer") || message.getString("type").equals("answer")) {
                        log("This is sdp received");
                        hasReceivedSdp = true;
                        // SDP jumps ahead of earlier candidates. For example, messages [candidate
                        // A, offer] become the queue [offer, candidate A].
                        messageQueue.add(0, message);
                    } else {
                        messageQueue.add(message);
                    }
                }
                log("JSON_RESPONSE " + messageQueue.toString());
            }
            // Called for both roles after the queue is filled, so a non-initiator's drain sees the
            // stored messages.
            initFactory();
        } catch (Exception exception) {
            log("JSON_EXCEPTION " + exception.getMessage());
        }
    }

    /**
     * Creates this client's PeerConnection and local stream from the shared factory, then branches
     * by role.
     */
    private void initFactory() {
        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(peerIceServers);
        // TCP candidates are only useful when connecting to a server that supports
        // ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        // MAXBUNDLE together with required RTCP mux carries all media and RTCP over a single
        // transport.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        // Gathering continues after the first pass, so onIceCandidate may fire again later, for
        // example after a network change.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        // Use ECDSA encryption.
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        MediaConstraints pcConstraints = new MediaConstraints();
        pcConstraints.optional.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        // Registering this object as the observer routes all ICE, stream and state callbacks below
        // to it.
        peerConnection = factory.createPeerConnection(rtcConfig, this);
        stream = factory.createLocalMediaStream(uid + "102");

        stream.addTrack(localAudeoTrack);
        log("INITIATIN FACTORY");
        peerConnection.addStream(stream);
        // The role decides who speaks first. The initiator sends an offer; the other side waits
        // for one to be queued.
        if (isInitiator) {
            MessageHandlers.getInstance().log(uid,"creating offer");
            createOffer();
        } else {
            log("WAITING FOR ANSWER");
            MessageHandlers.getInstance().log(uid,"waiting for answer");
            waitForAnswer();
        }
    }

    private void waitForAnswer() {
        // If no SDP is queued yet, nothing happens here; a later onReceiveMessage carrying an
        // offer triggers the drain.
        drainMessageQueueIfReady();
    }

    private void drainMessageQueueIfReady() {
        log("IN DRAINING MESSAGE");
        // The drain needs a connection to apply messages to, and an SDP so that candidates never
        // reach the connection before any description. Afterwards the list is replaced with a
        // fresh one, so no message is applied twice.
        if (peerConnection != null && hasReceivedSdp) {
            for (JSONObject message : messageQueue) {
                processSignalMessage(message);
            }
            messageQueue = new ArrayList<>();
        }
    }

    private void processSignalMessage(final JSONObject jsonObject) {
        try {
            // Types other than offer, answer and candidate fall through and are ignored. A missing
            // key throws JSONException, which is printed.
            switch (jsonObject.getString("type")) {
                case "offer":
                case "answer":
                    if (jsonObject.getString("type").equals("offer")) {
                        MessageHandlers.getInstance().log(uid,"offer");
                        setRemoteDescription(SessionDescription.Type.OFFER, jsonObject.getString("sdp"));
                    } else {
                        MessageHandlers.getInstance().log(uid,"answer");
                        setRemoteDescription(SessionDescription.Type.ANSWER, jsonObject.getString("sdp"));
                    }
                    break;
                case "candidate":
                    MessageHandlers.getInstance().log(uid,"candidate");
                    onIceCandidateReceived(jsonObject);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public void createOffer() {
        // Asks for audio only. On success the offer becomes the local description and is sent as
        // type "offer" with its SDP text. Nothing happens while peerConnection is null.
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
        final WebrtcClient self = this;
        if (peerConnection != null) {
            peerConnection.createOffer(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    log("Offer creation success");
                    self.setLocalDescription(sessionDescription);
                    HashMap<String, String> data = new HashMap<>();
                    data.put(CONSTANTS.TYPE.canonicalForm(), CONSTANTS.OFFER.canonicalForm());
                    data.put(CONSTANTS.SDP.canonicalForm(), sessionDescription.description);
                    self.signalServer(data);
                    MessageHandlers.getInstance().log(uid,"sending offer");
                }

                @Override
                public void onSetSuccess() {
                }

                @Override
                public void onCreateFailure(String s) {
                    log("Offer creation failure");
                }

                @Override
                public void onSetFailure(String s) {
                }
            }, mediaConstraints);
        }
    }

    /**
     * Queues messages by the same ordering rule as response, then tries a drain. Before response
     * has run, messages only accumulate. Once an SDP has been seen and the connection exists,
     * every later candidate is applied as soon as it arrives.
     */
    public void onReceiveMessage(final JSONObject data) {
        try {
            switch (data.getString("type")) {
                case "offer":
                case "answer":
                    hasReceivedSdp = true;
                    messageQueue.add(0, data);
                    break;
                case "candidate":
                    messageQueue.add(data);
                    break;
            }
            drainMessageQueueIfReady();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void createAnswer() {
        // Mirrors createOffer but sends type "answer". Its usual caller is the remote-description
        // success callback on a non-initiator.
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        final WebrtcClient self = this;
        if (peerConnection != null) {
            peerConnection.createAnswer(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    log("on create answer success");
                    self.setLocalDescription(sessionDescription);
                    HashMap<String, String> data = new HashMap<>();
                    data.put(CONSTANTS.TYPE.canonicalForm(), CONSTANTS.ANSWER.canonicalForm());
                    data.put(CONSTANTS.SDP.canonicalForm(), sessionDescription.description);
                    self.signalServer(data);
                    MessageHandlers.getInstance().log(uid,"sending answer");
                }

                @Override
                public void onSetSuccess() {

                }

                @Override
                public void onCreateFailure(String s) {
                    log("on create answer failure");
                }

                @Override
                public void onSetFailure(String s) {

                }
            }, mediaConstraints);
        }
    }

    /**
     * It calls createAnswer directly as well as through the set-success callback.
     */
    public void onReceiveOffer(final JSONObject data) {
        log("ON RECEIVED OFFER " + data.toString());
        try {
            // A missing sdp key throws here, and the catch then tears down the whole connection.
            setRemoteDescription(SessionDescription.Type.OFFER, data.getString(CONSTANTS.SDP.canonicalForm()));
            createAnswer();
        } catch (Exception exception) {
            exception.printStackTrace();
            destroy();
        }
    }

    public void onReceiveAnswer(final JSONObject data) {
        log("ON RECEIVED ANSWER " + data.toString());

        try {
            // On a JSON error the connection is destroyed rather than left waiting for an answer.
            setRemoteDescription(SessionDescription.Type.ANSWER, data.getString(CONSTANTS.SDP.canonicalForm()));
        } catch (Exception exception) {
            exception.printStackTrace();
            destroy();
        }
    }

    /**
     * Applies the description asynchronously; only onSetSuccess acts. For a non-initiator with no
     * local description yet, success calls createAnswer. This is how a queued offer turns into a
     * sent answer.
     */
    public void setRemoteDescription(SessionDescription.Type type, String sdp) {
        log("setRemote DEscroption");
        SessionDescription description = new SessionDescription(type, sdp);
        if (peerConnection != null) {
            final WebrtcClient self = this;
            peerConnection.setRemoteDescription(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {

                }

                @Override
                public void onSetSuccess() {
                    // An initiator gets an answer here and has nothing more to create.
                    if (peerConnection == null || isInitiator) {
                        return;
                    }
                    if (peerConnection.getLocalDescription() == null) {
                        Log.d("LOG", "Creating answer");
                        self.createAnswer();
                    }
                }

                @Override
                public void onCreateFailure(String s) {


                }

                @Override
                public void onSetFailure(String s) {

                }
            }, description);
        }
    }

    public void setLocalDescription(SessionDescription sessionDescription) {
        if (peerConnection != null) {
            // CustomObserver, built with this client's uid, receives the outcome of setting the
            // local description.
            peerConnection.setLocalDescription(new CustomObserver(uid), sessionDescription);
        }
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {

    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        // Reports each ICE state to the message handler with a "c : " prefix, e.g. "c :
        // CONNECTED".
        MessageHandlers.getInstance().log(uid,"c : " + iceConnectionState.name());
        log("onIceConnectionChange : " + iceConnectionState.name());
    }

    @Override
    public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
        // Defers to the interface's default method, as onConnectionChange,
        // onSelectedCandidatePairChanged and onTrack below also do.
        PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        PeerConnection.Observer.super.onConnectionChange(newState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

        Log.d(TAG, "onIceGatheringChange" + iceGatheringState.name());
        // Only the initiator sends this request, each time gathering enters GATHERING. The map has
        // no type key, so the peer's processSignalMessage would ignore it if it were relayed
        // there.
        if (iceGatheringState == PeerConnection.IceGatheringState.GATHERING && isInitiator) {
            final HashMap<String, String> data = new HashMap<>();
            data.put("route", "activate");
            data.put("request", "true");
            signalServer(data);
            MessageHandlers.getInstance().log(uid,"activate");
        }
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put(CONSTANTS.TYPE.canonicalForm(), CONSTANTS.CANDIDATE.canonicalForm());
            // The label, candidate and id keys match the ones onIceCandidateReceived reads back on
            // the other side.
            data.put("label", Integer.toString(iceCandidate.sdpMLineIndex));
            data.put("candidate", iceCandidate.sdp);
            data.put("id", iceCandidate.sdpMid);

            signalServer(data);
            MessageHandlers.getInstance().log(uid,"sending candidate");
        } catch (Exception exception) {
            // A failure while building or sending a candidate tears down this whole connection.
            destroy();
        }

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
    }

    /**
     * Rebuilds a candidate from id (mid), label (m-line index) and candidate (SDP line). A missing
     * or non-integer key destroys the connection rather than skipping the candidate. The call is
     * ignored while no PeerConnection exists.
     */
    public void onIceCandidateReceived(final JSONObject data) {
        try {

            log("ON RECEIVED onIceCandidateReceived1 " + data.toString());
            if (peerConnection != null) {
                peerConnection.addIceCandidate(
                        new IceCandidate(data.getString("id"),
                                data.getInt("label"),
                                data.getString("candidate")));

            }

        } catch (Exception exception) {
            exception.printStackTrace();
            destroy();
        }

    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        try {
            // Keeps the first audio track of the remote stream for muteUser and unmuteUser. A
            // stream with no audio tracks throws here, and the error is only printed.
            remoteAudioTrack = mediaStream.audioTracks.get(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        PeerConnection.Observer.super.onTrack(transceiver);
    }


    /**
     * Silences the remote user locally by disabling their track. Until onAddStream has stored a
     * track, this does nothing.
     */
    public void muteUser() {
        if (remoteAudioTrack != null) {
            log("muteUser");
            remoteAudioTrack.setEnabled(false);
        }
    }

    public void unmuteUser() {
        if (remoteAudioTrack != null) {
            log("unmuteUser");
            remoteAudioTrack.setEnabled(true);
        }
    }

    /**
     * Acts on this client's stream only. The shared local track stays enabled, and other clients
     * that hold it are unaffected.
     */
    public void mute() {
        log("mute");
        if (stream != null)
            stream.removeTrack(localAudeoTrack);
    }

    /**
     * Re-adds the shared local track. After destroy, stream is null and this does nothing.
     */
    public void unmute() {
        log("unmute");
        if (stream != null)
            stream.addTrack(localAudeoTrack);
    }

    public void destroy() {
        destroy("");
    }

    /**
     * Closes and drops the PeerConnection and clears the identity fields. A second call finds
     * peerConnection null and does nothing. The shared factory, audio source and local track stay
     * alive for other clients.
     */
    public void destroy(String reason) {
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection = null;
            clientUid = null;
            uid = null;
            audioManager = null;
            stream = null;
        }
    }
}
