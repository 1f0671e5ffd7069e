/*
 * The login screen. When the view is created it restores the last stored user and logs in
 * automatically; otherwise the button validates the typed name and password and logs in. The login
 * callback gets the server's version data. A newer version deletes the old package file and shows
 * an optional or compulsory upgrade dialog whose buttons start the download. When no upgrade is
 * needed, or the user declines an optional one, enterMain asks for the pay status, replaces this
 * screen with the main fragment and writes a log entry. The pay status callback stores the parsed
 * pay and speech-evaluation states in BLAApplication statics.
 */
package com.iflytek.bla.fragments.common;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.kjframe.KJHttp;
import com.iflytek.bla.module.update.UpdateModule;
import com.iflytek.bla.module.update.view.UpdateView;
import com.iflytek.bla.module.user.PayStatusBean;
import com.iflytek.bla.module.user.PayStatusModule;
import com.iflytek.bla.module.user.StatueBean;
import com.iflytek.bla.module.user.UserModule;
import com.iflytek.bla.module.user.view.LoginView;
import com.iflytek.bla.module.user.view.UserPayStatusView;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLAToastUtil;
import com.iflytek.bla.utils.BLAVersionUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.UpdateDate;
import com.iflytek.bla.vo.net.base.BLAError;

public class BLALoginFragment extends BLABaseFragment implements LoginView,UserPayStatusView ,UpdateView{
    @Bind(R.id.etUser)
    EditText etUser;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.btLogin)
    Button btLogin;

    private UserModule userModule;
    private PayStatusModule payStatusModule;

    @Override
    protected int layout() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    protected void initData() {
        super.initData();
        // The modules are built here, inside onCreateView, so they are rebuilt each time the view
        // is recreated.
        userModule = new UserModule(this, this);
        payStatusModule = new PayStatusModule(this,this);

        // Automatic login with the stored name and password passes true as the last argument,
        // while a manual login passes false.
        BlpAppUser user = BLADataApplication.getApplication().getUserService().getLastUser();
        if (user != null) {
            etUser.setText(user.getLoginname());
            Log.e("检测到新版本", String.valueOf(BLAVersionUtil.getAPKVersionCode(getActivity())));
            userModule.login(user.getLoginname(), user.getUserpassword(), BLAVersionUtil.getAPKVersionCode(getActivity()), true);
        }
    }


    @OnClick(R.id.btLogin)
    void login() {
        // Trimming makes whitespace-only input count as empty and fail the checks below.
        String loginName = etUser.getText().toString().trim();
        String userPassword = etPwd.getText().toString().trim();
        if (loginName == null || "".equals(loginName)) {
            BLAToastUtil.showToast("请输入完整的用户名");
        } else if (userPassword == null || "".equals(userPassword)) {
            BLAToastUtil.showToast("请输入完整的密码");
        } else {
            Log.e("检测到新版本", String.valueOf(BLAVersionUtil.getAPKVersionCode(getActivity())));
            userModule.login(loginName, userPassword, BLAVersionUtil.getAPKVersionCode(getActivity()), false);
        }
        // 每次登录清空评测结果缓存
        if (BLAApplication.ratingStudyResult != null){
            // This runs after every branch, so the cached evaluation result is cleared even when
            // validation failed and no login was sent.
            BLAApplication.ratingStudyResult = null;
        }

    }

    /**
     * Set on each loginSuccess that has version data; the download buttons in that method's
     * dialogs use it.
     */
    private UpdateModule updateModule;

    @Override
    public void loginSuccess(final UpdateDate date) {
        // A null date shows an error and leaves the user on the login screen.
        if(date != null){
            updateModule = new UpdateModule(this, this);
            // E.g. server version 12 against installed code 11 takes the upgrade path, while 11
            // against 11 goes straight to enterMain.
            if (date.getAppVersion() > BLAVersionUtil.getAPKVersionCode(getActivity())) {//检查版本决定是否更新
                //删除老旧版本
                BLAFileUtils.delFile(BLAFileUtils.getAppSavePath() + "BLA" + ".apk");
                // 0 means optional, where No still enters the main screen; any other value shows
                // only an upgrade button, so this dialog offers no way into the main screen.
                if(date.getIsCompulsive() == 0){
                    showDialog("检测到新版本，是否升级？", "是", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // The download target is the same path deleted above, so no stale
                            // package is left there.
                            updateModule.download(date.getAppPath(), BLAFileUtils.getAppSavePath() + "BLA" + ".apk");
                        }
                    }, "否", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // 非强制升级：不升级也进入主界面
                            enterMain();
                        }
                    });
                }else{
                    showDialog("检测到新版本，请进行升级", "升级", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            updateModule.download(date.getAppPath(), BLAFileUtils.getAppSavePath() + "BLA" + ".apk");
                        }
                    });
                }
            } else {
                enterMain();
            }
        }else{
            showError("检测版本更新失败");
        }
    }

    private void enterMain() {
        // 获取收费状态
        if (BLAApplication.getUser_2() !=null){
            BlpAppUser user = BLAApplication.getUser_2();
            payStatusModule.getPayStatus(user.getToken(),user.getId());
        }

        Log.e("DATA",BLADateUtil.getNowTime());
        // Passing true replaces without a back stack entry, so Back from the main screen does not
        // return to login.
        showFragment(R.id.frame,new BLAMainFragment(),true);

        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        UserInputData userInputData = new UserInputData();
        userInputData.setUserInfo(userInfo);
        Gson gson = new Gson();
        // The current user info is wrapped in UserInputData and serialized to JSON for the log
        // entry.
        String json = gson.toJson(userInputData);
        LoggerStaticUtil.updateLog("20240100", "2024", "", "", json);
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void error(BLAError err) {

    }

    @Override
    public void checkSuccess(final UpdateDate date) {
        // This repeats loginSuccess's version test, but here the dialog buttons only dismiss and
        // no download starts; when the app is current it repeats the automatic login from
        // initData.
        if(date != null){
            if (date.getAppVersion() > BLAVersionUtil.getAPKVersionCode(getActivity())) {//检查版本决定是否更新
                //删除老旧版本
                BLAFileUtils.delFile(BLAFileUtils.getAppSavePath() + "BLA" + ".apk");
                if(date.getIsCompulsive() == 0){
                    showDialog("检测到新版本，是否升级？", "是", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, "否", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                }else{
                    showDialog("检测到新版本，请进行升级", "升级", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                }
            } else {
                //获取包管理器
                PackageManager pm = getActivity().getPackageManager();
                //获取包信息
                try {
                    pm.getPackageInfo(getActivity().getPackageName(),0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                BlpAppUser user = BLADataApplication.getApplication().getUserService().getLastUser();
                if (user != null) {
                    etUser.setText(user.getLoginname());
                    Log.e("检测到新版本", String.valueOf(BLAVersionUtil.getAPKVersionCode(getActivity())));
                    userModule.login(user.getLoginname(), user.getUserpassword(), BLAVersionUtil.getAPKVersionCode(getActivity()), true);
                }
            }
        }else{
            showError("检测版本更新失败");
        }
    }

    @Override
    public void onUpdateProgress(KJHttp http,int progress) {
        // Each progress tick updates the title of the shared loading dialog, e.g. 40 shows
        // "正在下载：40%"; the cancel button only shows a toast and does not stop the download.
        showLoading("正在下载："+progress+"%", "正在下载，请稍等", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Toast.makeText(BLALoginFragment.this.getActivity(), "下载中请稍等！", Toast.LENGTH_SHORT).show();
            }
        });
        // The application's stored user is cleared on every progress update.
        BLAApplication.setUser(null);
    }

    @Override
    public void downloadApkSuccess(String filepath) {
        // The downloaded file goes straight to the installer.
        BLAVersionUtil.installApk(filepath,getActivity());
    }

    @Override
    public void getPayStatusSuccess(PayStatusBean payStatus) {
        String data = payStatus.getData();
        Gson gson = new Gson();
        // The data field holds a JSON string that is parsed a second time into StatueBean.
        StatueBean statueBean = gson.fromJson(data, StatueBean.class);

        BLAApplication.setUserPayStatus(statueBean.getPayStatus());
        BLAApplication.setSpeechStatus(statueBean.getEvalType());
        Log.e("TTTTT",""+BLAApplication.getUserPayStatus());
    }

    @Override
    public void getPayStatusFail() {
        // On failure the previously stored pay status is kept and only logged.
        Log.e("TTTTT",""+BLAApplication.getUserPayStatus());
    }


}
