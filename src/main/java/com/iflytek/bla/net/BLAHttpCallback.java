package com.iflytek.bla.net;

import android.os.Handler;

import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.kjframe.http.HttpCallBack;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.vo.net.base.BLAError;

import org.json.JSONObject;

/**
 * 业务接口的回调：onSuccess 读出回复信封 {"ret":int,"err":String}（ret 0 为成功）。
 * ret 为登录失效码（BLANetErrorCode -11 到 -14）时拦截：isIntercept() 为 true，隐藏 loading，
 * 发 RxBus 6001（内容为该码），由 BLABaseActivity 弹出重新登录框；子类不再处理业务数据。
 * isShowErr 为 true 时，请求失败（onFailure）经 handler 报给 view。
 */
public class BLAHttpCallback extends HttpCallBack {

	/**
	 * 回复不是 JSON 或没有 ret 时 getRet() 的值
	 */
	private static final int PARSE_ERR = -777;

	private Handler handler;
	private BaseView baseView;
	private boolean isShowErr;

	private int ret = PARSE_ERR;
	private String err = "";
	private boolean intercept = false;

	/**
	 * @param handler 向 view 回报用的 handler，可为 null
	 * @param baseView 可为 null
	 * @param isShowErr 请求失败时是否在 view 上显示错误
	 */
	public BLAHttpCallback(Handler handler, BaseView baseView, boolean isShowErr) {
		this.handler = handler;
		this.baseView = baseView;
		this.isShowErr = isShowErr;
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		intercept = false;
		try {
			JSONObject json = new JSONObject(t);
			ret = json.optInt("ret", PARSE_ERR);
			err = json.optString("err", "");
		} catch (Exception e) {
			ret = PARSE_ERR;
			err = "网络处理异常";
		}
		if (ret == BLANetErrorCode.STATUS_TOKEN_CODE_MISSING
				|| ret == BLANetErrorCode.STATUS_TOKEN_CODE_EXPIRED
				|| ret == BLANetErrorCode.STATUS_TOKEN_CODE_OTHER
				|| ret == BLANetErrorCode.STATUS_TOKEN_CODE_NOVALID) {
			intercept = true;
			if (handler != null && baseView != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						baseView.hideLoading();
					}
				});
			}
			RxBus.getInstance().send(BLAEvents.MSG_TOKEN_FAIL, ret);
		}
	}

	@Override
	public void onFailure(final int errorNo, final String strMsg) {
		super.onFailure(errorNo, strMsg);
		if (isShowErr && handler != null && baseView != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					baseView.hideLoading();
					baseView.showError(new BLAError(errorNo, strMsg));
				}
			});
		}
	}

	public int getRet() {
		return ret;
	}

	public String getErr() {
		return err;
	}

	/**
	 * @return 回复已被本类处理（登录失效），子类不应再处理
	 */
	public boolean isIntercept() {
		return intercept;
	}
}
