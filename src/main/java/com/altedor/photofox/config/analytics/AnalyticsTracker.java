package com.altedor.photofox.config.analytics;

import android.util.Log;

/**
 * Tracks the ad events; no analytics service is called, the event is logged.
 */
public class AnalyticsTracker {
    public static final String SHOW_MAIN_ADS_ID = "show_main_ads";
    public static final String CLICK_MAIN_ADS_ID = "click_main_ads";
    public static final String SHOW_AFTER_EDIT_IMAGE_ADS_ID = "show_after_edit_image_ads";
    public static final String CLICK_AFTER_EDIT_IMAGE_ADS_ID = "click_after_edit_image_ads";

    public static void trackEvent(String eventId) {
        Log.i("AnalyticsTracker", eventId);
    }
}
