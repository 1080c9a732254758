// Stand-in for WebRTC's native media engine (it cannot load here): only the members the app calls.
// No audio or video flows and no cameras are reported.
package org.webrtc;

import android.graphics.Point;
import android.view.View;

public class RendererCommon {
    public interface GlDrawer {
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType { SCALE_ASPECT_FILL }

    public static class VideoLayoutMeasure {
        /** Filling is the only scaling type. */
        public void setScalingType(ScalingType scalingType) {
        }

        /** Filling, the view takes the size its parent offers, or else the frame's. */
        public Point measure(int widthSpec, int heightSpec, int frameWidth, int frameHeight) {
            return new Point(View.getDefaultSize(frameWidth, widthSpec), View.getDefaultSize(frameHeight, heightSpec));
        }
    }
}
