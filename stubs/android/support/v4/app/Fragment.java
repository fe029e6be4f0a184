// Stand-in for the support library's android.support.v4.app.Fragment (not served), which Glide 3's API names.
package android.support.v4.app;

/**
 * Only the type, so that calls among Glide 3's with(...) overloads resolve; the app has no
 * support-library fragments, so Glide never reaches it.
 */
public class Fragment {
}
