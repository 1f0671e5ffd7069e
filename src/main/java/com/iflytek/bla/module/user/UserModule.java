/*
 * Logs a user in on a background thread and, on success, stores the user and the speech-evaluation
 * settings, then reports version information to the login view. login shows a loading message and
 * starts a Runnable that posts the name, the password, the app version and the MAC code. A network
 * failure retries once through the shared count before falling back to the callback's own failure
 * handling. A successful response is parsed both as a typed DataObject and as a raw JSONObject. It
 * feeds SharedPreferences, SpeechUtility and an UpdateDate, and the handler then saves the user
 * and calls loginSuccess; every error goes through showError.
 */
package com.iflytek.bla.module.user;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.bean.QiMiaoYunBean;
import com.iflytek.bla.dcUtils.NSharedPreferences;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.user.interfaces.UserInterface;
import com.iflytek.bla.module.user.view.LoginView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.AESUtils;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.LoginDate;
import com.iflytek.bla.vo.net.UpdateDate;
import com.iflytek.bla.vo.net.base.BLAError;
import com.iflytek.bla.vo.net.base.DataObject;
import com.iflytek.cloud.SpeechUtility;

/**
 * @describe:用户模块
 */

public class UserModule extends BaseModule implements UserInterface {

    private BaseView baseView;
    private LoginView loginView;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the module. Work posted to it, such as hideLoading and loginSuccess, runs there rather than
     * on the worker thread.
     */
    private Handler handler = new Handler();

    /**
     * baseView goes to both the superclass and the field, because the inner callbacks use it
     * directly for hideLoading and for the HTTP callback.
     */
    public UserModule(BaseView baseView,LoginView loginView){
        super(baseView);
        this.baseView = baseView;
        this.loginView = loginView;
    }

    /**
     * Nothing happens unless hasNet(true) passes. isMd5 also selects the auto-login message, the
     * one-second delay and whether the password is sent unchanged.
     */
    @Override
    public void login(final String userName, final String userPwd, final int version, final boolean isMd5) {
        if (hasNet(true)){
            if(isMd5){
                showLoading("正在进行自动登录，请稍后...");
            }else{
                showLoading("正在登录，请稍后...");
            }
            new Thread(new Runnable() {
                // Shared by the first attempt and the retry. Each attempt decrements it, so the
                // first goes 2→1 and a failure retries, then the retry goes 1→0 and a second
                // failure reaches super.onFailure. At most two requests are made.
                private int count = 2;
                @Override
                public void run() {
                    login();
                }

                public void login(){
                    try {
                        count--;
                        if(isMd5){
                            // Auto-login waits one second before every attempt, including the
                            // retry.
                            Thread.sleep(1000);
                        }

                        // With isMd5 the password is already in stored form and is sent as is.
                        // Otherwise it is passed through AESUtils.encode. The same value goes into
                        // the saved user through toDb below.
                        final String temp = isMd5 ? userPwd : AESUtils.encode(userPwd);
                        final String md5Pwd = temp;
                        HttpParams params = new HttpParams();
                        params.put("loginName", userName);
                        params.put("appVersion",version);
                        params.put("userPassword", md5Pwd);
                        params.put("macCode", BLAMacUtils.getMacCode());
                        HttpManager.post("/app/V1/APP/User/Get.sec", params, new BLAHttpCallback(handler, baseView,true) {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                //已被拦截处理则不再处理业务数据
                                if (isIntercept()){
                                    return;
                                }
                                try {
                                    // A ret of 0 is success. Any other value is shown with the
                                    // server's own ret and err.
                                    if (getRet() == 0){
                                        // The body is read through the typed DataObject, while
                                        // versionInfo is read from the raw JSON under "data".
                                        final DataObject<LoginDate> date = DataObject.fromJson(t, LoginDate.class);
                                        JSONObject jsonObject = JSONObject.parseObject(t);
                                        String appId = date.getBody().getEvalAppId();
                                        String url = date.getBody().getEvalServerUrl();
                                        final QiMiaoYunBean qimiaoyunbean = new QiMiaoYunBean();
                                        qimiaoyunbean.setAppId(appId);
                                        qimiaoyunbean.setServerAddress(url);
                                        String jsonStr = JSONObject.toJSONString(qimiaoyunbean);
                                        final NSharedPreferences sharedPreferences = NSharedPreferences.getInstance(BLAApplication.getApplication());
                                        // Stored as JSON under "Qi_Miao_Yun_Info" before
                                        // SpeechUtility is set up with the same app id and server
                                        // URL.
                                        sharedPreferences.update("Qi_Miao_Yun_Info",jsonStr);
										SpeechUtility.createUtility(BLAApplication.getApplication(), "appid="+qimiaoyunbean.getAppId()+",server_url ="+qimiaoyunbean.getServerAddress());
                                        // If "data" or "versionInfo" is missing, the resulting
                                        // NullPointerException reaches the catch below and is
                                        // reported as ERR.
                                        JSONObject versionInfo = jsonObject.getJSONObject("data").getJSONObject("versionInfo");
                                        final UpdateDate updateDate = new UpdateDate();
                                        updateDate.setAppPath(versionInfo.getString("appPath"));
                                        updateDate.setAppVersion(versionInfo.getInteger("appVersion"));
                                        updateDate.setIsCompulsive(versionInfo.getInteger("isCompulsive"));
                                        updateDate.setVersionContent(versionInfo.getString("versionContent"));
                                        if(date != null) {
                                            // The database, global user and preferences are all
                                            // written before loginSuccess runs, so the view can
                                            // read the user immediately.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading();
                                                    LoginDate loginDate = date.getBody();
                                                    BlpAppUser user = loginDate.toDb(md5Pwd, 1);
                                                    //将user存到数据库
                                                    BLADataApplication.getApplication().getUserService()
                                                            .saveOrUpdateUser(user, true);
                                                    //将user放到全局变量里
                                                    BLAApplication.setUser(user);
                                                    //将用户json存到SharedPreferences
                                                    String userJson = JSONObject.toJSONString(user);
                                                    sharedPreferences.update("userBean",userJson);
                                                    loginView.loginSuccess(updateDate);
                                                }
                                            });
                                        }else {
                                            UserModule.this.showError(true, new BLAError(DATAERR,"网络处理异常"));
                                        }
                                    }else {
                                        UserModule.this.showError(true, new BLAError(getRet(),getErr()));
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    UserModule.this.showError(true, new BLAError(ERR,"网络处理异常"));
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // Retries by calling login again on the callback's thread, which
                                // starts a fresh request with count decremented again.
                                if(count==0) {
                                    super.onFailure(errorNo, strMsg);
                                }else{
                                    login();
                                }
                            }
                        });
                    } catch (Exception ex){
                    	// Covers failures in encoding or building the request. These are reported
                    	// as ERR without any retry.
                    	ex.printStackTrace();
                        UserModule.this.showError(true, new BLAError(ERR,"网络处理异常"));
                    }
                }

            }).start();
        }
   }

}
