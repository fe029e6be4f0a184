package com.nordavik.app.utility;

/**
 * Two values that can be changed in place, e.g. running counts updated from a callback.
 */
public class Pair<F, S> {
    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
