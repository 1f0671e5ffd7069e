/*
 * Fetches three question counts for the listening screen: set 1, set 2 and the error list. The
 * counts come from the GetCount endpoint and are requested from a worker thread with the MAC code,
 * token and user ID. A getRet() of 0 with a non-null data object is unpacked into three values for
 * setQuestionNum, posted to handler. The failure branches inside the callback call hideLoading and
 * getQuestionNumFail directly on the thread running onSuccess, not through handler. The no-network
 * path does the same on the caller's thread.
 */
package com.iflytek.bla.module.listening.module;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.listening.view.ListeningQuesitonNumBean;
import com.iflytek.bla.module.listening.view.ListeningQuestionNumView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * description: 获取听力练习的题目数量
 */
public class ListeningQuestionNumModule extends BaseModule {
    /**
     * Receives either the three counts or a single failure signal.
     */
    private ListeningQuestionNumView listeningQuestionNumView;
    /**
     * Used to hide loading on every path that reaches the view.
     */
    private BaseView baseView;

    public ListeningQuestionNumModule(ListeningQuestionNumView listeningQuestionNumView, BaseView baseView) {
        super(baseView);
        this.listeningQuestionNumView = listeningQuestionNumView;
        this.baseView = baseView;
    }

    /**
     * Asynchronous except when the network check fails, in which case the failure is reported
     * before this method returns.
     */
    public void getListeningQuestionNum(final String useId, final String token) {
        if (hasNet(true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        // Sent with the same three form fields as the question-list requests.
                        HttpManager.post("/app/V1/APP/Question/GetCount.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                // After the base callback, an intercepted reply produces no view
                                // call at all.
                                super.onSuccess(t);
                                if (!isIntercept()) {
                                    try {
                                        if (getRet() == 0) {
                                            Gson gson = new Gson();
                                            final ListeningQuesitonNumBean listeningQuesitonNumBean = gson.fromJson(t, ListeningQuesitonNumBean.class);
                                            // Both the bean and its data object must be present; a
                                            // body that parses but has no data object counts as a
                                            // failure, so getData() is never dereferenced as null
                                            // below.
                                            if (listeningQuesitonNumBean != null && listeningQuesitonNumBean.getData() != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        // The counts are passed in a fixed order: set 1, set
                                                        // 2, then errors.
                                                        listeningQuestionNumView.setQuestionNum(listeningQuesitonNumBean.getData().getListen1Count(), listeningQuesitonNumBean.getData().getListen2Count(), listeningQuesitonNumBean.getData().getErrCount());
                                                    }
                                                });
                                            } else {
                                                // Not posted to handler, so this runs on whatever
                                                // thread invokes onSuccess.
                                                baseView.hideLoading();
                                                listeningQuestionNumView.getQuestionNumFail();
                                            }
                                        } else {
                                            // A non-zero return code reports failure directly,
                                            // again without handler.
                                            baseView.hideLoading();
                                            listeningQuestionNumView.getQuestionNumFail();
                                        }
                                    } catch (Exception e) {
                                        // Catches a body Gson cannot parse; the failure is
                                        // reported directly on the callback's thread.
                                        e.printStackTrace();
                                        baseView.hideLoading();
                                        listeningQuestionNumView.getQuestionNumFail();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // This outer handler, unlike the callback branches, does post its view
                        // calls through handler.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                listeningQuestionNumView.getQuestionNumFail();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // No network: hides loading and reports failure synchronously on the caller's thread,
            // without an error message.
            baseView.hideLoading();
            listeningQuestionNumView.getQuestionNumFail();
        }
    }
}
