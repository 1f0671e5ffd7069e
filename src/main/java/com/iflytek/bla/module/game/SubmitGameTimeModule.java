/*
 * Sends a study time under module key "30000" to the learn-time endpoint from a new thread, and
 * only logs the reply. It makes no network check, shows no loading and does no local bookkeeping.
 * Unlike uploadLearningTime, a zero time is still sent and the stored total is never changed.
 */
package com.iflytek.bla.module.game;

import android.util.Log;

import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class SubmitGameTimeModule extends BaseModule {
    private BaseView baseView;

    public SubmitGameTimeModule(BaseView baseView) {
        super (baseView);
        this.baseView = baseView;
    }

    /**
     * Returns as soon as the thread starts. The caller gets no signal about whether the upload
     * succeeded.
     */
    public void submitStudyTime(final String token, final String userID, final String orgId, final int times) {
        new Thread (new Runnable () {
            @Override
            public void run() {
                try {
                    HttpParams params = new HttpParams ();
                    // A null token is sent as an empty string, and an empty or null orgId is sent
                    // as "0". userID is sent as given.
                    params.put ("token", token == null ? "" : token);
                    params.put ("userID", userID);
                    params.put ("macCode", BLAMacUtils.getMacCode ());
                    params.put ("modelID", "30000");
                    params.put ("orgID", orgId == null || orgId.equals ("") ? "0" : orgId);
                    params.put ("learnTime", times);
                    // handler here is the inherited one, created by the BaseModule constructor on
                    // the thread that built this module.
                    HttpManager.post ("/app/V1/APP/LearnTime/Put.sec", params, new BLAHttpCallback (handler, baseView, true) {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess (t);
                            Log.e ("zhaolei", "上传学习时间:" + t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start ();
    }
}
