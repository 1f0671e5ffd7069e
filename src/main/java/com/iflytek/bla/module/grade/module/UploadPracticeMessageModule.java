/*
 * Submits a practice or test result to the server and hands the raw response to an
 * UploadPracticeMessageView. uploadTestMsg checks connectivity and shows a loading indicator. On a
 * new thread it then posts eleven form values through HttpManager.sendHttpClientPost. The
 * BLAHttpCallback reports back through getUploadPracticeMsgSuccess with the unparsed response
 * body, or through getUploadPracticeMsgFail.
 */
package com.iflytek.bla.module.grade.module;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.grade.view.UploadPracticeMessageView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

import java.util.HashMap;

public class UploadPracticeMessageModule extends BaseModule {
    /**
     * Receives the response string or the failure signal; baseView drives the loading indicator
     * and is passed to the callback.
     */
    private UploadPracticeMessageView uploadTestMessageView;
    private BaseView baseView;
   public UploadPracticeMessageModule(UploadPracticeMessageView uploadTestMessageView, BaseView baseView){
       super(baseView);
       this.baseView=baseView;
       this.uploadTestMessageView=uploadTestMessageView;
   }
    /**
     * Parameter names differ from the wire keys: uploadTestMsg is sent as studyRecord and isSubmit
     * as submit. Every value goes out as a string, unchecked.
     */
    public void uploadTestMsg(final String userId, final String token, final String resId, final String levelId, final String studyTime,
                              final String uploadTestMsg, final String exameType, final String isSubmit, final String paperId, final String finishTime) {
        // The whole upload, including the loading indicator, happens only when hasNet(true)
        // returns true.
        if (hasNet(true)) {
            showLoading("获取考试成绩");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", userId);
                        params.put("resId", resId);
                        params.put("levelId", levelId);
                        params.put("paperId", paperId);
                        params.put("studyTime", studyTime);
                        params.put("studyRecord", uploadTestMsg);
                        params.put("exameType", exameType);
                        params.put("submit", isSubmit);
                        params.put("finishTime", finishTime);

                        HttpManager.sendHttpClientPost("/app/V1/APP/RatingStudy/submit.action", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(final String t) {
                                super.onSuccess(t);
                                // The raw body is logged before the intercept check, so
                                // intercepted responses are logged as well.
                                Log.e("RURURURUR",t);
                                if (isIntercept()) {
                                    return;
                                }
                                try {
                                    // Only a ret of 0 counts as success, and the body must also be
                                    // non-empty; the body is forwarded as is, not parsed.
                                    if(getRet()==0){
                                        if(!TextUtils.isEmpty(t)){
                                            // Success is posted through handler, while the failure
                                            // branches below call the view directly from the
                                            // callback.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    uploadTestMessageView.getUploadPracticeMsgSuccess(t);
                                                }
                                            });
                                        }else{
                                            baseView.hideLoading();
                                            uploadTestMessageView.getUploadPracticeMsgFail();
                                        }

                                    }else{
                                        baseView.hideLoading();
                                        uploadTestMessageView.getUploadPracticeMsgFail();
                                    }
                                } catch (Exception e) {
                                    // Any exception thrown during the checks or by the view is
                                    // reported as failure after the loading indicator is hidden.
                                    e.printStackTrace();
                                    baseView.hideLoading();
                                    uploadTestMessageView.getUploadPracticeMsgFail();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // Transport failure: errorNo and strMsg are discarded, and only
                                // the bare failure is reported.
                                baseView.hideLoading();
                                uploadTestMessageView.getUploadPracticeMsgFail();
                            }
                        });
                    } catch (Exception e) {
                        // Errors while building the params or starting the request are only
                        // printed; neither view method is called from this path.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
