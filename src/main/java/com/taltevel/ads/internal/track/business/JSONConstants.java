package com.taltevel.ads.internal.track.business;

/**
 * Shared key names of the ad tracking events.
 */
public interface JSONConstants {
    String KEY_PAGE_ID = "page_id";
    String KEY_SOURCE = "source";
    String KEY_PLACEMENT_ID = "placement_id";
}
