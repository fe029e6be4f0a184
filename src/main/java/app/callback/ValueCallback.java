package app.callback;

/**
 * Callback that receives a value.
 */
public interface ValueCallback<T> {
    /**
     * Called with a value.
     */
    void accept(T emitter);
}
