/*
 * Contract for loading an ad object of type T: load takes a Bundle of ad parameters and reports
 * back through a callback that receives the same Bundle.
 */
package app.ads.loader;

import android.content.Context;
import android.os.Bundle;

import app.ads.AdException;

public interface AdLoader<T> {
    public interface LoadCallback<T> {
        void onLoaded(Bundle adInfo, T object);

        void onError(Bundle adInfo, AdException e);
    }

    public interface LoadListener<T> {
        void onSuccess(T object);

        void onFailure(T object);
    }

    void load(Context context, Bundle adInfo, LoadCallback<T> callback, LoadListener<T> listener);
}
