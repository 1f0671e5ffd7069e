/*
 * Loads the list of mock test papers for a user and passes it to a GetTestListView. getTestList
 * checks the network and shows a loading prompt. Then, on a new thread, it posts the user id,
 * token and device MAC code to the getPaperList endpoint. The BLAHttpCallback maps a ret-zero body
 * into TestListBean with Gson. Results are posted back through the shared handler, where
 * hideLoading runs before getTestListSuccess or getTestListFail. Without network, only an error
 * message is shown.
 */
package com.iflytek.bla.module.test.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.test.TestListBean;
import com.iflytek.bla.module.test.view.GetTestListView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * 获得考试列表模块
 *
 */
public class GetTestListModule extends BaseModule {
    /**
     * Receives the parsed list or the failure, from runnables posted to handler.
     */
    private GetTestListView mGetTestListView;//获得考试列表成员
    private BaseView baseView;//父视图

    public GetTestListModule(GetTestListView getTestListView, BaseView baseView) {
        super(baseView);//设置父视图
        this.mGetTestListView = getTestListView;
        this.baseView = baseView;
    }

    public void getTestList(final String useId,
                            final String token) {

        // When hasNet(true) is false, nothing is requested and the view's fail method is not
        // called; only the error below is shown.
        if (hasNet(true)) {
            showLoading("获取列表资源");//显示进度提示

            // 启动一个线程 请求试卷列表
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Work leaves the caller's thread here, and each view update returns via
                    // handler.post.
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        // There is no onFailure override, so transport errors are left to
                        // BLAHttpCallback and do not reach getTestListFail from here.
                        HttpManager.post("/app/V1/APP/simulationTest/getPaperList.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(String t) {
                                // Logs the full raw response body at error level before any
                                // checks.
                                Log.e("TTTAAGG",t);
                                super.onSuccess(t);
                                // Stops with no view callback when the base callback marks the
                                // reply as intercepted.
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // A non-zero ret is treated as failure without parsing the
                                    // body.
                                    if (getRet() == 0) {
                                        Gson gson = new Gson();
                                        // Maps the whole body onto TestListBean, and a non-null
                                        // result is delivered as success.
                                        final TestListBean person = gson.fromJson(t, TestListBean.class);
                                        Log.e("TTTAAGG",person.toString());
                                        if (person != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListView.getTestListSuccess(person);
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListView.getTestListFail();
                                                }
                                            });
                                        }
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                mGetTestListView.getTestListFail();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception during parsing or logging becomes a posted
                                    // failure callback instead of escaping into the HTTP layer.
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            baseView.hideLoading();
                                            mGetTestListView.getTestListFail();
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Covers errors while building the parameters or issuing the post.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();//隐藏进度提示
                                mGetTestListView.getTestListFail();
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
