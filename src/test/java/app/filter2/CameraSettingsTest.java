package app.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import start.AppTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(AppTestRunner.class)
public class CameraSettingsTest {

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void startsOnTheFrontCameraSwitchesAndPicksThePreviewSizeOfTheAspect() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraSettings settings = CameraSettings.getInstance();
        assertTrue(settings.isFrontFacing());

        settings.switchCamera();
        assertEquals(0, settings.getCameraId());
        assertFalse(settings.isFrontFacing());

        Camera camera = Camera.open();
        settings.setAspectMode(1);
        settings.chooseBestPreviewSize(Arrays.asList(camera.new Size(1920, 1080),
                camera.new Size(1280, 720), camera.new Size(960, 540), camera.new Size(1280, 960)));
        assertEquals(1280, settings.getPreviewWidth());
        assertEquals(720, settings.getPreviewHeight());
        assertEquals(1280, settings.getOrientedWidth());

        settings.setAspectMode(0);
        settings.chooseBestPreviewSize(Arrays.asList(camera.new Size(1280, 720), camera.new Size(640, 480)));
        assertEquals(640, settings.getPreviewWidth());
        assertEquals(480, settings.getPreviewHeight());
    }

    /** With no size of the aspect, the size nearest the 1280x720 target is chosen, not a small one. */
    @Test
    public void withoutASizeOfTheAspectTheNearestSizeIsChosen() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraSettings settings = CameraSettings.getInstance();
        Camera camera = Camera.open();
        settings.setAspectMode(1);
        settings.chooseBestPreviewSize(Arrays.asList(camera.new Size(1600, 1200),
                camera.new Size(1280, 768), camera.new Size(640, 480)));
        assertEquals(1280, settings.getPreviewWidth());
        assertEquals(768, settings.getPreviewHeight());
    }
}
