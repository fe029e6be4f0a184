package app.ui.capture;

/**
 * One option of the camera's more menu: its type (1 light/flash, 2 touch shooting, 3 timer, 4 blur,
 * 5 vignette, 6 settings), its starting icon and its title.
 */
public class MoreMenuItem {
    private final int type;
    private final int icon;
    private final String title;

    public MoreMenuItem(int type, int icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
