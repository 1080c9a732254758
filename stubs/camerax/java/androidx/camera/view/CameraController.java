// Stand-in for CameraX (see stubs/camerax/README.md): only the members the camera screen calls.
package androidx.camera.view;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.video.OnVideoSavedCallback;
import androidx.camera.view.video.OutputFileOptions;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * A controller for a device without cameras: it finds no lens and no camera info, and every
 * capture ends in the callback's onError.
 */
public abstract class CameraController {
    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_ANALYSIS = 2;
    public static final int VIDEO_CAPTURE = 4;

    /**
     * CameraX enables image capture and image analysis by default, but this stub starts with image
     * capture alone.
     */
    private int enabledUseCases = IMAGE_CAPTURE;
    private OutputSize imageCaptureTargetSize;
    private int imageCaptureFlashMode = ImageCapture.FLASH_MODE_OFF;
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

    CameraController(Context context) {
    }

    /**
     * This future is already complete here, whereas CameraX completes it only once the camera
     * provider is ready.
     */
    public ListenableFuture<Void> getInitializationFuture() {
        return Futures.immediateFuture(null);
    }

    public void setEnabledUseCases(int useCases) {
        enabledUseCases = useCases;
    }

    public int getEnabledUseCases() {
        return enabledUseCases;
    }

    public OutputSize getImageCaptureTargetSize() {
        return imageCaptureTargetSize;
    }

    public void setImageCaptureTargetSize(OutputSize targetSize) {
        imageCaptureTargetSize = targetSize;
    }

    public int getImageCaptureFlashMode() {
        return imageCaptureFlashMode;
    }

    public void setImageCaptureFlashMode(int flashMode) {
        imageCaptureFlashMode = flashMode;
    }

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public void setCameraSelector(CameraSelector cameraSelector) {
        this.cameraSelector = cameraSelector;
    }

    /** No camera is open, so there is no camera info. */
    public CameraInfo getCameraInfo() {
        return null;
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        return false;
    }

    public void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        executor.execute(() -> callback.onError(
                new ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED, "No camera on this device", null)));
    }

    /**
     * The call is ignored here, whereas CameraX returns a future and turns the torch on or off.
     */
    public void enableTorch(boolean torchEnabled) {
    }

    public void startRecording(OutputFileOptions outputFileOptions, Executor executor, OnVideoSavedCallback callback) {
        executor.execute(() -> callback.onError(
                OnVideoSavedCallback.ERROR_RECORDING_FAILED, "No camera on this device", null));
    }

    public void stopRecording() {
    }

    public static final class OutputSize {
        private final int aspectRatio;

        public OutputSize(int aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public int getAspectRatio() {
            return aspectRatio;
        }
    }
}
