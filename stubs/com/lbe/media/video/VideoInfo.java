// Stand-in for com.lbe.media.video.VideoInfo (the com.lbe media library is not served): reads a
// clip's duration from the header line that the camera stand-in (app.camera.CameraController)
// and VideoEditor write, "video <duration>us".
package com.lbe.media.video;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class VideoInfo {

    private long durationUs;

    /** A missing or unreadable file has a duration of 0. */
    public VideoInfo(String path) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(path), StandardCharsets.UTF_8))) {
            String header = reader.readLine();
            if (header != null && header.startsWith("video ") && header.endsWith("us")) {
                durationUs = Long.parseLong(header.substring(6, header.length() - 2).trim());
            }
        } catch (IOException | NumberFormatException | NullPointerException e) {
            durationUs = 0L;
        }
    }

    public long getDurationUs() {
        return durationUs;
    }
}
