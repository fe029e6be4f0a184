/*
 * Holds one integer resource identifier for an ad animation.
 */
package app.ads;

public final class AdAnimIds {
    public static final int adAnimation = 2131820787;
}
