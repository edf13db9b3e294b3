package com.altedor.photofox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altedor.photofox.config.analytics.AnalyticsTracker;

import enlighten.photo.editor.rni.preset.room.photofox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsThroughTheApplicationWithEntriesBannerAndToken() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhotoFoxApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Take photo", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.linearTakePhoto)).getChildAt(0)).getText().toString());
        RelativeLayout banner = activity.findViewById(R.id.banner_container);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals(AnalyticsTracker.SHOW_MAIN_ADS_ID, ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg);
        assertEquals(36, ShadowLog.getLogsForTag("ContentValues").get(0).msg.length());
    }
}
