// Stand-in for WebRTC's native media engine (it cannot load here): only the members the app calls.
// No audio or video flows and no cameras are reported.
package org.webrtc;

/** No candidates are gathered here, so none is ever reported. */
public class IceCandidate {
    public String sdpMid;
    public int sdpMLineIndex;
    public String sdp;
}
