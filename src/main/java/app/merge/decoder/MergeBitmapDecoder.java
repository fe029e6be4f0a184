package app.merge.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.gallery.transform.GridMergeTransformation;
import app.util.list.InputStreamList;

/**
 * Decodes every stream of the list with the downsampler, applies the per-image transformation to
 * each bitmap and merges the results into one bitmap with the merge transformation.
 */
public class MergeBitmapDecoder implements ResourceDecoder<InputStreamList, Bitmap> {
    private final Downsampler downsampler;
    private final BitmapPool bitmapPool;
    private final DecodeFormat decodeFormat;
    private final Transformation<Bitmap> transformation;
    private final GridMergeTransformation mergeTransformation;

    public MergeBitmapDecoder(Downsampler downsampler, BitmapPool bitmapPool, DecodeFormat decodeFormat,
                              Transformation<Bitmap> transformation, GridMergeTransformation mergeTransformation) {
        this.downsampler = downsampler;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
        this.transformation = transformation;
        this.mergeTransformation = mergeTransformation;
    }

    @Override
    public Resource<Bitmap> decode(InputStreamList source, int width, int height) {
        List<Resource<Bitmap>> resources = new ArrayList<>(source.size());
        for (InputStream stream : source) {
            Bitmap bitmap = downsampler.decode(stream, bitmapPool, width, height, decodeFormat);
            Resource<Bitmap> decoded = BitmapResource.obtain(bitmap, bitmapPool);
            if (decoded == null) {
                continue;
            }
            Resource<Bitmap> transformed = transformation.transform(decoded, width, height);
            if (transformed != decoded) {
                decoded.recycle();
            }
            resources.add(transformed);
        }
        Resource<Bitmap> merged = mergeTransformation.transform(resources, width, height);
        // The cells are drawn into the merged bitmap; only a cell handed back as the result stays.
        Bitmap result = merged != null ? merged.get() : null;
        for (Resource<Bitmap> resource : resources) {
            if (resource.get() != result) {
                resource.recycle();
            }
        }
        return merged;
    }

    @Override
    public String getId() {
        return "MergeBitmapDecoder" + downsampler.getId() + decodeFormat.name()
                + transformation.getId() + mergeTransformation.getId();
    }
}
