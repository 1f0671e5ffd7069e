/*
 * Sends a learner's answer text to the server for scoring and passes the raw reply to a
 * PassageReviewView. startPassageReview checks connectivity and posts the form from a new worker
 * thread. It shows no loading indicator and checks no ret code, so any non-empty body counts as
 * success. Success is delivered through the inherited handler, while the empty-body,
 * parse-exception and onFailure paths call getPassageReviewFail directly on the thread the
 * callback runs on.
 */
package com.iflytek.bla.module.test.module;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.test.view.PassageReviewView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

import java.util.HashMap;

public class PassageReviewModule extends BaseModule {
    private PassageReviewView mPassageReviewView;

    private BaseView baseView;

    public PassageReviewModule(PassageReviewView passageReviewView,
                               BaseView baseView) {
        super(baseView);
        this.mPassageReviewView = passageReviewView;
        this.baseView = baseView;
    }

    //提交作答文本进行评测
    public void startPassageReview(final String useId, final String token,
                                   final String anwserText, final String testId, final String category) {
        // Without network, showError is called directly on the caller's thread and no request is
        // made.
        if (hasNet(true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The form keys differ from the parameter names: anwserText is sent as
                        // answerText and testId as curItemId.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        params.put("answerText", anwserText);
                        params.put("curItemId", testId);
                        params.put("category", category);

                        HttpManager.sendHttpClientPost("/app/V1/APP/cnEasProcess.action", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                // The base handling runs first; an intercepted reply produces no
                                // view callback at all.
                                super.onSuccess(t);
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // Only emptiness of the raw string is checked, and the body
                                    // reaches the view unparsed, so decoding it is the view's job.
                                    if (!TextUtils.isEmpty(t)) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(t)) {
                                                    mPassageReviewView.getPassageReviewSuccess(t);
                                                }
                                            }
                                        });
                                    } else {
                                        // For an empty body the view's fail method is called right
                                        // here, not through the handler.
                                        mPassageReviewView.getPassageReviewFail();
                                        Log.e("REVIEWDATA: ", "网络处理异常1: ");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("REVIEWDATA: ", "网络处理异常3: " + e.getMessage());
                                    mPassageReviewView.getPassageReviewFail();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // The view is told of the failure before the base class's
                                // onFailure runs.
                                Log.e("REVIEWDATA: ", "onFailure: " + strMsg);
                                mPassageReviewView.getPassageReviewFail();
                                super.onFailure(errorNo, strMsg);
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions while building the form or starting the request reach the
                        // view as a fail posted through the handler.
                        e.printStackTrace();
                        Log.e("REVIEWDATA: ", "网络处理异常4: " + e.getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPassageReviewView.getPassageReviewFail();
                            }
                        });
                    }
                }
            }).start();

        } else {
            baseView.showError("网络异常，请检查网络！");
        }

    }
}
