// Stand-in for the GL filter library's FrameTexture (not served): a frame a filter renders into
// that another filter then samples as a texture.
package frame;

public class FrameTexture extends Frame implements Texture {

    public FrameTexture(int width, int height) {
        super(width, height);
    }
}
