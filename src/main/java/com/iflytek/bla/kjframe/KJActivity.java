/*
 * Base activity that runs setRootView, then initData, then initWidget when it is created. The
 * hooks have empty defaults, so subclasses override only what they need. As a click listener it
 * forwards every click to widgetClick.
 */
package com.iflytek.bla.kjframe;

import android.os.Bundle;
import android.view.View;

import com.iflytek.bla.kjframe.ui.I_KJActivity;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

/**
 * Activity 基类：onCreate 中依次调用 setRootView()、initData()、initWidget()；
 * 作为点击监听时 onClick 交给 widgetClick
 */
public abstract class KJActivity extends RxFragmentActivity implements I_KJActivity, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootView();
		initData();
		initWidget();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void initDataFromThread() {
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
