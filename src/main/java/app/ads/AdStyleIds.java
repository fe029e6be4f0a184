/*
 * Holds a single integer style resource identifier for ads.
 */
package app.ads;

public final class AdStyleIds {
    public static final int adStyle = 2131099738;
}
