// Stand-in for CameraX (see stubs/camerax/README.md): only the members the camera screen calls.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
