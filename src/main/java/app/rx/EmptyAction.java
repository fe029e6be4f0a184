package app.rx;

import io.reactivex.functions.Action;
import rx.functions.Action0;

/**
 * Completion action that does nothing unless call is overridden. Usable as an RxJava 2 Action
 * (run forwards to call) and as an RxJava 1 Action0.
 */
public class EmptyAction implements Action, Action0 {
    @Override
    public void run() {
        call();
    }

    @Override
    public void call() {
    }
}
