// Stand-in for the support library's android.support.v4.app.FragmentActivity (not served), which Glide 3's API names.
package android.support.v4.app;

import android.app.Activity;

/**
 * Only the type, so that Glide 3's with(...) overloads resolve and its instanceof checks load;
 * no activity of the app extends it, so Glide takes its plain Activity path.
 */
public class FragmentActivity extends Activity {
}
