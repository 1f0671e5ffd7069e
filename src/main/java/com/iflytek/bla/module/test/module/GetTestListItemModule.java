/*
 * Fetches one mock exam paper from the server and reports it to a GetTestListItemView.
 * getTestListItem checks the network and shows a loading prompt. It then starts a new thread that
 * posts the user, token, type, paper id and device MAC code to the getPaper endpoint. The
 * BLAHttpCallback maps a ret-zero reply into MockExamPaper with Gson. Each result built here is
 * posted to the shared handler, where hideLoading runs before the view's success or fail method.
 * Without network, only an error message is shown.
 */
package com.iflytek.bla.module.test.module;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.view.GetTestListItemView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * 获得考试列表项目模块
 *
 */
public class GetTestListItemModule extends BaseModule {
    /**
     * Receives the parsed paper or the failure, only from runnables posted to handler.
     */
    private GetTestListItemView mGetTestListItemView;//获得考试列表项成员
    /**
     * Held here as well as passed to super, so the anonymous callbacks can call hideLoading and
     * showError on it directly.
     */
    private BaseView baseView;//父视图

    public GetTestListItemModule(GetTestListItemView getTestListItemView, BaseView baseView) {
        super(baseView);//设置父视图
        this.mGetTestListItemView = getTestListItemView;
        this.baseView = baseView;
    }
//获得考试列表
    public void getTestListItem(final String useId,
                                final String token,
                                final String type,
                                final String paperId) {

        // hasNet(true) gates the whole request. When it is false, no thread starts and the view
        // gets no fail callback, only the error message below.
        if (hasNet(true)) {
            showLoading("获取考试资源");//显示进度提示

            // 启动一个线程 请求试卷数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request runs on its own thread so the caller returns at once, and
                    // results come back through handler.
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
                                // The base callback handles the reply first. If it then reports
                                // the reply as intercepted, this method stops and neither view
                                // callback is made.
                                super.onSuccess(t);
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // Only ret 0 counts as success; any other value goes to the
                                    // fail callback.
                                    if (getRet() == 0) {
                                        Gson gson = new Gson();
                                        // The whole response body t is mapped onto MockExamPaper.
                                        // A null result takes the fail path, and anything else is
                                        // delivered as success.
                                        final MockExamPaper mockExamPaper = gson.fromJson(t, MockExamPaper.class);
                                        if (mockExamPaper != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestListItemSuccess(mockExamPaper);
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestListItemFail();
                                                }
                                            });
                                        }
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                mGetTestListItemView.getTestListItemFail();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // A parse or runtime error inside the success handling is
                                    // reported as a failure instead of escaping into the HTTP
                                    // callback.
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            baseView.hideLoading();
                                            mGetTestListItemView.getTestListItemFail();
                                        }
                                    });
                                }
                            }

                            // Only delegates to BLAHttpCallback. Nothing here hides the loading
                            // prompt or calls the view's fail method.
                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                            }
                        });
                    } catch (Exception e) {
                        // Catches errors raised while building the parameters or starting the
                        // post, and reports them like a failed reply.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();//隐藏进度提示
                                mGetTestListItemView.getTestListItemFail();
                            }
                        });
                    }
                }
            }).start();
        } else {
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
