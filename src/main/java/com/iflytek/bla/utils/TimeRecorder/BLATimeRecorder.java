/*
 * Counts learning time in seconds on a one-second Timer, skipping ticks while paused or while the
 * screen is locked. On each counted tick it notifies an optional listener, and it notifies again
 * at each upload period and after a stretch with no user operation, when it also pauses itself.
 * The count lives in a static field that secToTime formats for TimerService, and upload sends it
 * with the current user through BaseModule. getInstance hands out one shared instance, start
 * begins ticking and resumeOperation restarts counting after an idle pause. init separately starts
 * a 30-second check timer and registers the screen receivers that destroy removes.
 */
package com.iflytek.bla.utils.TimeRecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 到达一定时间上报学习时长
 */
public class BLATimeRecorder
{
	/**
	 * Starts at -1 so the first counted tick, which runs at once, gives 0; the period checks skip
	 * 0. It is static so secToTime can read it without an instance.
	 */
	private static int          time                             = -1;
	private static BLATimeRecorder instance                         = null;
	private static Context      applicationContext               = null;
	private String              TAG                              = "BLATimeRecorder";
	/** 操作检测计时 */
	private int                 operationCheckTime               = -1;
	/**	上报周期(毫秒) */
	private int                 uploadPeriod                     = 60000;		//60*1000;
	/** 无操作暂停计时 */
	private int                 stopCountPeriod                  = 600000;		//10*60*1000;
	/** 监测上报周期(毫秒) */
	private int                 uploadCyclePeriod                = 30000;		//30*1000;
	
	private boolean             pauseFlag                        = false;
	private boolean             islockScreen                     = false;
	private Timer               timer                            = null;
	private TimerTask           timerTask                        = null;
	private Timer               uploadTimer                      = null;
	private TimerTask           uploadTimerTask                  = null;
	private BaseModule          baseModule						 = new BaseModule(null);
	
	
	
	
	
	public static BLATimeRecorder getInstance(Context context)
	{
		// Refreshed on every call, even when the instance already exists.
		applicationContext = context.getApplicationContext();
		if (instance == null)
		{
			instance = new BLATimeRecorder();
		}
		return instance;
	}
	
