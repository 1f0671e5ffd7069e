/*
 * Fetches one mock paper for the listening part and reports it to a GetTestListenListItemView.
 * getTestListItem checks the network and shows a loading prompt. Then, on a new thread, it posts
 * the user id, token, type, paper id and device MAC code to the getPaper endpoint. Gson maps a
 * ret-zero reply into MockExamPaper. Each result built here is posted to the shared handler, where
 * hideLoading runs before getTestListenListItemSuccess or getTestListenListItemFail. Without
 * network, only an error message appears.
 */
package com.iflytek.bla.module.test.module;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.view.GetTestListenListItemView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * Keeps the listening view and the base view. The paper type is not fixed here but comes from the
 * caller's type argument.
 */
public class GetTestListenListItemModule extends BaseModule {
    private GetTestListenListItemView mGetTestListItemView;//获得听力考试项的成员
    private BaseView baseView;//父视图

    public GetTestListenListItemModule(GetTestListenListItemView getTestListItemView, BaseView baseView) {
        super(baseView);//设置父视图
        this.mGetTestListItemView = getTestListItemView;
        this.baseView = baseView;
    }

    public void getTestListItem(final String useId,
                                final String token,
                                final String type,
                                final String paperId) {

        // When there is no network, the view is not told of a failure; only the posted error
        // message is shown.
        if (hasNet(true)) {
            showLoading("获取考试资源");//显示菊花

            // 启动一个线程 请求试卷数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs the request off the caller's thread so the caller is not blocked.
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        params.put("type", type);
                        params.put("paperId", paperId);
                        HttpManager.post("/app/V1/APP/simulationTest/getPaper.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(String t) {
                                // The base class sees the reply first, and isIntercept then
                                // decides whether this method handles it at all.
                                super.onSuccess(t);
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // ret 0 is the only success code; any other code posts the
                                    // fail callback.
                                    if (getRet() == 0) {
                                        Gson gson = new Gson();
                                        // Maps the entire body to MockExamPaper. A null result
                                        // leads to the fail callback, and anything else to
                                        // success.
                                        final MockExamPaper  mockExamPaper = gson.fromJson(t, MockExamPaper.class);
                                        if (mockExamPaper != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestListenListItemSuccess(mockExamPaper);
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestListenListItemFail();
                                                }
                                            });
                                        }
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                mGetTestListItemView.getTestListenListItemFail();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Exceptions thrown during parsing are turned into a posted
                                    // failure.
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            baseView.hideLoading();
                                            mGetTestListItemView.getTestListenListItemFail();
                                        }
                                    });
                                }
                            }

                            // Left to the base class. This override adds no hideLoading call and
                            // no view callback.
                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                            }
                        });
                    } catch (Exception e) {
                        // Catches failures while building the parameters or calling
                        // HttpManager.post, and reports them the same way as a bad reply.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();//隐藏进度提示
                                mGetTestListItemView.getTestListenListItemFail();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Posted through handler even though no thread was started, so the error shows on the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseView.hideLoading();//隐藏进度提示
                    baseView.showError("网络异常，请检查网络！");//显示错误
                }
            });
        }
    }
}
