/*
 * Fetches one mock-exam paper from the server and hands it to a GetTestWriteListItemView.
 * getTestListItem checks connectivity, shows a loading indicator, then sends the request from a
 * new worker thread, and the HTTP callback parses the reply with Gson into a MockExamPaper. Every
 * result except an intercepted reply is posted through the inherited handler, so hideLoading runs
 * before exactly one of the view's success or fail callbacks. Both view references are set once in
 * the constructor and are used only inside those posted runnables.
 */
package com.iflytek.bla.module.test.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.view.GetTestWriteListItemView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class GetTestWriteListItemModule extends BaseModule {
    private GetTestWriteListItemView mGetTestListItemView;

    /**
     * This is the same object passed to super; it is used here for hideLoading and showError and
     * is handed to each HTTP callback.
     */
    private BaseView baseView;

    public GetTestWriteListItemModule(GetTestWriteListItemView getTestListItemView, BaseView baseView) {
        super(baseView);
        this.mGetTestListItemView = getTestListItemView;
        this.baseView = baseView;

    }

    //获取考试item知道接口
    public void getTestListItem(final String useId, final String token, final String type, final String paperId) {
        // hasNet(true) gates the whole request: when it is false, no thread is started and only
        // the error branch at the end runs.
        if (hasNet(true)) {
            showLoading("获取考试资源");
            // The POST runs off the calling thread, and every view update is brought back with
            // handler.post.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The form sends the device MAC code plus the caller's user ID, token,
                        // type and paper ID, each passed through unchanged.
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        params.put("type", type);
                        params.put("paperId", paperId);
                        HttpManager.post("/app/V1/APP/simulationTest/getPaper.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(String t) {
                                // The base handling runs first, and if it marks the reply
                                // intercepted, this method returns without hiding the loading or
                                // calling the view.
                                super.onSuccess(t);
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // Only ret 0 counts as success; any other code takes the fail
                                    // path and the body is not parsed.
                                    if (getRet() == 0) {
                                        Log.e("优化", String.valueOf(System.currentTimeMillis()));
                                        Gson gson = new Gson();
                                        // The whole response body is mapped onto MockExamPaper;
                                        // malformed JSON throws and is caught below, which ends in
                                        // a fail callback.
                                        final MockExamPaper person = gson.fromJson(t, MockExamPaper.class);
                                        Log.e("TEST", person.toString());
                                        if (person != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // In every branch hideLoading is called before the
                                                    // view callback, so the view always sees the
                                                    // indicator already dismissed.
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestWriteListItemSuccess(person);
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    mGetTestListItemView.getTestWriteListItemFail();
                                                }
                                            });
                                        }
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                mGetTestListItemView.getTestWriteListItemFail();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception during parsing or posting ends in the same
                                    // hide-then-fail sequence as a non-zero ret.
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            baseView.hideLoading();
                                            mGetTestListItemView.getTestWriteListItemFail();
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions thrown while building the form or starting the post, for
                        // example from getMacCode, are also turned into hide-then-fail.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                mGetTestListItemView.getTestWriteListItemFail();
                            }
                        });
                    }
                }

            }).start();
        } else {
            // Without network nothing is sent; the indicator is hidden and showError runs instead
            // of any view callback.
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
