package com.nordavik.app.modules.gallery.model;

import java.text.DateFormat;
import java.util.Date;

/**
 * Header of the media taken on one day in a photo list.
 */
public class DateSection {
    private final long dateMs;

    public DateSection(long dateMs) {
        this.dateMs = dateMs;
    }

    public long getDateMs() {
        return dateMs;
    }

    /**
     * The day in the default locale's medium form, e.g. "Jan 2, 2024".
     */
    public String getFormatedTitle() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(dateMs));
    }
}
