package model;

import android.graphics.drawable.Drawable;

/**
 * One app that can receive a share: the package and activity the intent is sent to, the label
 * shown under its icon, and an optional preset icon (null means the installed app icon is used).
 */
public class ShareTarget {
    private String packageName;
    private String activityName;
    private String label;
    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
