package listener;

/**
 * Receives what a {@link app.dispatch.RequestDispatcher} delivers on the main thread. Nothing is
 * delivered yet, so it declares no members.
 */
public interface ResultListener {
}
