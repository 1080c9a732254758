// Stand-in for WebRTC's native media engine (it cannot load here): only the members the app calls.
// No audio or video flows and no cameras are reported.
package org.webrtc;

import android.graphics.SurfaceTexture;

/** No frames come, so nothing is drawn. */
public class EglRenderer {
    public EglRenderer(String name) {
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
    }

    /** There is no render thread: the surface is gone at once. */
    public void releaseEglSurface(Runnable completionCallback) {
        completionCallback.run();
    }

    public void release() {
    }

    public void setMirror(boolean mirror) {
    }

    public void pauseVideo() {
    }

    public void disableFpsReduction() {
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
    }

    public void onFrame(VideoFrame frame) {
    }
}
