/*
 * Fetches the first set of listening questions for a user. getListeningQuestion1 first checks the
 * network. It then sends macCode, token and userID from a new worker thread to the GetListen1
 * endpoint through HttpManager. The anonymous BLAHttpCallback turns a getRet() of 0 into a
 * ListeningQuesitonBean via Gson. Each outcome it handles is posted to handler, which hides
 * loading on baseView and then calls getQuestionSucce or getQuestionFualure. Without network, no
 * request is made and baseView shows an error message instead.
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
public class GetListeningQuestion1Module extends BaseModule {
    /**
     * Target for the result callbacks; loading and error display go through baseView instead.
     */
    private GetListeningQuestion1View getListeningQuestion1View;
    /**
     * Stored as well as passed to super so the posted runnables can call hideLoading and showError
     * on it; it is also handed to the callback.
     */
    private BaseView baseView;

    public GetListeningQuestion1Module(GetListeningQuestion1View getListeningQuestion1View, BaseView baseView) {
        super(baseView);
        this.getListeningQuestion1View = getListeningQuestion1View;
        this.baseView = baseView;
    }

    /**
     * Returns at once and reports later through the view. Both arguments are final so the
     * anonymous thread and callback can capture them.
     */
    public void getListeningQuestion1(final String useId, final String token) {
        if (hasNet(true)) {
            // The request is built and sent off the calling thread, which is why every view update
            // below is wrapped in handler.post.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        HttpManager.post("/app/V1/APP/Question/GetListen1.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                Log.e("TTTAAAGGG1", t);
                                // The base callback handles t first; if isIntercept() then reports
                                // true, this method does nothing further and the view gets neither
                                // callback.
                                super.onSuccess(t);
                                if (!isIntercept()) {
                                    try {
                                        // Only a getRet() of 0 is parsed; any other value, for
                                        // example 1, goes straight to getQuestionFualure without
                                        // touching Gson.
                                        if (getRet() == 0) {
                                            Gson gson = new Gson();
                                            final ListeningQuesitonBean person = gson.fromJson(t, ListeningQuesitonBean.class);
                                            // Gson returns null for an empty body, so an empty
                                            // reply lands in the failure branch instead of passing
                                            // null to getQuestionSucce.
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
                                        // Reached when fromJson throws on a malformed body, so the
                                        // loading indicator is still hidden and the view still
                                        // hears of the failure.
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
                        // Covers exceptions while building params or starting the post on the
                        // worker thread, outside the callback, reported the same way.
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
            // With no network the view's failure callback is not called; the user only sees the
            // fixed network-error text.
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
