/*
 * Checks the request counter kept in preferences under requestTimeRecord and lastRecordTime.
 * Opening the home screen resets a full count whose time is still within the interval, record then
 * counts up to four and stops, and a time one interval old counts as passed. The values are
 * written straight into preferences, so TimeRecorder starts from them and not from earlier
 * requests.
 */
package com.briterex.video.video;

import com.briterex.video.AppTest;
import com.briterex.video.TestHost;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.common.util.AnalyticsUtils;
import com.briterex.video.home.ui.MainHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The request count per interval: the home screen starts a new count while the last one is
 * within the interval, and at most 4 requests are counted.
 */
public class TimeRecorderTest extends AppTest {

    @Test
    public void homeStartsANewCountWithinTheIntervalAndFourAreCounted() {
        long hourAgo = System.currentTimeMillis() - 60 * 60 * 1000L;
        // Four counts an hour ago makes canRecord false before the home screen opens, so the later
        // reset to 0 can only come from opening it.
        PreferenceUtils.put("requestTimeRecord", 4);
        PreferenceUtils.put("lastRecordTime", hourAgo);
        assertFalse(TimeRecorder.getInstance().canRecord());

        Robolectric.buildActivity(MainHomeActivity.class).setup();
        // The reset is awaited rather than checked at once, because it is expected to happen some
        // time after the activity is set up.
        TestHost.waitFor(() -> PreferenceUtils.getInt("requestTimeRecord", -1) == 0);
        assertTrue(PreferenceUtils.getLong("lastRecordTime", 0) > hourAgo);

        TimeRecorder recorder = TimeRecorder.getInstance();
        // Five calls starting from 0: the fifth is expected to be dropped, which leaves 4.
        for (int i = 0; i < 5; i++) {
            recorder.record();
        }
        assertEquals(4, PreferenceUtils.getInt("requestTimeRecord", -1));
        assertFalse(recorder.canRecord());

        // A count older than the interval is left for the next one to replace.
        PreferenceUtils.put("lastRecordTime", System.currentTimeMillis() - AnalyticsUtils.RECORD_INTERVAL_MS);
        assertTrue(recorder.isIntervalPassed());
    }
}
