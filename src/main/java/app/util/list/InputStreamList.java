/*
 * An ArrayList of InputStream values that can be created with an initial capacity.
 */
package app.util.list;

import java.io.InputStream;
import java.util.ArrayList;

public class InputStreamList extends ArrayList<InputStream> {
    public InputStreamList(int initialCapacity) {
        super(initialCapacity);
    }
}
