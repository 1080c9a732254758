// Stand-in for CameraX (see stubs/camerax/README.md): only the members the camera screen calls.
package androidx.camera.view.video;

import android.net.Uri;

public final class OutputFileResults {
    private final Uri savedUri;

    public OutputFileResults(Uri savedUri) {
        this.savedUri = savedUri;
    }

    public Uri getSavedUri() {
        return savedUri;
    }
}
