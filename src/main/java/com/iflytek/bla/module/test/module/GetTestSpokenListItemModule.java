/*
 * Fetches one mock paper for the spoken part and reports it to a GetTestSpekenListItemView.
 * getTestListItem checks the network and shows a loading prompt. Then, on a new thread, it posts
 * the user id, token, type, paper id and device MAC code to the getPaper endpoint. A ret-zero body
 * is mapped by Gson into MockExamPaper, and the outcome is posted to the shared handler, where
 * hideLoading runs before getTestSpokenListItemSuccess or getTestSpokenListItemFail. The
 * no-network path also calls the fail method directly.
 */
package com.iflytek.bla.module.test.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.view.GetTestSpekenListItemView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class GetTestSpokenListItemModule extends BaseModule {
    /**
     * Gets the paper or a failure. On the no-network path it is called directly rather than
     * through handler.
     */
    private GetTestSpekenListItemView mGetTestListItemView;//获得口语考试项的成员
    private BaseView baseView;//父视图

    public GetTestSpokenListItemModule(GetTestSpekenListItemView getTestListItemView, BaseView baseView) {
        super(baseView);//设置父视图
        this.mGetTestListItemView = getTestListItemView;
        this.baseView = baseView;
    }

    public void getTestListItem(final String useId,
                                final String token,
                                final String type,
                                final String paperId) {

        // Without network, no thread starts; the error message is posted and the fail method is
        // called right away.
        if (hasNet(true)) {
            showLoading("获取考试资源");

            // 启动一个线程 请求试卷数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the network call off the calling thread.
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        params.put("type", type);
                        params.put("paperId", paperId);
                        // There is no onFailure override, so transport failures are left to
                        // BLAHttpCallback and do not reach the view's fail method from here.
                        HttpManager.post("/app/V1/APP/simulationTest/getPaper.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(String t) {
                                // Logs the full raw response body under the SPOKEN tag before any
                                // other handling.
                                Log.e("SPOKEN",t);
                                super.onSuccess(t);
                                // Returns without any view callback when the base class marks the
                                // reply as intercepted.
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // Only ret 0 proceeds to parsing; other codes post the fail
                                    // callback.
                                    if (getRet() == 0) {
                                        Gson gson = new Gson();
                                        // The whole body becomes a MockExamPaper, and a null
                                        // result is reported as a failure.
                                        final MockExamPaper mockExamPaper = gson.fromJson(t, MockExamPaper.class);
                                        if (mockExamPaper != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestSpokenListItemSuccess(mockExamPaper);
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestSpokenListItemFail();
                                                }
                                            });
                                        }
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                mGetTestListItemView.getTestSpokenListItemFail();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Parsing errors are reported as a posted failure instead of
                                    // propagating.
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            baseView.hideLoading();
                                            mGetTestListItemView.getTestSpokenListItemFail();
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Errors while building the parameters or starting the post are reported
                        // like a failed reply.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();//隐藏进度提示
                                mGetTestListItemView.getTestSpokenListItemFail();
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
                    baseView.showError("网络异常，请检查网络！");
                }
            });
            // Runs on the calling thread, not via handler, so it may happen before the posted
            // hideLoading and showError.
            mGetTestListItemView.getTestSpokenListItemFail();
        }
    }
}
