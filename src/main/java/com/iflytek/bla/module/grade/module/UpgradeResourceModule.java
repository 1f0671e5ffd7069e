/*
 * Fetches a promotion exam paper from the server and hands it to an UpgradeResourceView.
 * getupGradeResource checks connectivity and shows a loading indicator. On a new thread it posts
 * the level, user, token, redo flag and device MAC code, and Gson parses the response body into a
 * MockExamPaper. Apart from the isIntercept() early return, the other branches hide the loading
 * indicator and then report either onUpgradeResourceSuccess or onUpgradeResourceFailure.
 */
package com.iflytek.bla.module.grade.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.grade.view.UpgradeResourceView;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * 获取进阶测试的资源(包括获取考试的完整数据结构)
 */

public class UpgradeResourceModule extends BaseModule {
    /**
     * Receives the parsed paper or the failure signal; baseView drives the loading indicator and
     * is passed to the HTTP callback.
     */
    private UpgradeResourceView gainGradeInformationfView;
    private BaseView baseView;


    /**
     * Both views are stored here, and baseView is also handed to BaseModule.
     */
    public UpgradeResourceModule(UpgradeResourceView gainGradeInformationfView, BaseView baseView) {
        super(baseView);
        this.gainGradeInformationfView = gainGradeInformationfView;
        this.baseView = baseView;
    }

    /**
     * All four arguments are sent unchanged as form values, so redo goes out as whatever string
     * the caller supplies. Without a network connection no request is made and failure is reported
     * at once.
     */
    public void getupGradeResource(final String useId, final String token, final String levelId, final String redo) {
        if (hasNet(true)) {
            showLoading("获取考试资源");
            // The request is built and started on a new thread, so the caller returns right after
            // the loading indicator is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("levelId", levelId);
                        params.put("token", token);
                        params.put("userID", useId);
                        params.put("redo", redo);
                        HttpManager.post("/app/V1/APP/RatingStudy/getPromotion.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                // The base callback sees the body before isIntercept() and
                                // getRet() are consulted.
                                super.onSuccess(t);
                                // When the base callback intercepts the response, neither view
                                // method is called and the loading indicator is left as it is.
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // A ret of 0 is the only code treated as success; any other
                                    // value reports failure.
                                    if(getRet()==0){
                                        Gson gson = new Gson();
                                        // The whole body t is mapped onto MockExamPaper; Gson
                                        // returns null for an empty body, and that case falls into
                                        // the failure branch below.
                                        final MockExamPaper mockExamPaper = gson.fromJson(t,MockExamPaper.class);
                                        if(mockExamPaper!=null){
                                            // Success is posted through handler, so
                                            // onUpgradeResourceSuccess runs on the thread that
                                            // owns handler.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    gainGradeInformationfView.onUpgradeResourceSuccess(mockExamPaper);
                                                }
                                            });
                                        }else{
                                            baseView.hideLoading();
                                            gainGradeInformationfView.onUpgradeResourceFailure();
                                            // Each failure branch logs its own marker under the
                                            // same tag, so the cause can be told apart in the
                                            // logs.
                                            Log.e("GRADE_UPGRADE_URL","1");
                                        }
                                    }else{
                                        baseView.hideLoading();
                                        gainGradeInformationfView.onUpgradeResourceFailure();
                                        Log.e("GRADE_UPGRADE_URL","2");
                                    }

                                } catch (Exception e) {
                                    // Parse errors and errors thrown by the view also land here
                                    // and are reported as failure.
                                    e.printStackTrace();
                                    baseView.hideLoading();
                                    gainGradeInformationfView.onUpgradeResourceFailure();
                                    Log.e("GRADE_UPGRADE_URL","3");
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // Transport-level failure: the error number and message are only
                                // logged, and the view receives the bare failure call.
                                Log.e("GRADE_UPGRADE_URL","error: "+errorNo+"=="+strMsg);
                                baseView.hideLoading();
                                gainGradeInformationfView.onUpgradeResourceFailure();
                            }
                        });
                    } catch (Exception e) {
                        // Reached if building the params or starting the post throws; failure is
                        // posted through handler because this code still runs on the worker
                        // thread.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                gainGradeInformationfView.onUpgradeResourceFailure();
                            }
                        });
                        Log.e("GRADE_UPGRADE_URL","5");
                    }
                }
            }).start();
        }else{
            // No network: hideLoading is called even though showLoading was not, and then failure
            // is reported.
            Log.e("GRADE_UPGRADE_URL","6");
            baseView.hideLoading();
            gainGradeInformationfView.onUpgradeResourceFailure();
        }

    }

}
