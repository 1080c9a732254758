// Stand-in for CameraX (see stubs/camerax/README.md): only the members the camera screen calls.
package androidx.camera.view.video;

public interface OnVideoSavedCallback {
    int ERROR_RECORDING_FAILED = 2;

    void onVideoSaved(OutputFileResults outputFileResults);

    void onError(int videoCaptureError, String message, Throwable cause);
}
