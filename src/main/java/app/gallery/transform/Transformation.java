package app.gallery.transform;

import java.util.List;

import com.bumptech.glide.load.engine.Resource;

/**
 * Combines a list of loaded resources into a single resource.
 *
 * @param <T> The type of resource that will be transformed.
 */
public interface Transformation<T> {

    /**
     * @return a unique ID
     */
    String getId();

    /**
     * Returns a resource built from the given resources.
     *
     * @param resources the loaded resources
     * @param outWidth  the ideal width of the transformed resource
     * @param outHeight the ideal height of the transformed resource
     */
    Resource<T> transform(List<Resource<T>> resources, int outWidth, int outHeight);
}
