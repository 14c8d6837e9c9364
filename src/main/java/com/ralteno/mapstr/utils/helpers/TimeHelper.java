/*
 * Formats a duration in seconds as day, hour and minute counts with lowercase unit labels.
 */
package com.ralteno.mapstr.utils.helpers;

import java.util.concurrent.TimeUnit;

public class TimeHelper {

    public static final long SECONDS_IN_A_MINUTE = 60;
    public static final long SECONDS_IN_AN_HOUR = 3600;
    public static final long SECONDS_IN_DAY = 86400;

    public static String getSimpleDuration(long duration) {

        String dayLabel = " " + TimeUnit.DAYS.toString().toLowerCase() + " ";
        String hourLabel = " " + TimeUnit.HOURS.toString().toLowerCase() + " ";
        String minuteLabel = " " + TimeUnit.MINUTES.toString().toLowerCase() + " ";

        long days = duration / SECONDS_IN_DAY;
        long hours = (duration % SECONDS_IN_DAY) / SECONDS_IN_AN_HOUR;
        long minutes = (duration % SECONDS_IN_AN_HOUR) / SECONDS_IN_A_MINUTE;
        StringBuilder sb = new StringBuilder();
        if (days != 0) sb.append(days).append(dayLabel);
        if (hours != 0) sb.append(hours).append(hourLabel);
        // Minutes appear only when there are no days, and other zero parts are skipped, so 90061
        // gives "1 days 1 hours " while 3660 gives "1 hours 1 minutes ".
        if (days == 0) sb.append(minutes).append(minuteLabel);
        return sb.toString();
    }
}
