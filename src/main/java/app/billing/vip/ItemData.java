/*
 * Holds one display row, made of a title, a subtitle and an icon drawable, assembled by the nested
 * Builder and read back through getters; there are no setters, so the values are fixed once
 * build() runs.
 */
package app.billing.vip;

import android.graphics.drawable.Drawable;

public class ItemData {
    private String title;
    private String subtitle;
    private Drawable icon;

    /**
     * Each setter returns the same builder for chaining; any field never set stays null and
     * reaches ItemData as null.
     */
    public static class Builder {
        private String title;
        private String subtitle;
        private Drawable icon;

        public ItemData build() {
            return new ItemData(this);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Copies the builder's current values, so later calls on that builder do not change this
     * instance.
     */
    public ItemData(Builder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.icon = builder.icon;
    }
}
