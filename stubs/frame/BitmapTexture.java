// Stand-in for the GL filter library's BitmapTexture (not served): wraps a texture made from a
// bitmap (GlUtils.createTexture).
package frame;

import gl.GlUtils;

public class BitmapTexture implements Texture {

    private int textureId;

    public BitmapTexture(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public void release() {
        GlUtils.deleteTexture(textureId);
        textureId = 0;
    }
}
