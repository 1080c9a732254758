// Stand-in for CameraX (see stubs/camerax/README.md): only the members the camera screen calls.
package androidx.camera.core;

public final class CameraState {
    public enum Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

    private final Type type;

    public CameraState(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
