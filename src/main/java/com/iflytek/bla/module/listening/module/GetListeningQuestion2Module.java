/*
 * Fetches the second set of listening questions. It follows the same flow as set 1 but posts to
 * the GetListen2 endpoint. The credentials and MAC code are sent from a worker thread. A getRet()
 * of 0 leads to parsing into a ListeningQuesitonBean. The outcome is reported through a
 * GetListeningQuestion1View after the loading indicator on baseView is hidden. Every view call is
 * posted to handler. If there is no network, the only reaction is an error message on baseView.
 */
package com.iflytek.bla.module.listening.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.listening.view.GetListeningQuestion1View;
import com.iflytek.bla.module.listening.view.ListeningQuesitonBean;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * description: 获取听力练习
 */
public class GetListeningQuestion2Module extends BaseModule {
    /**
     * Shares the GetListeningQuestion1View type with the set-1 module, so one screen can receive
     * either set through the same getQuestionSucce and getQuestionFualure methods.
     */
    private GetListeningQuestion1View getListeningQuestion1View;
    /**
     * Kept for hideLoading and showError in the posted runnables and passed to each
     * BLAHttpCallback.
     */
    private BaseView baseView;

    public GetListeningQuestion2Module(GetListeningQuestion1View getListeningQuestion1View, BaseView baseView) {
        super(baseView);
        this.getListeningQuestion1View = getListeningQuestion1View;
        this.baseView = baseView;
    }

    /**
     * Asynchronous; nothing is returned and the caller learns the result only through the view
     * callbacks.
     */
    public void getListeningQuestion2(final String useId, final String token) {
        if (hasNet(true)) {
            // A fresh thread is started per call, so overlapping calls send independent requests
            // whose results may reach the view in either order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        HttpManager.post("/app/V1/APP/Question/GetListen2.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                // Both log lines write the full response body before the base
                                // callback runs, so they appear even for intercepted replies.
                                Log.e("TTTAAAGGG2", t);
                                Log.e("chengxiaocai", "服务器端成功返回。。。" + t);
                                super.onSuccess(t);
                                // An intercepted reply ends here silently: loading is not hidden
                                // by this method and neither view callback fires.
                                if (!isIntercept()) {
                                    try {
                                        // Any non-zero return code is treated as failure without
                                        // parsing the body.
                                        if (getRet() == 0) {
                                            Gson gson = new Gson();
                                            final ListeningQuesitonBean lqb = gson.fromJson(t, ListeningQuesitonBean.class);
                                            // Null from Gson, as for an empty body, is reported as
                                            // a failure rather than delivered.
                                            if (lqb != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        getListeningQuestion1View.getQuestionSucce(lqb);
                                                    }
                                                });
                                            } else {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        getListeningQuestion1View.getQuestionFualure();
                                                    }
                                                });
                                            }
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    getListeningQuestion1View.getQuestionFualure();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Catches a body that Gson cannot parse into
                                        // ListeningQuesitonBean, keeping the loading indicator
                                        // from staying on screen.
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                getListeningQuestion1View.getQuestionFualure();
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Catches failures before the request is handed to HttpManager, such as an
                        // exception from getMacCode.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                getListeningQuestion1View.getQuestionFualure();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Shown as a message on baseView; getQuestionFualure is not called on this path.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseView.hideLoading();
                    baseView.showError("网络异常，请检查网络！");
                }
            });
        }
    }
}
