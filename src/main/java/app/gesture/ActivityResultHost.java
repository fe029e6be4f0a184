/*
 * Contract for a host that takes activity results by request code and supplies a
 * SharedElementCallback.
 */
package app.gesture;

import android.content.Intent;

import androidx.core.app.SharedElementCallback;

public interface ActivityResultHost {
    /**
     * 处理activity result
     */
    void handleActivityResult(int requestCode, Intent data);

    SharedElementCallback getResultLauncher();
}
