// Stand-in for the GL photo editor's callbacks (the native GL editor is not served).
package editor;

import android.graphics.Bitmap;

public interface PhotoEditorApi {

    /** Called after the editor has drawn a frame of the photo. */
    interface DrawListener {
        void onDrawFrame();
    }

    /** Receives the edited photo, at its full size, on the main thread (null if there was none). */
    interface SaveCallback {
        void onSaved(Bitmap bitmap);
    }
}
