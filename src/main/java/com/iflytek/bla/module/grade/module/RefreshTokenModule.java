/*
 * Posts the user id, token and MAC code to the User/Get/ID endpoint from a worker thread, with no
 * loading indicator and no view callback. The response is handled only by BLAHttpCallback's own
 * processing, after a log line in onSuccess.
 */
package com.iflytek.bla.module.grade.module;

import android.util.Log;

import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

//刷新Token
public class RefreshTokenModule extends BaseModule {
    private BaseView baseView;
    public RefreshTokenModule(BaseView baseView) {
        super(baseView);
        this.baseView = baseView;
    }

    /**
     * Returns at once; the outcome is not reported to the caller.
     */
    public void refreshToken(final String userId, final String token) {
        // hasNet is called with false here, unlike the loading modules that pass true.
        if (hasNet(false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        params.put("userID", userId);
                        params.put("token", token);
                        params.put("macCode", BLAMacUtils.getMacCode());
                        // onFailure is not overridden, so errors go to BLAHttpCallback's default
                        // handling.
                        HttpManager.post("/app/V1/APP/User/Get/ID.sec", params, new BLAHttpCallback(handler, baseView, true) {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("REFRESHTOKEN", "onSuccess");
                                // The response result is handed to the base class, which is where
                                // any processing of it happens.
                                super.onSuccess(result);
                            }
                        });
                    }catch (Exception e){
                        // Setup errors are only printed; nothing is shown to the user.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
