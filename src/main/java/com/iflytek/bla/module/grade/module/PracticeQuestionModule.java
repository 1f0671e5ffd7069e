/*
 * Fetches a practice paper from the getPaper endpoint and passes it as a MockExamPaper to
 * PracticeQuestionView. The paper id, resource id and redo flag are sent with the user's token and
 * MAC code from a new worker thread through BLAHttpCallback. Success, HTTP failure and setup
 * exceptions reach the view through the base handler. A non-zero ret or a parse error calls the
 * view directly on the callback's thread. Each path hides the loading indicator; a null parse
 * result does nothing more.
 */
package com.iflytek.bla.module.grade.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.grade.view.PracticeQuestionView;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class PracticeQuestionModule extends BaseModule{
    /**
     * Receives getPracticeQuestionSuccess with the paper or getPracticeQuestionFail.
     */
    private PracticeQuestionView mPracticeQuestionView;
    private BaseView baseView;

    public PracticeQuestionModule(PracticeQuestionView practiceQuestionView, BaseView baseView) {
        super(baseView);
        this.mPracticeQuestionView = practiceQuestionView;
        this.baseView = baseView;
    }

    /**
     * redo is sent as the reDo parameter; paperId and resId identify which paper and resource to
     * load.
     */
    public void getPracticeData(final String useId, final String token, final String paperId, final String resId, final String redo) {
        // Without a network the else branch at the end reports failure at once on the caller's
        // thread.
        if (hasNet(true)) {
            showLoading("获取练习资源");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        params.put("paperId", paperId);
                        params.put("resId", resId);
                        params.put("reDo", redo);
                        // Both success and failure callbacks are overridden, so every HTTP outcome
                        // produces a view callback except a null parse.
                        HttpManager.post("/app/V1/APP/ratingStudy/getPaper.sec", params, new BLAHttpCallback(handler, baseView, true) {

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                // An intercepted response produces no view callback from this
                                // class.
                                if (!isIntercept()) {
                                    try {
                                        if (getRet() == 0) {
                                            // The whole response body is parsed into
                                            // MockExamPaper, and only a non-null result is
                                            // delivered.
                                            final MockExamPaper mockExamPaper = new Gson().fromJson(result, MockExamPaper.class);
                                            if (mockExamPaper != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        mPracticeQuestionView.getPracticeQuestionSuccess(mockExamPaper);
                                                    }
                                                });
                                            } else {
                                                // A null paper only hides the loading indicator; the
                                                // view gets neither success nor failure.
                                                baseView.hideLoading();
                                            }
                                        } else {
                                            // Unlike the success path, these calls run directly on
                                            // the callback's thread and are not posted to the
                                            // handler.
                                            baseView.hideLoading();
                                            mPracticeQuestionView.getPracticeQuestionFail();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        baseView.hideLoading();
                                        mPracticeQuestionView.getPracticeQuestionFail();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                Log.e("GRADE_UPGRADE_URL", "error: " + errorNo + "==" + strMsg);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        baseView.hideLoading();
                                        mPracticeQuestionView.getPracticeQuestionFail();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Covers failures while building the parameters or starting the post.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                mPracticeQuestionView.getPracticeQuestionFail();
                            }
                        });
                    }

                }
            }).start();
        } else {
            // Runs on the caller's thread because no worker thread was started.
            baseView.hideLoading();
            mPracticeQuestionView.getPracticeQuestionFail();
        }
    }
}
