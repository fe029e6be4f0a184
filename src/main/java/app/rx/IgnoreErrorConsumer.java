package app.rx;

import android.util.Log;

import io.reactivex.functions.Consumer;
import rx.functions.Action1;

/**
 * Error handler that logs and otherwise ignores the error. Usable with both RxJava 2
 * (accept) and RxJava 1 (call); call forwards to accept, so overriding accept covers both.
 */
public class IgnoreErrorConsumer implements Consumer<Throwable>, Action1<Throwable> {
    private static final String TAG = "IgnoreErrorConsumer";

    @Override
    public void accept(Throwable throwable) {
        Log.w(TAG, "ignored error", throwable);
    }

    @Override
    public void call(Throwable throwable) {
        accept(throwable);
    }
}
