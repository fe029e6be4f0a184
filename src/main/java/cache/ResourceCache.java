package cache;

/**
 * The cache a {@link app.dispatch.RequestDispatcher} is built with. The dispatcher keeps it for the
 * requests it dispatches; nothing is read from it yet, so it declares no members.
 */
public interface ResourceCache {
}
