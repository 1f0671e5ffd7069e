/*
 * Loads the detail of one listening question in two ways. getListeningDetail sends the user's
 * credentials and a question ID to the showListenDetail endpoint. It parses a getRet() of 0 into a
 * ListeningDetailBean. getListeningDetailByUrl posts with empty params to a caller-supplied URL
 * through HttpManager.post1 and hands back the raw body text, skipping both the return-code check
 * and parsing. Both methods show a loading message before starting a worker thread. Every outcome
 * they handle is posted to handler, which hides loading and calls the view. Unlike the
 * question-list modules, the no-network path here reports through getQuestionDetailFualure instead
 * of an error message.
 */
package com.iflytek.bla.module.listening.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.listening.view.GetListeningQuestionDeatilView;
import com.iflytek.bla.module.listening.view.ListeningDetailBean;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * description: 获取听力练习的题目详情
 */
public class GetListeningQuestionDetailModule extends BaseModule {
    /**
     * Despite its name this holds a GetListeningQuestionDeatilView; it receives both the parsed
     * bean and the raw text results.
     */
    private GetListeningQuestionDeatilView getListeningQuestion1View;
    /**
     * Used to hide the loading indicator that the two methods show through showLoading before each
     * request.
     */
    private BaseView baseView;

    public GetListeningQuestionDetailModule(GetListeningQuestionDeatilView getListeningQuestion1View, BaseView baseView) {
        super(baseView);
        this.getListeningQuestion1View = getListeningQuestion1View;
        this.baseView = baseView;
    }


    /**
     * Shows loading on the calling thread before the worker starts, so every branch below must end
     * in hideLoading to clear it.
     */
    public void getListeningDetail(final String useId, final String token, final String questionId) {
        if (hasNet(true)) {
            showLoading("听力材料加载中");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        // questionID is the only field beyond the credentials that the list
                        // requests also send; it selects which question's detail is returned.
                        params.put("questionID", questionId);
                        params.put("token", token);
                        params.put("userID", useId);
                        HttpManager.post("/app/V1/APP/Question/showListenDetail.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                // Here the base callback runs before the body is logged, so the
                                // log line follows whatever the base handling does.
                                super.onSuccess(t);
                                Log.e("BLAHttpCallbackLL14", t);
                                if (!isIntercept()) {
                                    try {
                                        // Only return code 0 is parsed; any other code is passed
                                        // on as getQuestionDetailFualure.
                                        if (getRet() == 0) {
                                            Gson gson = new Gson();
                                            final ListeningDetailBean person = gson.fromJson(t, ListeningDetailBean.class);
                                            // A null bean, which Gson gives for an empty body, is
                                            // reported as failure rather than passed to
                                            // getQuestionDetialSucce.
                                            if (person != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        getListeningQuestion1View.getQuestionDetialSucce(person);
                                                    }
                                                });
                                            } else {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        getListeningQuestion1View.getQuestionDetailFualure();
                                                    }
                                                });
                                            }
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    getListeningQuestion1View.getQuestionDetailFualure();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Catches a body that cannot be mapped to
                                        // ListeningDetailBean, still hiding the loading indicator
                                        // shown at the start.
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                getListeningQuestion1View.getQuestionDetailFualure();
                                            }
                                        });
                                    }
                                }
                            }

                            // Adds nothing to the base callback's failure handling; this module
                            // itself neither hides loading nor calls the view here.
                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                            }
                        });
                    } catch (Exception e) {
                        // Catches errors while building params or starting the post on the worker
                        // thread and reports them as a detail failure.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                getListeningQuestion1View.getQuestionDetailFualure();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Nothing was shown yet because showLoading is only called when the network check
            // passes; the view is still told of the failure.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseView.hideLoading();
                    getListeningQuestion1View.getQuestionDetailFualure();

                }
            });

        }
    }


    /**
     * Fetches text from txtUrl as is, with no credentials or MAC code, and sends no form fields
     * since params stays empty.
     */
    public void getListeningDetailByUrl(final String txtUrl) {
        if (hasNet(true)) {
            showLoading("听力材料加载中");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        // post1 takes the full URL from the caller, while post above takes a path
                        // on the service.
                        HttpManager.post1(txtUrl, params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                super.onSuccess(t);
                                Log.e("BLAHttpCallbackLL14", t);
                                // No getRet() check follows, so any reply that is not intercepted
                                // is treated as the detail text.
                                if (!isIntercept()) {
                                    try {
                                        // Guards against a null body; an empty string is not null
                                        // and is still delivered to getQuestionDetailSucce.
                                        if (t != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    // Delivers the raw body through
                                                    // getQuestionDetailSucce, a different view method
                                                    // from the getQuestionDetialSucce that takes the
                                                    // parsed bean.
                                                    getListeningQuestion1View.getQuestionDetailSucce(t);
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    getListeningQuestion1View.getQuestionDetailFualure();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Catches anything thrown while posting the runnables, so
                                        // the view still gets a failure.
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                getListeningQuestion1View.getQuestionDetailFualure();
                                            }
                                        });
                                    }
                                }
                            }

                            // Same as in getListeningDetail: failures are left entirely to the
                            // base callback.
                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                            }
                        });
                    } catch (Exception e) {
                        // Covers exceptions raised before the request is handed to post1, for
                        // example from a malformed txtUrl.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                getListeningQuestion1View.getQuestionDetailFualure();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Without network the caller gets the same getQuestionDetailFualure as for a server
            // error, with no separate network message.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseView.hideLoading();
                    getListeningQuestion1View.getQuestionDetailFualure();

                }
            });

        }
    }
}
