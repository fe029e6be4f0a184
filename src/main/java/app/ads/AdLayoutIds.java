/*
 * Holds four integer layout resource identifiers for ad item, video, card and dialog views.
 */
package app.ads;

public final class AdLayoutIds {
    public static final int adItemLayout = 2131034190;
    public static final int adVideoLayout = 2131034191;
    public static final int adCardLayout = 2131034192;
    public static final int adDialogLayout = 2131034193;
}
