// Stand-in for the GL filter library's frame pool (not served): hands out a spare frame of a size,
// one kept per size and reused.
package frame;

import java.util.HashMap;
import java.util.Map;

public class FramePool {

    private final Map<Long, Frame> frames = new HashMap<>();

    public Frame obtain(int width, int height) {
        long key = ((long) width << 32) | (height & 0xffffffffL);
        Frame frame = frames.get(key);
        if (frame == null) {
            frame = new Frame(width, height);
            frames.put(key, frame);
        }
        return frame;
    }

    public void release() {
        for (Frame frame : frames.values()) {
            frame.release();
        }
        frames.clear();
    }
}
