/*
 * Pairs a status with optional data and an optional message, built through the success, error and
 * loading factories. dispatch routes a Resource to the matching callback method by status. Value
 * equality covers all three fields, so two resources with the same status, message and data
 * compare equal.
 */
package ads.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A generic class that can provide a resource with its loading status.
 */
public class Resource<T> {
    public final ResourceStatus status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    public Resource(ResourceStatus status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(ResourceStatus.SUCCESS, data, null);
    }

    /**
     * Data is kept alongside the error message, although dispatch passes only the message to
     * onError.
     */
    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(ResourceStatus.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(ResourceStatus.LOADING, data, null);
    }

    /**
     * Success hands over the data, loading passes nothing, and error passes only the message; the
     * callback must not be null.
     */
    public static <T> void dispatch(@NonNull Resource<T> resource, ResourceCallback<T> callback) {
        switch (resource.status) {
            case SUCCESS:
                callback.onSuccess(resource.data);
                break;
            case LOADING:
                callback.onLoading();
                break;
            case ERROR:
                callback.onError(resource.message);
                break;
        }
    }

    public enum ResourceStatus {SUCCESS, ERROR, LOADING}

    /**
     * Compares status, then message, then data, treating two nulls as equal; hashCode combines the
     * same three fields so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) {
            return false;
        }
        if (message != null ? !message.equals(resource.message) : resource.message != null) {
            return false;
        }
        return data != null ? data.equals(resource.data) : resource.data == null;

    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One method per status, matching the branches in dispatch.
     */
    public interface ResourceCallback<T> {
        void onSuccess(@Nullable T data);

        void onError(@Nullable String msg);

        void onLoading();
    }
}
