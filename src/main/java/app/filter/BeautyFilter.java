/*
 * Applies a color lookup table. lutFilter renders an asset bitmap into lutTexture using the tone
 * and intensity settings, and that texture becomes input 1 of colorFilter, the group's only
 * member. The table is rebuilt lazily on the next render after any adjustment, and init runs on
 * the first render if it has not run yet.
 */
package app.filter;

import android.graphics.Bitmap;

import bitmap.BitmapLoader;
import frame.Frame;
import frame.FrameTexture;
import frame.BitmapTexture;
import frame.Texture;
import gl.GlUtils;

public class BeautyFilter extends FilterGroup {

    private LutFilter lutFilter = new LutFilter();
    private ColorFilter colorFilter = new ColorFilter();
    private boolean lutDirty = true;
    private Texture sourceTexture = null;
    private FrameTexture lutTexture = null;

    public BeautyFilter() {
        lutFilter.setName("LutGenerator");
        colorFilter.setName("ColorFilter");
        colorFilter.setAlwaysActive(true);
        addFilter(colorFilter);
    }

    /**
     * Needs the textures created in init, so it runs only from init or from render, which calls
     * init first.
     */
    private void updateLut() {
        lutFilter.setInputTexture(0, sourceTexture);
        lutFilter.render(lutTexture);
        colorFilter.setInputTexture(1, lutTexture);
        lutDirty = false;
    }

    @Override
    public void release() {
        super.release();
        lutFilter.release();
        // Setting each texture to null after release lets a repeated release skip it.
        if (sourceTexture != null) {
            sourceTexture.release();
            sourceTexture = null;
        }
        if (lutTexture != null) {
            lutTexture.release();
            lutTexture = null;
        }
    }

    public void setAdjustment(int type, float value) {
        // Each listed type changes one LUT setting and marks the table for rebuild; other type
        // codes are ignored.
        switch (type) {
            case 8:
                lutFilter.setSecondaryTone(value);
                lutDirty = true;
                break;
            case 4:
                lutFilter.setIntensity(value);
                lutDirty = true;
                break;
            case 1:
                lutFilter.setPrimaryTone(value);
                lutDirty = true;
                break;
        }
    }

    @Override
    public void render(Frame frame) {
        if (!initialized) init();
        if (lutDirty) updateLut();
        super.render(frame);
    }

    @Override
    public void init() {
        super.init();
        lutFilter.init();
        Bitmap bitmap = BitmapLoader.loadAsset("beauty/beauty");
        lutTexture = new FrameTexture(bitmap.getWidth(), bitmap.getHeight());
        sourceTexture = new BitmapTexture(GlUtils.createTexture(bitmap));
        updateLut();
    }

    @Override
    public boolean isActive() {
        // The group runs only while lutFilter is active as well.
        return super.isActive() && lutFilter.isActive();
    }
}
