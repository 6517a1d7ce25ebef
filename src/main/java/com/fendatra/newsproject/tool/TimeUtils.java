/*
 * Turns an elapsed time into a relative label by whole minutes.
 */
package com.fendatra.newsproject.tool;

public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;

    // then 到 now 过了多久（毫秒）：刚刚、N分钟前、N小时前、N天前
    public static String getDistanceTime(long then, long now) {
        // Integer division rounds down: 9,000,000 ms is 150 minutes, and 150/60 gives 2 hours.
        long minutes = (now - then) / MINUTE;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
