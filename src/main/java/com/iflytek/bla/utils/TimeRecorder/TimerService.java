package com.iflytek.bla.utils.TimeRecorder;

/**
 * 学习计时的共享状态：time 为 BLATimeRecorder 写入的已学时长，isShown 为学习界面是否在前台
 */
public class TimerService {

	public static String time;
	public static boolean isShown;
}
