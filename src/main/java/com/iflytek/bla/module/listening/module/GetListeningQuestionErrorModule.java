/*
 * Fetches the user's list of wrongly answered listening questions from the GetErrorList endpoint.
 * The request carries the MAC code, token and user ID and is sent from a worker thread. A getRet()
 * of 0 is parsed into the same ListeningQuesitonBean the practice sets use. The result reaches the
 * same GetListeningQuestion1View callbacks after loading is hidden on baseView. Every view call is
 * posted to handler. Without network, baseView shows a fixed error message and the view callbacks
 * are not used.
 */
package com.iflytek.bla.module.listening.module;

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
 * description: 获取用户错题练习
 */
public class GetListeningQuestionErrorModule extends BaseModule {
    /**
     * Receives the error list through the same callbacks as the practice question sets, so a
     * screen cannot tell which request produced a given bean.
     */
    private GetListeningQuestion1View getListeningQuestion1View;
    /**
     * Passed to super and to the callback, and kept so the posted runnables can hide loading or
     * show the network error.
     */
    private BaseView baseView;

    public GetListeningQuestionErrorModule(GetListeningQuestion1View getListeningQuestion1View, BaseView baseView) {
        super(baseView);
        this.getListeningQuestion1View = getListeningQuestion1View;
        this.baseView = baseView;
    }

    /**
     * Asynchronous; the error list arrives later through getQuestionSucce or, on any failure,
     * getQuestionFualure.
     */
    public void getListeningQuestionError(final String useId, final String token) {
        if (hasNet(true)) {
            // The network call and parsing happen on this thread; only the view calls are moved
            // back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        HttpManager.post("/app/V1/APP/Question/GetErrorList.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                // Unlike the practice-set modules, no response logging happens
                                // here; the base callback runs first and may mark the reply as
                                // intercepted.
                                super.onSuccess(t);
                                // When intercepted, the method returns without hiding loading or
                                // calling the view.
                                if (!isIntercept()) {
                                    try {
                                        // Any return code other than 0 is reported as failure
                                        // without parsing.
                                        if (getRet() == 0) {
                                            Gson gson = new Gson();
                                            final ListeningQuesitonBean person = gson.fromJson(t, ListeningQuesitonBean.class);
                                            // An empty body parses to null under Gson and is
                                            // treated as a failure.
                                            if (person != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        getListeningQuestion1View.getQuestionSucce(person);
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
                                        // Catches a body that Gson cannot map to
                                        // ListeningQuesitonBean.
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
                        // Reached when building params or starting the post throws on the worker
                        // thread.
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
            // Only the error message is shown; getQuestionFualure is not called when there is no
            // network.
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
