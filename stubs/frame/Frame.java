// Stand-in for the GL filter library's Frame (not served): an image of a given size that filters
// render into. It keeps two textures: a filter samples the front one and draws into the back one
// (begin), and end() makes what was drawn the front, so a filter can work on a frame in place.
package frame;

import android.opengl.GLES20;

import gl.GlUtils;

public class Frame {

    private final int width;
    private final int height;
    private final int framebuffer;
    private int front;
    private int back;

    public Frame(int width, int height) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        front = GlUtils.createTexture(width, height);
        back = GlUtils.createTexture(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTextureId() {
        return front;
    }

    public void begin() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, back, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    public void end() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int drawn = back;
        back = front;
        front = drawn;
    }

    public void release() {
        GlUtils.deleteTexture(front);
        GlUtils.deleteTexture(back);
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
    }
}