	public void start()
	{		
		// Cancels any earlier tick task so that repeated starts never run two counters; stop sets
		// pauseFlag to true, so it is cleared again on the next line.
		stop();
		pauseFlag = false;
		time = -1;
		operationCheckTime = -1;
		
		BLALog.i(TAG + ".start", "==开始计时==");	
		timer = new Timer();
		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{			
				count();
			}
		};
		// The first tick runs with no delay, then once every 1000 ms on the Timer's own thread, so
		// listener callbacks arrive off the main thread.
		timer.schedule(timerTask, 0, 1000);
	}
	
	/**
	 * 计时
	 */
	private void count()
	{
		// A pause is checked before the lock; in both cases the tick is logged but nothing is
		// counted.
		if (pauseFlag)
		{
			BLALog.i(TAG + ".count", "==目前正处于暂停计时：" + time + "==");	
		}
		else if(islockScreen)
		{
			BLALog.i(TAG + ".count", "==目前正处于锁屏：" + time + "==");	
		}
		else
		{
			time++;
			operationCheckTime++;
			BLALog.i(TAG + ".count", "==计时：" + time + "==");	
			if (this.listener != null)
			{
				listener.timeRecorderDidCount();
			}

			// 达到周期
			if (time % (uploadPeriod / 1000) == 0 && time != 0)
			{
				BLALog.i(TAG + ".count", "==" + time + " reached period " + uploadPeriod / 1000 + "==");

				if (listener != null)
				{
					listener.timeRecorderDidPeriod();
				}
			}
			
			// 超过10分钟没有操作，暂停计时
			if (operationCheckTime % (stopCountPeriod / 1000) == 0 && operationCheckTime != 0)
			{
				BLALog.i(TAG + ".count", "==" + operationCheckTime + " timeout " + stopCountPeriod / 1000 + "==");

				if (listener != null)
				{
					listener.timeRecorderDidTimeout();
				}
				BLALog.i(TAG + ".count", "==超过" + (stopCountPeriod / 1000) + "秒没有操作，应该暂停计时==");
				operationCheckTime = -1;
				pause();
			}
			TimerService.time = secToTime();
		}
	}
	
	public boolean isPause()
	{
		return pauseFlag;
	}
	
	private void stopAndReset()
	{
		stop();
		reset();
	}
	
	/**
	 * The count in time is kept, so upload after stop still sends it, which stopAndUpload relies
	 * on.
	 */
	public void stop()
	{
		BLALog.i(TAG + ".stop", "==停止计时==");
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		pauseFlag = true;
	}
	
	public void pause()
	{
		BLALog.i(TAG + ".pause", "==暂停计时==");
		pauseFlag = true;
	}
	
	public void resume()
	{
		BLALog.i(TAG + ".resume", "==恢复计时==");
		pauseFlag = false;
	}
	
	
	/**
	 * Nothing is sent when there is no user. The count may still be -1 or 0 if no tick was
	 * counted, and the countPointAndTime result is only logged.
	 */
	public void upload(String model)
	{
		BlpAppUser user = BLAApplication.getUser_2();
		if (user != null) {
			int data =  baseModule.countPointAndTime(user.getId(),model,time);
			Log.e("lllll","" + data);
			baseModule.uploadLearningTime(model,user.getToken(),user.getId(),user.getOrgid(),time);
		}
	}

	/**
	 * 停止计时并且上报时间
	 * @param model 模块
	 */
	public void stopAndUpload(String model)
	{
		stop();
		upload(model);
	}
	
	/**
	 * Clears only the learned seconds; operationCheckTime and the Timer are left as they are.
	 */
	public void reset()
	{
		time = -1;
	}
	
	/**
	 * 当前已经学习时长（单位：秒）
	 */
	public int getTime()
	{
		return time;
	}
	
	public void setTime(int lrarnTime)
	{
		// The next counted tick increments from this value, and the period check then runs against
		// it.
		time = lrarnTime;
	}
	
	
	/**
	 * 设置记录的计时周期（毫秒）
	 */
	public void setUploadPeriod(int period)
	{
		uploadPeriod = period;
	}
	
	/**
	 * 恢复用户没有操作才暂停的计时 (将操作计时归零 停止暂停)
	 */
	public void resumeOperation()
	{
		//将用户操作时间点置零
		operationCheckTime = -1;
		this.resume();	
	}
	
	/**
	 * 启动上报检测定时器并注册屏幕监听
	 */
	public void init(){
		// Any earlier check timer is cancelled first so that repeated init calls leave only one
		// running.
		if (uploadTimer!=null){
			uploadTimer.cancel();
		}
		if (uploadTimerTask!=null){
			uploadTimerTask.cancel();
		}
		uploadTimer  = new Timer();
		uploadTimerTask = new TimerTask() {
			@Override
			public void run() {
				doUpload();
			}
		};
		uploadTimer.schedule(uploadTimerTask,0,uploadCyclePeriod);

		// The same receiver is registered once for each of three filters; the single unregister
		// call in destroy removes it for all of them.
		BLAApplication.getApplication().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		BLAApplication.getApplication().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		BLAApplication.getApplication().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}
	
	public void destroy(){
		try {
			// The catch lets destroy run even when init never registered the receiver.
			BLAApplication.getApplication().unregisterReceiver(screenReceiver);
		} catch (IllegalArgumentException e) {
			// 未注册过屏幕监听
		}
	}

	/**
	 * 检测是否有未上报的学习时间
	 */
	private void doUpload(){
		BLALog.i(TAG+".doUpload","==检测是否有未上报的学习时间==");
	}

	/**
	 * 屏幕监听器
	 */
	private BroadcastReceiver screenReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
				BLALog.i(TAG, "==屏幕变亮了==");
			}
			if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
				BLALog.i(TAG, "==屏幕变黑了==");
				islockScreen = true;
			}
			if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
				BLALog.i(TAG, "==解除锁屏了==");
				islockScreen = false;
			}
		}
	};
	
	/**
	 * 计时监听接口
	 */
	public interface BLATimeRecorderListener
	{
		
		/**
		 * 计时
		 */
		public void timeRecorderDidCount();
		
		/**
		 * 到学习检测周期
		 */
		public void timeRecorderDidPeriod();
		
		/**
		 * 一段时间无操作，暂停计时
		 */
		public void timeRecorderDidTimeout();
	}
	
	/**
	 * Example: 75 gives "01:15" and 3725 gives minute 62, hour 1, minute 2 and seconds
	 * 3725-3600-120=5, so "01:02:05". The hour field appears only from one hour on, values of 0 or
	 * less give "00:00", and more than 99 hours gives "99:59:59".
	 */
	public static String secToTime()
	{
		String time_ = "";
		if (time <= 0)
		{
			time_ = "00:00";
		}
		else
		{
			int minute = time / 60;
			int seconds;
			if (minute < 60)
			{
				seconds = time % 60;
				time_ = unitFormat(minute) + ":" + unitFormat(seconds);

			}
			else
			{
				int hour = minute / 60;
				if(hour > 99)
					return "99:59:59";
				minute = minute % 60;
				seconds = time - hour * 3600 - minute * 60;
				time_ = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(seconds);
			}
		}
		return time_;
	}
	
	public static String unitFormat(int i)
	{
		String retStr = null;
		// Pads 0 to 9 to two digits; negative values and values from 10 up are returned as they
		// are.
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
	
	/**
	 * While null, count makes no callbacks, since each one is null-checked.
	 */
	private BLATimeRecorderListener listener = null;
	
	
	/**
	 * 设置计时监听器
	 */
	public void setTimeRecorderListener(BLATimeRecorderListener listener)
	{
		this.listener = listener;
	}


}
