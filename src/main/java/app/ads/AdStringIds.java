/*
 * Holds four integer string resource identifiers, named only by letter.
 */
package app.ads;

public final class AdStringIds {
    public static final int adStringA = 2131755179;
    public static final int adStringB = 2131755190;
    public static final int adStringC = 2131755320;
    public static final int adStringD = 2131755333;
}
