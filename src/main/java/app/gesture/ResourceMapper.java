/*
 * Converts a Resource of one type into a Resource of another, calling transform only on success.
 */
package app.gesture;

import androidx.arch.core.util.Function;

import ads.resource.Resource;

public abstract class ResourceMapper<I, O> implements Function<Resource<I>, Resource<O>> {
    @Override
    public Resource<O> apply(Resource<I> input) {
        if (input.status == Resource.ResourceStatus.SUCCESS) {
            return Resource.success(transform(input.data));
        } else if (input.status == Resource.ResourceStatus.LOADING) {
            // Loading and error results carry null data; any status other than SUCCESS or LOADING
            // takes the error branch with the input's message.
            return Resource.loading(null);
        } else {
            return Resource.error(input.message, null);
        }
    }

    public abstract O transform(I sourceInput);
}
