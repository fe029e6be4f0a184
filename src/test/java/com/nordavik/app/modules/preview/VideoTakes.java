package com.nordavik.app.modules.preview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.camera.CameraController;

/** A take recorded by the camera as the home screen records one, into VideoCache. */
final class VideoTakes {

    private VideoTakes() {
    }

    static String record(long ms) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        CameraController camera = new CameraController(new SurfaceView(context));
        camera.resumeCamera();
        String path = new File(context.getFilesDir(), "VideoCache/" + System.currentTimeMillis())
                .getAbsolutePath();
        camera.startVideo(null, path, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        camera.finishVideo();
        camera.release();
        return path;
    }
}
