/*
 * An ArrayList of strings with a factory that copies an array and a toString that joins the
 * elements.
 */
package app.util.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class StringList extends ArrayList<String> {
    public StringList() {
    }

    public StringList(int initialCapacity) {
        super(initialCapacity);
    }

    public static StringList fromArray(String[] strings) {
        // A null or empty array gives an empty list; otherwise the list is sized to the array
        // before the copy.
        if (strings == null || strings.length <= 0) {
            return new StringList();
        }
        StringList list = new StringList(strings.length);
        list.addAll(Arrays.asList(strings));
        return list;
    }

    @Override
    public String toString() {
        // Joins the elements with no separator: ["a", "b"] gives "ab", an empty list gives an
        // empty string, and a null element adds "null".
        StringBuffer sb = new StringBuffer("");
        Iterator<String> it = this.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
        }
        return (sb.toString());
    }
}
