/*
 * Uploads a finished mock-exam record and passes the server's raw reply to an
 * UploadTestMessageView. uploadTestMsg shows a loading indicator, then posts the record from a new
 * worker thread. A reply counts as success only when getRet() is 0 and the body is non-empty; that
 * path hides the loading and notifies the view inside one handler runnable. On the other reply
 * paths only hideLoading is posted, while getUploadMsgFail is called at once on the callback's
 * thread, so the fail callback can run before the indicator is hidden.
 */
package com.iflytek.bla.module.test.module;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.test.view.UploadTestMessageView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

import java.util.HashMap;

public class UploadTestMessageModule extends BaseModule {
    private UploadTestMessageView uploadTestMessageView;
    private String lastResult = "";
    private BaseView baseView;

    public UploadTestMessageModule(UploadTestMessageView uploadTestMessageView, BaseView baseView) {
        super(baseView);
        this.baseView = baseView;
        this.uploadTestMessageView = uploadTestMessageView;
    }

    //上传考试结果接口
    public void uploadTestMsg(final String useId, final String token, final String uploadTestMsg) {
        // When hasNet(true) is false, this method does nothing more: no loading, no request and no
        // view callback.
        if (hasNet(true)) {
            showLoading("获取考试成绩");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // simHisStr carries the whole record exactly as given in uploadTestMsg;
                        // this method does not encode or check it.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        params.put("simHisStr", uploadTestMsg);

                        HttpManager.sendHttpClientPost("/app/V1/APP/simulationTest/update.sec",
                                params, new BLAHttpCallback(handler, baseView, true) {
                                    @Override
                                    public void onSuccess(final String t) {
                                        // The body is logged after the base handling but before
                                        // the intercept check, so intercepted replies are logged
                                        // too.
                                        super.onSuccess(t);
                                        Log.e("Upload", t);
                                        // An intercepted reply returns here, and this method
                                        // issues neither hideLoading nor a view callback.
                                        if (isIntercept()) {
                                            return;
                                        }
                                        try {

                                            // Both tests must pass; for example, ret 0 with an
                                            // empty body still ends in getUploadMsgFail.
                                            if (getRet() == 0) {

                                                if (!TextUtils.isEmpty(t)) {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            baseView.hideLoading();
                                                            // The view receives the raw response string, with no
                                                            // parsing done here.
                                                            uploadTestMessageView.getUploadMsgSuccess(t);
                                                        }
                                                    });
                                                } else {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            baseView.hideLoading();
                                                        }
                                                    });
                                                    uploadTestMessageView.getUploadMsgFail();
                                                }
                                            } else {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                    }
                                                });
                                                uploadTestMessageView.getUploadMsgFail();
                                            }
                                        } catch (Exception e) {
                                            // Exceptions inside the reply handling follow the same
                                            // posted hide plus direct fail sequence.
                                            e.printStackTrace();
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                }
                                            });
                                            uploadTestMessageView.getUploadMsgFail();
                                        }
                                    }

                                    // The base callback hides loading and shows the error;
                                    // the view then gets getUploadMsgFail, as for a bad reply.
                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                        Log.e("uploadTestMessageView", strMsg + "==" + errorNo);
                                        super.onFailure(errorNo, strMsg);
                                        uploadTestMessageView.getUploadMsgFail();
                                    }

                                });
                    } catch (Exception e) {
                        // An exception while building the form or sending is only printed, and no
                        // hideLoading or view callback follows from here.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
