// Stand-in for org.webrtc.PeerConnection of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. No media flows and no STUN server is asked: a description is SDP
// text carrying the connection's ICE user fragment and its local streams, a candidate names a loopback address of
// this process, and the table of those addresses plays the network. Offers and answers follow the signaling
// states; a connection reports CONNECTED once the connection behind one of its remote candidates is the one its
// remote description names, and both hold each other's description and candidate. Operations and observer calls
// run later, in order, on one signaling thread.
package org.webrtc;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    /**
     * Only the states this stub reaches; the library's enum also has HAVE_LOCAL_PRANSWER and
     * HAVE_REMOTE_PRANSWER.
     */
    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED
    }

    /**
     * The library's enum also has COMPLETED, FAILED, DISCONNECTED and CLOSED, which this stub
     * never reports.
     */
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED
    }

    /**
     * Only CONNECTED here; the library's enum also has NEW, CONNECTING, DISCONNECTED, FAILED and
     * CLOSED.
     */
    public enum PeerConnectionState {
        CONNECTED
    }

    /**
     * The library's enum also has NEW, which this stub never reports.
     */
    public enum IceGatheringState {
        GATHERING, COMPLETE
    }

    /**
     * These policy enums keep one value each; the library's have more, such as
     * TcpCandidatePolicy.ENABLED and KeyType.RSA.
     */
    public enum TcpCandidatePolicy {
        DISABLED
    }

    public enum BundlePolicy {
        MAXBUNDLE
    }

    public enum RtcpMuxPolicy {
        REQUIRE
    }

    public enum ContinualGatheringPolicy {
        GATHER_CONTINUALLY
    }

    public enum KeyType {
        ECDSA
    }

    public static class IceServer {
        /**
         * The arguments are dropped here; the library keeps the server's address and credentials.
         */
        public IceServer(String uri, String username, String password) {
        }
    }

    public static class RTCConfiguration {
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        /**
         * The server list is dropped here; the library keeps it as iceServers, and this stub asks
         * no server.
         */
        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    private static final String UFRAG = "a=ice-ufrag:";
    private static final String CODEC = "a=rtpmap:111 opus/48000/2";
    /** The loopback address of each connection that has gathered: the stand-in's network. */
    private static final Map<String, PeerConnection> NETWORK = new ConcurrentHashMap<>();
    private static final AtomicInteger PORTS = new AtomicInteger(50000);
    private static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signaling");
        thread.setDaemon(true);
        return thread;
    });

    private final Observer observer;
    private final String ufrag = UUID.randomUUID().toString().substring(0, 8);
    private final String address = "127.0.0.1 " + PORTS.incrementAndGet();
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<>();
    private final Set<String> remoteStreams = ConcurrentHashMap.newKeySet();
    private final Set<String> remoteAddresses = ConcurrentHashMap.newKeySet();
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe())));
    }

    /** An answer needs a remote offer in place, with the one codec this side speaks. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("no remote offer to answer");
            } else if (!remoteDescription.description.contains(CODEC)) {
                sdpObserver.onCreateFailure("no common codec");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe()));
            }
        });
    }

    /** The first local description starts gathering: the one host candidate comes later. */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            if (!move(description.type, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER, sdpObserver)) {
                return;
            }
            localDescription = description;
            sdpObserver.onSetSuccess();
            if (NETWORK.putIfAbsent(address, this) == null) {
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                post(() -> {
                    observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 " + address + " typ host"));
                    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
                });
            }
            check();
        });
    }

    /** Each new stream named in the remote description arrives as a stream of its own tracks. */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            if (fragment(description) == null) {
                sdpObserver.onSetFailure("no ice-ufrag");
                return;
            }
            if (!move(description.type, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER, sdpObserver)) {
                return;
            }
            remoteDescription = description;
            sdpObserver.onSetSuccess();
            Map<String, MediaStream> streams = new LinkedHashMap<>();
            for (String line : description.description.split("\r\n")) {
                if (line.startsWith("a=msid:")) {
                    String[] ids = line.substring(7).split(" ");
                    streams.computeIfAbsent(ids[0], MediaStream::new).addTrack(new AudioTrack(ids[1]));
                }
            }
            for (MediaStream stream : streams.values()) {
                if (remoteStreams.add(stream.id)) {
                    observer.onAddStream(stream);
                }
            }
            check();
        });
    }

    /** Like the engine, a candidate that comes before the remote description is dropped. */
    public boolean addIceCandidate(IceCandidate candidate) {
        post(() -> {
            String[] parts = candidate.sdp.split(" ");
            if (remoteDescription != null && parts.length > 5) {
                remoteAddresses.add(parts[4] + " " + parts[5]);
                check();
            }
        });
        // True here even when the queued candidate is later dropped; the library's call returns
        // false when the candidate is not added.
        return true;
    }

    public void close() {
        signalingState = SignalingState.CLOSED;
        NETWORK.remove(address);
    }

    private void post(Runnable operation) {
        SIGNALING.execute(() -> {
            if (signalingState != SignalingState.CLOSED) {
                operation.run();
            }
        });
    }

    /** An offer is set from STABLE to the given state, an answer from the state back to STABLE. */
    private boolean move(SessionDescription.Type type, SignalingState offered, SignalingState answering, SdpObserver sdpObserver) {
        boolean offer = type == SessionDescription.Type.OFFER;
        if (signalingState != (offer ? SignalingState.STABLE : answering)) {
            sdpObserver.onSetFailure("wrong state: " + signalingState);
            return false;
        }
        signalingState = offer ? offered : SignalingState.STABLE;
        observer.onSignalingChange(signalingState);
        return true;
    }

    private String describe() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + address.hashCode() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\n" + UFRAG + ufrag + "\r\na=mid:0\r\n" + CODEC + "\r\n");
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("a=msid:").append(stream.id).append(' ').append(track.id).append("\r\n");
            }
        }
        return sdp.toString();
    }

    private static String fragment(SessionDescription description) {
        for (String line : description.description.split("\r\n")) {
            if (line.startsWith(UFRAG)) {
                return line.substring(UFRAG.length());
            }
        }
        return null;
    }

    /** The connectivity check of every candidate pair, run on the signaling thread. */
    private void check() {
        if (iceConnectionState == IceConnectionState.CONNECTED || localDescription == null
                || remoteDescription == null || remoteAddresses.isEmpty()) {
            return;
        }
        if (iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(iceConnectionState);
        }
        for (String remote : remoteAddresses) {
            PeerConnection peer = NETWORK.get(remote);
            if (peer != null && peer.ufrag.equals(fragment(remoteDescription)) && peer.remoteDescription != null
                    && ufrag.equals(fragment(peer.remoteDescription)) && peer.remoteAddresses.contains(address)) {
                connect();
                peer.connect();
                return;
            }
        }
    }

    /**
     * The default onStandardizedIceConnectionChange is never called here, though the library also
     * reports the ICE state through it.
     */
    private void connect() {
        if (iceConnectionState != IceConnectionState.CONNECTED) {
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
            observer.onConnectionChange(PeerConnectionState.CONNECTED);
        }
    }
}
