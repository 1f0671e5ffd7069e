/*
 * Fetches pronunciation practice data for one sound or tone from the getWord endpoint and passes
 * the parsed FaYingDataBean to GainFaYingView. The caller's symbol is first translated into the
 * code the server accepts. The parameters are then assembled and posted from a new worker thread.
 * Each outcome handled here (success, null parse, non-zero ret, parse exception, setup exception
 * or no network) is posted to the base handler. That posted runnable hides the loading indicator
 * and then calls onSuccess or onFailure on the view.
 */
package com.iflytek.bla.module.grade.module;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.grade.view.FaYingDataBean;
import com.iflytek.bla.module.grade.view.GainFaYingView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class GainFaYingModule extends BaseModule {
    /**
     * Receives the parsed pronunciation data or a failure signal; every call to it in this class
     * runs inside a runnable posted to the handler.
     */
    private GainFaYingView gainGradeInformationfView;
    /**
     * Used by the posted runnables to hide the loading indicator before each view callback.
     */
    private BaseView baseView;

    public GainFaYingModule(GainFaYingView gainGradeInformationfView, BaseView baseView) {
        super(baseView);
        this.gainGradeInformationfView = gainGradeInformationfView;
        this.baseView = baseView;
    }

    /**
     * 获取发音信息
     */

    public void getFaYingResource(final String useId, final String token, final String type, final String codeValue) {

        // The network check comes first; without a network no thread is started, and the view only
        // gets onFailure through the handler.
        if (hasNet(true)) {
            showLoading("获取模块资源");
            // Parameters are assembled and the post is started on a new worker thread, not on the
            // caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("macCode", BLAMacUtils.getMacCode());
                        params.put("type", type);
                        // The size parameter is always 9, whatever the caller passes.
                        params.put("size", 9);
                        params.put("token", token);
                        params.put("userID", useId);
                        //此处要做特殊处理 转换为服务器能识别的数值
                        if (codeValue.equals("i(前)") || codeValue.equals("i(后)")) {
                            params.put("code", "i");
                        }else if (codeValue.equals("ˉ")) {
                            params.put("code", "1");
                        }else if (codeValue.equals("ˊ")) {
                            params.put("code", "2");
                        }else if (codeValue.equals("ˇ")) {
                            params.put("code", "3");
                        }else if (codeValue.equals("ˋ")) {
                            params.put("code", "4");

                        } else {
                            //把所有ü替换为v
                            params.put("code", codeValue.replaceAll("ü", "v"));
                        }

                        // Only onSuccess is overridden here, so HTTP-level failures go to
                        // BLAHttpCallback's own onFailure and do not reach this view.
                        HttpManager.post("/app/V1/APP/ratingStudy/getWord.sec", params, new BLAHttpCallback(handler, baseView, true) {

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                // isIntercept and getRet are read only after the base onSuccess
                                // has processed the result; an intercepted response produces no
                                // view callback from this method.
                                if (!isIntercept()) {
                                    try {
                                        // A ret of 0 is the only success case; any other value
                                        // ends in onFailure.
                                        if (getRet() == 0) {
                                            // The whole response body is parsed into
                                            // FaYingDataBean; Gson returns null for an empty body,
                                            // and that case is treated as a failure.
                                            final FaYingDataBean person = new Gson().fromJson(result, FaYingDataBean.class);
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
                                        // Parse errors are caught here so the loading indicator is
                                        // still hidden and the view still hears onFailure.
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
                        // Catches errors while building the parameters or starting the post, for
                        // example a null codeValue.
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
            // Without a network the view receives onFailure just as for a failed request; no error
            // message is shown.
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
