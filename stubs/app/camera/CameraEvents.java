// Stand-in for the camera engine's callback types (the native camera/GL renderer is not served).
package app.camera;

import android.graphics.Bitmap;

/** Callbacks of the camera stand-in (CameraController). */
public final class CameraEvents {

    private CameraEvents() {
    }

    /** Face tracking: the number of faces the effects follow changed. */
    public interface Listener {
        void onEffectCountChanged(int count);
    }

    /** A capture: the rendered frame, with filter, beauty and sticker applied. */
    public interface PhotoCallback {
        void onPhotoTaken(Bitmap bitmap);
    }
}
