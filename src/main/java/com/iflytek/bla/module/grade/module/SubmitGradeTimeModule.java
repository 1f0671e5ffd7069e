/*
 * Reports how long a user spent in one learning module by posting the module id, user,
 * organisation and learn time to the LearnTime/Put endpoint. The post always starts on a new
 * worker thread, with no network check and no loading indicator. Both callbacks pass the result to
 * BLAHttpCallback's base handling and then log it. No view is notified of the outcome.
 */
package com.iflytek.bla.module.grade.module;

import android.util.Log;

import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * 记录各个学习模块的学习时间
 */
public class SubmitGradeTimeModule extends BaseModule {
    private BaseView baseView;

    public SubmitGradeTimeModule(BaseView baseView) {
        super(baseView);
        this.baseView = baseView;
    }

    /**
     * times is sent as learnTime without any check, so zero or negative values reach the server as
     * given.
     */
    public void submitGradeTime(final String modelID, final String token, final String userID, final String orgId, final int times) {
        Log.e("LLLL14", times + "======" + modelID);
        // No hasNet check is made, so the thread and the post are attempted even when offline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpParams params = new HttpParams();
                    // A null token is sent as an empty string rather than left out.
                    params.put("token", token == null ? "" : token);
                    params.put("userID", userID);
                    params.put("macCode", BLAMacUtils.getMacCode());
                    params.put("modelID", modelID);
                    // A null or empty orgId is sent as "0"; for example orgId "" becomes orgID
                    // "0".
                    params.put("orgID", (orgId == null || orgId.equals("") ? "0" : orgId));
                    params.put("learnTime", times);
                    // Both overrides call super first, so BLAHttpCallback's normal handling runs,
                    // and then log the module id, time and result or error.
                    HttpManager.post("/app/V1/APP/LearnTime/Put.sec", params, new BLAHttpCallback(handler, baseView, true) {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Log.e("GradeTimeLL14", "学习模块1: " + modelID + "==学习时间: " + times + "成功的回调t: " + result);
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            Log.e("GradeTimeLL14", strMsg + "==" + errorNo);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions while building or posting the request are only printed, and the
                    // learning time is not retried.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
