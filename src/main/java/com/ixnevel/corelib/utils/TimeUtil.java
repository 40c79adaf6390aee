/*
 * Formats durations as minutes and seconds.
 */
package com.ixnevel.corelib.utils;

import java.util.Locale;

public class TimeUtil {

    /** Seconds as mm:ss (fractions dropped), e.g. 95.6 -> "01:35". */
    public static String timeFormat(double seconds) {
        int total = (int) seconds;
        // Minutes are not capped: 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }
}
