// Stand-in for WebRTC's native media engine (it cannot load here): only the members the app calls.
// No audio or video flows and no cameras are reported.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Makes SDP from the tracks of its streams and keeps the descriptions it is given; once both are
 * set, the ICE connection is reported CONNECTED. An offer has an audio m-line (opus) for an audio
 * track and a video m-line (VP8) for a video track; an answer has one for each kind the offer has,
 * recvonly where it holds no track of that kind. Each m-line has port 9 and an a=rtcp: line; lines
 * end in CRLF. A remote description with video gives one stream holding one video track.
 * Callbacks come in order from the connection's own thread.
 */
public class PeerConnection {
    private static final Pattern AUDIO = Pattern.compile("(?m)^m=audio ");
    private static final Pattern VIDEO = Pattern.compile("(?m)^m=video ");

    public enum SdpSemantics { PLAN_B }

    public enum IceTransportsType { ALL }

    public enum IceConnectionState { CONNECTED }

    public enum IceGatheringState {}

    public enum SignalingState {}

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
        }

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }
    }

    public static class IceServer {
        final String url;
        final String username;
        final String password;

        IceServer(String url, String username, String password) {
            this.url = url;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(url, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        final List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final List<MediaStream> streams = new ArrayList<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PeerConnection");
        thread.setDaemon(true);
        return thread;
    });
    private final long sessionId = System.nanoTime();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile boolean connected;
    private volatile boolean disposed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return streams.add(stream);
    }

    /**
     * The constraints are ignored in this stub, unlike WebRTC, where entries such as
     * OfferToReceiveVideo add a receive-only m-line even when no local track of that kind exists.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                sdp(hasTrack(false), hasTrack(true), hasTrack(false), hasTrack(true)))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> {
            SessionDescription offer = remoteDescription;
            if (offer == null) {
                sdpObserver.onCreateFailure("No remote offer");
                return;
            }
            String text = offer.description;
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    sdp(AUDIO.matcher(text).find(), VIDEO.matcher(text).find(), hasTrack(false), hasTrack(true))));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        run(() -> {
            localDescription = description;
            sdpObserver.onSetSuccess();
            connectOnceBothSet();
        });
    }

    /**
     * The description is neither parsed nor checked here, so onSetFailure is never called, unlike
     * WebRTC; each call with video gives a new stream, even if the same description is set again.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        run(() -> {
            remoteDescription = description;
            if (VIDEO.matcher(description.description).find()) {
                MediaStream stream = new MediaStream();
                stream.addTrack(new VideoTrack());
                observer.onAddStream(stream);
            }
            sdpObserver.onSetSuccess();
            connectOnceBothSet();
        });
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void dispose() {
        disposed = true;
        thread.shutdown();
    }

    /**
     * No candidates are gathered or checked in this stub, unlike WebRTC: onIceCandidate never
     * fires and CONNECTED is the only state ever reported.
     */
    private void connectOnceBothSet() {
        if (localDescription != null && remoteDescription != null && !connected) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    private void run(Runnable task) {
        thread.execute(() -> {
            if (!disposed) {
                task.run();
            }
        });
    }

    private boolean hasTrack(boolean video) {
        for (MediaStream stream : streams) {
            if (!(video ? stream.videoTracks : stream.audioTracks).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike WebRTC's, this SDP carries no ICE credentials or DTLS fingerprint and uses the plain
     * RTP/AVP profile.
     */
    private String sdp(boolean audio, boolean video, boolean sendAudio, boolean sendVideo) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (audio) {
            media(sdp, "audio", "111 opus/48000/2", sendAudio);
        }
        if (video) {
            media(sdp, "video", "96 VP8/90000", sendVideo);
        }
        return sdp.toString();
    }

    private static void media(StringBuilder sdp, String kind, String rtpmap, boolean send) {
        sdp.append("m=").append(kind).append(" 9 RTP/AVP ").append(rtpmap, 0, rtpmap.indexOf(' ')).append("\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=rtcp:9 IN IP4 0.0.0.0\r\n")
                .append("a=mid:").append(kind).append("\r\n")
                .append(send ? "a=sendrecv" : "a=recvonly").append("\r\n")
                .append("a=rtpmap:").append(rtpmap).append("\r\n");
    }
}
