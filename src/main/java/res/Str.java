package res;

import com.nordavik.app.R;

/**
 * The pay screens' strings under the names their code uses.
 */
public final class Str {
    public static final int ok = R.string.ok;

    private Str() {
    }
}
