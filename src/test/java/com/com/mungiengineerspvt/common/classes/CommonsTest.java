/*
 * Checks the date helpers of Commons under Robolectric: a fixed conversion, today's date against
 * the JVM clock, and the form of the date-time string.
 */
package com.com.mungiengineerspvt.common.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {

    @Test
    public void datesComeFromTheDeviceClockAndConvertToAPattern() throws Exception {
        Commons common = new Commons(RuntimeEnvironment.getApplication());
        assertEquals("20260305", common.ConvertDateToString("05/03/2026", "yyyyMMdd"));
        // Today's dd/MM/yyyy string, converted to yyyyMMdd, must equal the JVM clock formatted
        // straight to yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), common.ConvertDateToString(common.GetDeviceDateString(), "yyyyMMdd"));
        String now = common.GetDeviceDateTimeString();
        // The date-time string must be today's date, one space, then two-digit hours, minutes and
        // seconds.
        assertTrue(now, now.matches(common.GetDeviceDateString() + " \\d\\d:\\d\\d:\\d\\d"));
    }
}
