/*
 * Keeps one process-wide record of the camera in use (id, facing, sensor orientation) and the
 * preview size to ask it for. The constructor picks camera 1 when it can, else camera 0, and
 * openCamera or switchCamera later change the id and refresh facing and orientation from
 * Camera.getCameraInfo. The preview target starts at the default size for the aspect mode.
 * chooseBestPreviewSize then narrows it to a size the camera offers, so setAspectMode has to run
 * before that call. The oriented getters swap width and height according to the sensor
 * orientation.
 */
package app.filter2;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.Iterator;
import java.util.List;

public class CameraSettings {
    private final int cameraCount; //相机数量
    private int facing; //当前相机面向
    private int cameraId; //当前相机id
    private int orientation; //当前相机方向
    private int previewWidth;//预览宽度
    private int previewHeight;//预览高度
    private int aspectMode;   //预览的宽高比
    /**
     * Set once under the class lock in getInstance; volatile so the unlocked first check sees a
     * fully built object.
     */
    private static volatile CameraSettings instance; //单例
    private Point wideSize = new Point(1280,720);  //16:9预览尺寸
    private Point standardSize = new Point(1280,960); //4:3预览尺寸

    private CameraSettings(){
        this.previewWidth = wideSize.x;
        this.previewHeight = wideSize.y;
        this.aspectMode = 1;  //1表示16:9，其他为4:3
        this.cameraCount = Camera.getNumberOfCameras();
        // With one camera, openCamera(0) runs here and the openCamera(1) below is clamped back to
        // 0, so the result is still camera 0.
        if (cameraCount == 1) {
            openCamera(0);
        }
        // Camera 1 is preferred; if getCameraInfo fails for it, camera 0 is used instead.
        try {
            openCamera(1);
        } catch (Exception e) {
            openCamera(0);
        }
    }

    public static CameraSettings getInstance(){
        if (instance != null) {
            return instance;
        }
        synchronized (CameraSettings.class) {
            if (instance != null) {
                return instance;
            }
            instance = new CameraSettings();
        }
        return instance;
    }

    /**
     * Replaces the preview target with a supported size. The first pass takes the widest size
     * whose ratio equals the mode's exactly and whose width does not exceed the current target
     * width. For example, in 16:9 mode with target 1280x720 and sizes 1920x1080, 1280x720 and
     * 640x360, it picks 1280x720.
     */
    public void chooseBestPreviewSize(List<Camera.Size> sizes) {
        int ratioHeight;  //宽高比的高
        int ratioWidth;   //宽高比的宽
        if (this.aspectMode == 1) {
            ratioWidth = 16;
            ratioHeight = 9;
        } else {
            ratioWidth = 4;
            ratioHeight = 3;
        }

        int bestWidth = 0;
        int bestHeight = 0;
        Iterator<Camera.Size> iterator = sizes.iterator();

        while(iterator.hasNext()) {
            Camera.Size size = iterator.next();
            int width = size.width;
            int height = size.height;
            // Cross-multiplying keeps the ratio test in integers: 1280*9 equals 720*16 (11520),
            // but 1280x960 fails because 1280*9 = 11520 while 960*16 = 15360.
            if (width * ratioHeight == height * ratioWidth && width <= this.previewWidth && width > bestWidth) {
                bestWidth = width;
                bestHeight = height;
            }
        }

        if (bestWidth <= 0 || bestHeight <= 0) {
            Iterator<Camera.Size> fallbackIterator = sizes.iterator();

            while(fallbackIterator.hasNext()) {
                Camera.Size size = fallbackIterator.next();
                // The current best is measured against the target on every step. On the first step
                // best is 0x0, so its distance is previewWidth+previewHeight. Example: target
                // 1280x720 with 1280x960 (distance 240) and 1024x768 (256+48 = 304) ends on
                // 1280x960.
                int targetDistance = Math.abs(this.previewWidth - bestWidth) + Math.abs(this.previewHeight - bestHeight);
                int candidateDistance = Math.abs(size.width - this.previewWidth) + Math.abs(size.height - this.previewHeight);
                if (targetDistance > candidateDistance) {
                    bestWidth = size.width;
                    bestHeight = size.height;
                }

                // An exact match cannot be beaten, so scanning stops.
                if (candidateDistance == 0) {
                    break;
                }
            }

            // With an empty list the target becomes 0x0.
            this.previewWidth = bestWidth;
            this.previewHeight = bestHeight;
        } else {
            this.previewWidth = bestWidth;
            this.previewHeight = bestHeight;
        }
    }

    public int getCameraId() {
        return this.cameraId;
    }

    /**
     * Orientation 0 or 180 returns the preview height, 90 or 270 the width. With preview 1280x720,
     * orientation 90 gives oriented 1280x720, and orientation 0 gives 720x1280.
     */
    public int getOrientedWidth() {
        return this.orientation % 180 == 0 ? this.previewHeight : this.previewWidth;
    }

    public int getAspectMode() {
        return this.aspectMode;
    }

    public int getPreviewHeight() {
        return this.previewHeight;
    }

    public int getPreviewWidth() {
        return this.previewWidth;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getOrientedHeight() {
        return this.orientation % 180 == 0 ? this.previewWidth : this.previewHeight;
    }

    /**
     * 1 is Camera.CameraInfo.CAMERA_FACING_FRONT.
     */
    public boolean isFrontFacing() {
        return this.facing == 1;
    }

    public void switchCamera() {
        try {
            // Steps to the next id and wraps, e.g. with two cameras id 1 becomes 0. If
            // getCameraInfo throws, the error is printed and the previous camera's fields stay as
            // they were.
            int nextId = (this.cameraId + 1) % this.cameraCount;
            this.openCamera(nextId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openCamera(int id) {
        // Ids past the last camera fall back to 0. The fields change only after getCameraInfo
        // succeeds.
        if (id >= this.cameraCount) {
            id = 0;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        this.cameraId = id;
        this.facing = info.facing;
        this.orientation = info.orientation;
    }

    /**
     * Resets the target to the mode's default size, which chooseBestPreviewSize then uses as its
     * width ceiling; any mode other than 1 means 4:3.
     */
    public void setAspectMode(int mode) {
        this.aspectMode = mode;
        if (mode == 1) {
            this.previewWidth = this.wideSize.x;
            this.previewHeight = this.wideSize.y;
        } else {
            this.previewWidth = this.standardSize.x;
            this.previewHeight = this.standardSize.y;
        }
    }
}
