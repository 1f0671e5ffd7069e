/*
 * Formats a millisecond position as clock text for the player.
 */
package com.iflytek.bla.utils;

import java.util.Locale;

/**
 * 播放时间的显示
 */
public class Utils {

    /**
     * 毫秒转为 "分:秒"，满一小时为 "时:分:秒"，如 75000 为 "01:15"
     */
    public String stringForTime(int timeMs) {
        // Negative input is clamped to 0, giving "00:00". Example: 3,725,000 ms is 3725 s, which
        // formats as "1:02:05".
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
