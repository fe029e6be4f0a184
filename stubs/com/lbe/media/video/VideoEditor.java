// Stand-in for com.lbe.media.video.VideoEditor (the com.lbe media library is not served): no
// encoding. edit() writes the output file from its inputs on a worker thread: a header
// "video <duration>us" (the cut length), a line recording the cut range, the music, its start and
// whether the clip's own sound is kept, then the recorded frames of the input and the bytes of the
// end clip resource.
package com.lbe.media.video;

import android.app.ActivityThread;
import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class VideoEditor {

    public interface IEditListener {
        void onStart();

        void onProgress(int value);

        void onComplete();
    }

    private final String videoPath;
    private final String musicPath;
    private final boolean keepVideoSound;
    private final String outputPath;
    private long musicFromUs;
    private int videoEndRes;
    private long fromUs;
    private long toUs;
    private IEditListener editListener;

    public VideoEditor(String videoPath, String musicPath, boolean keepVideoSound, String outputPath) {
        this.videoPath = videoPath;
        this.musicPath = musicPath;
        this.keepVideoSound = keepVideoSound;
        this.outputPath = outputPath;
    }

    public void setMusicFromUs(long musicFromUs) {
        this.musicFromUs = musicFromUs;
    }

    public void setVideoEndRes(int videoEndRes) {
        this.videoEndRes = videoEndRes;
    }

    public void setFromUs(long fromUs) {
        this.fromUs = fromUs;
    }

    public void setToUs(long toUs) {
        this.toUs = toUs;
    }

    public void setEditListener(IEditListener editListener) {
        this.editListener = editListener;
    }

    /** Renders on a worker thread; the listener is called from there. */
    public void edit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                render();
            }
        }, "VideoEditor").start();
    }

    private void render() {
        IEditListener listener = editListener;
        if (listener != null) {
            listener.onStart();
        }
        try {
            byte[] video = read(new FileInputStream(videoPath));
            int body = 0;
            while (body < video.length && video[body] != '\n') {
                body++;
            }
            File out = new File(outputPath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (OutputStream stream = new FileOutputStream(out)) {
                stream.write(("video " + (toUs - fromUs) + "us\n").getBytes(StandardCharsets.UTF_8));
                stream.write(("cut " + fromUs + "-" + toUs + "us music " + musicPath + " from "
                        + musicFromUs + "us sound " + keepVideoSound + " end " + videoEndRes + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                stream.write(video, Math.min(body + 1, video.length),
                        video.length - Math.min(body + 1, video.length));
                if (listener != null) {
                    listener.onProgress(50);
                }
                Application app = ActivityThread.currentApplication();
                if (videoEndRes != 0 && app != null) {
                    stream.write(read(app.getResources().openRawResource(videoEndRes)));
                }
            }
            if (listener != null) {
                listener.onProgress(100);
                listener.onComplete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
