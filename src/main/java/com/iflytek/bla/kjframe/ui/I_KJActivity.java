package com.iflytek.bla.kjframe.ui;

import android.view.View;

/**
 * interface for all activity<br>
 * you can only care these three way of code to build a leightweight project
 */
public interface I_KJActivity {

	/**
	 * Lifecycle state codes numbered 0 to 3, one distinct value for each state.
	 */
	public final static int DESTROY = 0;
	public final static int PAUSE = 1;
	public final static int STOP = 2;
	public final static int RESUME = 3;

	/**
	 * 1、set your layout resouce
	 */
	public void setRootView();

	/**
	 * 2、初始化view组件和views,采用注解❤️轻松解决findviewbyid
	 */
	public void initWidget();

	/**
	 * 3、初始化数据
	 */
	public void initData();

	/**
	 * 当您需要耗时操作时,比如查询数据库之类的,请使用此方法,在其中初始化完成后系统通过handler返回主线程
	 */
	public void initDataFromThread();

	/**
	 * 当用户点击非注解view时调用此方法
	 *
	 * @param v
	 */
	public void widgetClick(View v);

}
