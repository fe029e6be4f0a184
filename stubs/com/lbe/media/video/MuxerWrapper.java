// Stand-in for com.lbe.media.video.MuxerWrapper (the com.lbe media library is not served): only
// its recording listener, which the camera stand-in (app.camera.CameraController) calls.
package com.lbe.media.video;

public class MuxerWrapper {

    /** Recording progress of one take; timeGap is the recorded time in microseconds. */
    public interface IRecordListener {
        void onRecordStart();

        void onRecordFrame(long timeGap);

        void onRecordStop(String path);
    }
}
