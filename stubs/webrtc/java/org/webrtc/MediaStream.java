// Stand-in for WebRTC's native media engine (it cannot load here): only the members the app calls.
// No audio or video flows and no cameras are reported.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    MediaStream() {
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean removeTrack(VideoTrack track) {
        return videoTracks.remove(track);
    }
}
