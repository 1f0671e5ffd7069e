/*
 * Reloads the current user's profile from the server and stores it locally as the active user.
 * getInfo posts on a worker thread. A successful reply is converted with toDb and saved through
 * the user service; then the application user is reset from getLastUser and
 * UserInfoView.getInfoSuccess is called, all on handler. Only ret 0 with a parsed DataObject
 * reaches the view, and other outcomes end without a view callback.
 */
package com.iflytek.bla.module.user;

import android.os.Handler;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.user.interfaces.UserInfoInterface;
import com.iflytek.bla.module.user.view.UserInfoView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.LoginDate;
import com.iflytek.bla.vo.net.base.DataObject;

/**
 * 用户信息模块
 *
 */
public class UserInfoModule extends BaseModule implements UserInfoInterface {
    private UserInfoView userInfoView;
    private BaseView baseView;
    /**
     * Created with new Handler(), so it posts to the Looper of the thread that constructs the
     * module; the database save and the view call in getInfo run on that thread.
     */
    private Handler handler = new Handler();

    public UserInfoModule(BaseView baseView, UserInfoView userInfoView) {
        super(baseView);
        this.baseView = baseView;
        this.userInfoView = userInfoView;
    }

    /**
     * @param userId
     * @param token
     * @Title: getInfo
     * @Description: 获取用户信息
     * @return void 返回类型
     */
    @Override
    public void getInfo(final String userId, final String token) {
        // hasNet(false) gates the whole request; when it returns false no thread starts.
        if (hasNet(false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams();
                        // userID and token are sent as given, without the empty-string
                        // substitution used in check and getPayStatus.
                        params.put("userID", userId);
                        params.put("token", token);
                        params.put("macCode", BLAMacUtils.getMacCode());
                        HttpManager.post("/app/V1/APP/User/Get/ID.sec", params,
                                new BLAHttpCallback(handler, baseView, true) {

                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        if (!isIntercept()) {
                                            try {
                                                if (getRet() == 0) {

                                                    // date is final so the posted Runnable can read it;
                                                    // getBody is called only there, on the handler
                                                    // thread.
                                                    final DataObject<LoginDate> date = DataObject.fromJson(t, LoginDate.class);
                                                    if (date != null) {
                                                        handler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                BlpAppUser user = date.getBody()
                                                                        .toDb(null, 1);
                                                                // The save runs before getLastUser is read, so that
                                                                // lookup happens only after this response has been
                                                                // written.
                                                                BLADataApplication.getApplication()
                                                                        .getUserService()
                                                                        .saveOrUpdateUser(user,
                                                                                true);
                                                                BLAApplication
                                                                        .setUser(BLADataApplication
                                                                                .getApplication()
                                                                                .getUserService()
                                                                                .getLastUser());
                                                                userInfoView.getInfoSuccess();
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // This catch covers parsing only; the posted
                                                // Runnable runs later, outside this try, so
                                                // exceptions in the save or the view call are not
                                                // caught here.
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                });
                    } catch (Exception e) {
                        // Failures in building params or starting the POST are only printed, with
                        // no view callback.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
