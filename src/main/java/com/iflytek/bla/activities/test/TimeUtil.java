/*
 * Formats a count of seconds as a zero-padded clock string for display.
 */
package com.iflytek.bla.activities.test;

public class TimeUtil {
    /**
     * 时间转换：秒转“时：分：秒”
     */
    public static String getTime(int time){
        String timer = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Under a minute the result is 00:SS, e.g. 7 gives 00:07 and 45 gives 00:45.
        if (time < 10) {
            timer = "00:0" + time;
        } else if (time < 60) {
            timer = "00:" + time;
        } else if (time < 3600) {
            minute = time / 60;
            second = time - minute * 60;
            String str1 = minute < 10 ? "0" + minute : minute + "";
            String str2 = second < 10 ? "0" + second : second + "";
            timer = str1 + ":" + str2;
        } else {
            // From an hour up, 3725 splits into 1 hour, 2 minutes, 5 seconds, giving 01:02:05.
            hour = time / 3600;
            minute = (time - hour * 3600) / 60;
            second = time - hour * 3600 - minute * 60;
            String str1 = hour < 10 ? "0" + hour : hour + "";
            String str2 = minute < 10 ? "0" + minute : minute + "";
            String str3 = second < 10 ? "0" + second : second + "";
            timer = str1 + ":" + str2 + ":" + str3;
        }
        return timer;
    }
}
