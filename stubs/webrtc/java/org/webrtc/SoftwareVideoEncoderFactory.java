// Stand-in for WebRTC's native media engine (it cannot load here): only the members the app calls.
// No audio or video flows and no cameras are reported.
package org.webrtc;

import java.util.Collections;

/** VP8 only, the codec the SDP offers. */
public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    private static final VideoCodecInfo VP8 = new VideoCodecInfo("VP8", Collections.emptyMap());

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return VP8.name.equals(info.name) ? new VideoEncoder() {
        } : null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[] { VP8 };
    }
}
