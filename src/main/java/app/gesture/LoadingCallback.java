/*
 * Turns resource callbacks into LoadingLayout states: loading, error, empty or content. On
 * success, the subclass's isEmpty picks the branch; the layout is switched first, then onEmpty or
 * onNonEmpty runs. A null layout skips only the view updates.
 */
package app.gesture;

import ads.resource.Resource;

import com.nordavik.app.widgets.LoadingLayout;

public abstract class LoadingCallback<T> implements Resource.ResourceCallback<T> {
    public LoadingLayout loadingLayout;

    public LoadingCallback(LoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    /**
     * Empty by default; subclasses override it to react to empty results.
     */
    public void onEmpty() {
    }

    @Override
    public void onError(String message) {
        if (loadingLayout != null) {
            loadingLayout.showError();
        }
    }

    @Override
    public void onSuccess(T data) {
        if (isEmpty(data)) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            onEmpty();
        } else {
            if (loadingLayout != null) {
                loadingLayout.showContent();
            }
            onNonEmpty(data);
        }
    }

    public abstract void onNonEmpty(T data);

    public abstract boolean isEmpty(T data);
}
