/*
 * Null-tolerant checks: null or whitespace-only strings count as blank, and null or empty
 * collections count as empty. nullToEmpty returns the given collection itself, or a new empty list
 * for null.
 */
package com.nordavik.app.utility;

import java.util.ArrayList;
import java.util.Collection;

public class CommonUtils {

    public static <T> Collection<T> nullToEmpty(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : collection;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
