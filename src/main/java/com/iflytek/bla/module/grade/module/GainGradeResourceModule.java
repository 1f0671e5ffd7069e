/*
 * Loads the module resources for one period from the getModuleResource endpoint and passes the
 * parsed GradeResourceBean to GainGradeResourceView. The request runs on a new worker thread.
 * Before Gson parsing, the BLAHttpCallback result is checked for interception and for a ret of 0.
 * Each success or failure reaches the view through the base handler after the loading indicator is
 * hidden. HTTP-level failures are not overridden here, and a missing network shows an error
 * message instead of calling the view.
 */
package com.iflytek.bla.module.grade.module;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class GainGradeResourceModule extends BaseModule {
    /**
     * Gets onSuccess with the parsed resources or onFailure; all calls to it here are posted to
     * the handler.
     */
    private GainGradeResourceView gainGradeInformationfView;
    private BaseView baseView;

    public GainGradeResourceModule(GainGradeResourceView gainGradeInformationfView, BaseView baseView) {
        super(baseView);
        this.gainGradeInformationfView = gainGradeInformationfView;
        this.baseView = baseView;
    }

    /**
     * 获取等级资源信息
     */

    public void getGradeResource(final String useId, final String token, final String periodId) {

        // The network check decides between starting the request thread and showing the network
        // error at the end.
        if (hasNet(true)) {
            showLoading("获取模块资源");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        // periodId selects which period's module resources the server returns; it
                        // is passed through unchanged.
                        params.put("periodId", periodId);
                        params.put("token", token);
                        params.put("userID", useId);

                        // Only onSuccess is overridden, so HTTP errors are handled by
                        // BLAHttpCallback alone and the view gets no onFailure for them.
                        HttpManager.post("/app/V1/APP/ratingStudy/getModuleResource.sec", params, new BLAHttpCallback(handler, baseView, true) {

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                // An intercepted response gets no view callback from this class.
                                if (!isIntercept()) {
                                    try {
                                        // Any ret other than 0 is reported as onFailure, without
                                        // parsing the body.
                                        if (getRet() == 0) {
                                            // A null parse result is treated as a failure just
                                            // like a non-zero ret.
                                            final GradeResourceBean person = new Gson().fromJson(result, GradeResourceBean.class);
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
                        });
                    } catch (Exception e) {
                        // Exceptions while building the parameters or posting still hide the
                        // loading indicator and report onFailure.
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
            // Without a network, loading is hidden and the network error text is shown; the
            // resource view itself is not notified.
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
