/*
 * Requests the user's rating rank from the getRank endpoint on a worker thread and passes the
 * parsed GradeViewBean to GainGradeInformationfView. Success needs a response that is not
 * intercepted, a ret of 0 and a non-null parse. A non-zero ret, a parse error, an HTTP failure or
 * a setup exception all end in onFailure. Each view call is posted to the base handler and hides
 * the loading indicator first. Without a network the view gets no callback, and a network error
 * message is shown instead.
 */
package com.iflytek.bla.module.grade.module;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.grade.view.GainGradeInformationfView;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class GainGradeInforModule extends BaseModule {
    /**
     * Receives the rank data or a failure signal; in this class it is only called from runnables
     * posted to the handler.
     */
    private GainGradeInformationfView gainGradeInformationfView;
    /**
     * Used inside the posted runnables to hide loading and, when there is no network, to show the
     * error text.
     */
    private BaseView baseView;

    public GainGradeInforModule(GainGradeInformationfView gainGradeInformationfView, BaseView baseView) {
        super(baseView);
        this.gainGradeInformationfView = gainGradeInformationfView;
        this.baseView = baseView;
    }

    /**
     * 获取等级信息
     */

    public void getGradeInfor(final String useId, final String token) {

        // The request goes out only when hasNet(true) passes; otherwise the else branch at the end
        // handles the no-network case.
        if (hasNet(true)) {
            showLoading("获取等级信息");
            // Parameters are built and the post is started on a new thread, so MAC lookup and
            // request setup run off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("token", token);
                        params.put("userID", useId);
                        Log.e("TTAAGG",BLAMacUtils.getMacCode()+"=="+useId);
                        // Both the success and the failure callback are overridden below, so every
                        // HTTP outcome reaches this view.
                        HttpManager.post("/app/V1/APP/ratingStudy/getRank.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(String result) {
                                // The base onSuccess runs before isIntercept and getRet are
                                // checked, so those reflect this response.
                                super.onSuccess(result);
                                Log.e("getGradeInfor", String.valueOf(System.currentTimeMillis()));
                                if (!isIntercept()) {
                                    try {
                                        // A ret of 0 is the only success path; any other value
                                        // posts onFailure.
                                        if (getRet() == 0) {
                                            // The full body is parsed into GradeViewBean; a null
                                            // result, such as from an empty body, is reported as
                                            // onFailure.
                                            final GradeViewBean person = new Gson().fromJson(result, GradeViewBean.class);
                                            if (person != null) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        gainGradeInformationfView.onSuccess(person);
                                                    }
                                                });
                                            } else {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading();
                                                        gainGradeInformationfView.onFailure();
                                                    }
                                                });
                                            }
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    gainGradeInformationfView.onFailure();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Parse errors still hide the loading indicator and report
                                        // onFailure.
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading();
                                                gainGradeInformationfView.onFailure();
                                            }
                                        });
                                    }
                                }

                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        baseView.hideLoading();
                                        gainGradeInformationfView.onFailure();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Covers errors while building parameters or starting the post, so the
                        // loading indicator is still hidden.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                baseView.hideLoading();
                                gainGradeInformationfView.onFailure();
                            }
                        });
                    }

                }
            }).start();
        } else {
            // With no network the user sees a "network error, please check the network" message,
            // and gainGradeInformationfView is not called.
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
