// Stand-in for CameraX (see stubs/camerax/README.md): only the members the camera screen calls.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
