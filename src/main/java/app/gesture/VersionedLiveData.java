/*
 * LiveData of Resource values where each load carries a version number, so only the newest request
 * can publish. refresh increments the counter and passes the new value to the subclass's
 * loadAsync; the subclass reports back through setIfFresh with that same number. onActive and
 * tryLoad start a load when there is no value or the last one was an error.
 */
package app.gesture;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicInteger;

import ads.resource.Resource;

/**
 * @Description: 使用版本号来进行数据更新和请求，只能将当前的数据更新到当前的版本号中
 */
public abstract class VersionedLiveData<T> extends LiveData<Resource<T>> {
    /**
     * Atomic so the counter can be read from the thread that finishes a load.
     */
    private final AtomicInteger version = new AtomicInteger(0);

    @Override
    protected void onActive() {
        super.onActive();
        Resource<T> resource = getValue();
        // LiveData calls onActive when it gains an active observer; a success or loading value
        // already present is kept and no new request starts.
        if (resource == null || isError(resource)) {
            setValue(Resource.loading(getDefaultData()));
            refresh();
        }
    }

    public T getDefaultData() {
        return null;
    }

    /**
     * 启动请求，增加版本号
     */
    public void refresh() {
        loadAsync(version.incrementAndGet());
    }

    /**
     * 请求是否出错过，用于判断是否需要请求
     */
    public boolean isError(Resource<T> resource) {
        return resource.status == Resource.ResourceStatus.ERROR;
    }

    public boolean isStale(int versionAtStart) {
        int latest = version.get();
        return latest != versionAtStart;
    }

    /**
     * 请求是否是加载中
     */
    public boolean isLoading(Resource<T> resource) {
        return resource.status == Resource.ResourceStatus.LOADING;
    }

    public boolean tryLoad() {
        Resource<T> oldResource = getValue();
        if (oldResource == null || isError(oldResource)) {
            setValue(Resource.loading(getDefaultData()));
        }
        // A load starts unless the current value is LOADING, and a SUCCESS value stays in place
        // while refreshing. For example, after an error the value becomes loading and a request
        // starts, returning true; a second call while that request is pending returns false.
        boolean newLoad = !(oldResource != null && isLoading(oldResource));
        if (newLoad) {
            refresh();
        }
        return newLoad;
    }

    /**
     * 子类实现，将实际的请求数据逻辑移到这个方法中实现
     *
     * @param version 当前请求的版本号
     */
    public abstract void loadAsync(int version);

    public final void setIfFresh(Resource<T> resource, int versionAtStart) {
        // Example: two refresh calls give versions 1 and 2; when the result of load 1 arrives the
        // counter is 2, isStale(1) is true, and the value is left unchanged.
        if (!isStale(versionAtStart)) {
            // setValue must run on the main thread, so loaders finishing elsewhere have to switch
            // threads before calling setIfFresh.
            setValue(resource);
        } else {
            int latest = version.get();
            new StringBuilder().append("resource is expired,startVersion:").append(versionAtStart)
                    .append("  currentVersion:").append(latest);
        }
    }
}
