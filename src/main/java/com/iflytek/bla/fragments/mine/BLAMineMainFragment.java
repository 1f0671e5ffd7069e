/*
 * Shows the current user's profile and offers logout, resource check, app update, about and
 * personal-center actions. initData creates three modules once and passes this fragment to them as
 * their view callbacks, so the check results, progress, download and unzip events and profile
 * refreshes all arrive here. Resource updates follow a fixed chain: checkSuccess(SydResDate)
 * compares versions, download reports through onProgress and then downloadSuccess, the archive is
 * unzipped with onZipProgress reporting, and ZipSuccess stores the new version. The resVersion
 * field carries the server version across that chain, and mIsCancled stops the progress dialog
 * from coming back after the user cancels. App updates follow a parallel chain:
 * checkSuccess(UpdateDate), onUpdateProgress, then downloadApkSuccess.
 */
package com.iflytek.bla.fragments.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLAConfigApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.BLADialogApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.fragments.common.BLALoginFragment;
import com.iflytek.bla.kjframe.KJBitmap;
import com.iflytek.bla.kjframe.KJHttp;
import com.iflytek.bla.kjframe.bitmap.BitmapCallBack;
import com.iflytek.bla.module.pinyin.PinyinModule;
import com.iflytek.bla.module.pinyin.view.SydResView;
import com.iflytek.bla.module.pinyin.view.ZipResView;
import com.iflytek.bla.module.update.UpdateModule;
import com.iflytek.bla.module.update.view.UpdateView;
import com.iflytek.bla.module.user.UserInfoModule;
import com.iflytek.bla.module.user.view.UserInfoView;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLAVersionUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.view.CircleImageView;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.GameDate;
import com.iflytek.bla.vo.net.SydResDate;
import com.iflytek.bla.vo.net.UpdateDate;
import com.iflytek.bla.vo.net.base.BLAError;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;

/**
 * Acts as the callback view for resource checks, archive unzipping, app updates and profile
 * loading; the click handlers below start those flows.
 */
public class BLAMineMainFragment extends BLABaseFragment implements SydResView,ZipResView,UpdateView,UserInfoView {

    /**
     * Created only in initData; the click handlers and onHiddenChanged use these modules, so they
     * depend on initData having run first.
     */
    private PinyinModule pinyinModule;
    private UserInfoModule userInfoModule;
    /**
     * Filled by initUserInfo. While it is null, the update, resource-check and profile-refresh
     * calls are skipped.
     */
    private BlpAppUser user;
    /**
     * Set when the user cancels a resource download so that later progress callbacks do not reopen
     * the dialog; cleared when checkSuccess starts a new download.
     */
    private boolean mIsCancled = false;
    /**
     * Guards initData so the modules are built and the first profile request is sent only once,
     * even if initData is called again.
     */
    private boolean isFirstLoad = true;
    private UpdateModule updateModule;
    /**
     * The server's resource version from the latest check. It is saved as the local version only
     * when the unzip finishes.
     */
    private String resVersion;

    @Bind(R.id.civUser)
    CircleImageView civUser;

    @Bind(R.id.tvLoginName)
    TextView tvLoginName;

    @Bind(R.id.tvLearnTime)
    TextView tvLearnTime;

    @Bind(R.id.tvPoint)
    TextView tvPoint;

    @Bind(R.id.tvUserName)
    TextView tvUserName;

    @Bind(R.id.tvArea)
    TextView tvArea;

    @Bind(R.id.tvAddr)
    TextView tvAddr;

    @Bind(R.id.tvOrg)
    TextView tvOrg;

    @Bind(R.id.llLogout)
    LinearLayout llLogout;

    @Bind(R.id.rlResCheck)
    RelativeLayout rlResCheck;

    @Bind(R.id.rlUpdate)
    RelativeLayout rlUpdate;

    @Bind(R.id.rlAbout)
    RelativeLayout rlAbout;

    @Bind(R.id.btExit)
    Button btExit;

    @Override
    protected int layout() {
        return R.layout.fragment_mine_main;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

    }
    /**
     * Fills the views from the cached user before sending a network request for fresh profile
     * data. That reply comes back through getInfoSuccess, which fills the views a second time.
     */
    @Override
    protected void initData() { //调用一次
        super.initData();
        if(isFirstLoad){
            isFirstLoad = false;
            pinyinModule = new PinyinModule(this,this,this,getContext());
            updateModule = new UpdateModule(this,this);
            userInfoModule = new UserInfoModule(this, this);
            initUserInfo();
            if(user != null){
                userInfoModule.getInfo(user.getId(), user.getToken());
            }
        }
    }

    /**
     * When the fragment is shown again after being hidden, it rereads the cached user and asks the
     * server for fresh data, so changes made elsewhere appear on return.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            BLALog.e("BLA", "NO hidden");
            initUserInfo();
            if(user != null){
                userInfoModule.getInfo(user.getId(), user.getToken());
            }
        }
    }

    private void lazyLoad() {

    }


    /**
     * Prefers the in-memory user and falls back to the last user stored by the user service. When
     * a field is null, its view keeps whatever text it already had.
     */
    private void initUserInfo() {
        user = BLAApplication.getUser_2();
        if(user == null){
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        if(user != null){
            if(user.getLoginname() != null){
                // A login name with a leading "m" is shown without it, so "mabc" displays as
                // "abc".
                if(user.getLoginname().startsWith("m")){
                    tvLoginName.setText( user.getLoginname().substring(1));
                }else{
                    tvLoginName.setText( user.getLoginname());
                }
            }
            // For example, a learn time of 30 displays as "30分钟".
            tvLearnTime.setText(user.getLearntime() + "分钟");
            tvPoint.setText(user.getPoint() + "");
            if(user.getUserphoto() != null){
                try{
                    // Both routes fall back to the default avatar: an asynchronous load failure
                    // through onFailure and an exception thrown synchronously through the catch.
                    new KJBitmap().display(civUser, user.getUserphoto(), new BitmapCallBack() {
                        @Override
                        public void onFailure(Exception e) {
                            super.onFailure(e);
                            civUser.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.user_defalt));
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    civUser.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.user_defalt));
                }
            }
            if(user.getUsername() != null){
                tvUserName.setText(user.getUsername());
            }
            if(user.getArea() != null){
                tvArea.setText(user.getArea());
            }
            if(user.getAddress() != null){
                tvAddr.setText(user.getAddress());
            }

            if(user.getOrginfo() != null){
                tvOrg.setText(user.getOrginfo());
            }
        }
    }

    /**
     * Unlike btExit, this logs out without asking for confirmation and leaves the in-memory user
     * and game data untouched.
     */
    @OnClick(R.id.llLogout)
    void llLogout(){
        BLADataApplication.getApplication().getUserService().logOut();
        showFragmentWithAnim( R.id.frame,new BLALoginFragment(),true);
    }

    @OnClick(R.id.rlAbout)
    void rlAbout(){
        showFragmentWithAnim( R.id.frame,new BLAAboutFragment(),false);
    }

    /**
     * The result arrives at checkSuccess(UpdateDate). Without a user, the click does nothing.
     */
    @OnClick(R.id.rlUpdate)
    void rlUpdate(){
        if(user != null){
            updateModule.check(user.getId(), user.getToken(),true);
        }
    }

    @OnClick(R.id.relative_enterto_center)
    void enTerToCenter() {
        showFragmentWithAnim(R.id.frame, new BLAMineCenterFragment(), false);
    }

    /**
     * The result arrives at checkSuccess(SydResDate). Without a user, the click does nothing.
     */
    @OnClick(R.id.rlResCheck)
    void rlResCheck(){
        if(user != null){
            pinyinModule.check(user.getId(), user.getToken());
        }

    }

    /**
     * Asks for confirmation. Confirming records a log entry, then clears the session in several
     * places before returning to the login screen.
     */
    @OnClick(R.id.btExit)
    void btExit(){

        new SweetAlertDialog(getActivity())
                .setTitleText("是否退出登录")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        //记录日志
                        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                        // Serializes the current user info to JSON, which becomes the payload of
                        // the log entry.
                        UserInputData userInputData = new UserInputData();
                        userInputData.setUserInfo(userInfo);
                        Gson gson = new Gson();
                        String strInstruction = gson.toJson(userInputData);
                        LoggerStaticUtil.updateLog("20240101", "2024", "", "", strInstruction);
                        BLADataApplication.getApplication().getUserService().logOut();
                        // After the service logout, this clears the in-memory user, resets the
                        // game data to an empty GameDate and clears the sync flag, so the next
                        // user starts fresh.
                        BLAApplication.setUser(null);
                        BLADataApplication.getApplication().getGameService().updateGameData(new GameDate());
                        BLAApplication.setHasSyn(false);
                        getActivity().getSupportFragmentManager().
                                popBackStackImmediate(BLAMineMainFragment.class.getName(), 1);
                        showFragmentWithAnim( R.id.frame,new BLALoginFragment(),true);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }
    @Override
    public void error(BLAError err) {

    }

    /**
     * For example, a progress value of 40 shows "正在解压：40%".
     */
    @Override
    public void onZipProgress(int progress) {
        showLoading("正在解压："+progress+"%");
    }

    /**
     * The version is recorded only after a successful unzip, so an interrupted update keeps the
     * old version and the next check offers the download again. The downloaded archive is then
     * deleted.
     */
    @Override
    public void ZipSuccess() {
        hideLoading();
        BLAConfigApplication.getApplication().setResourceVersion(resVersion);
        File file = new File(BLAFileUtils.getAppSavePath()+"study.zip");
        if(file.exists()){
            file.delete();
        }
        showError("资源文件升级成功");
    }

    /**
     * A missing version on either side, or equal versions, is treated as up to date. For example,
     * local "1.0" against server "1.1" starts the download. A null result counts as a failed
     * check.
     */
    @Override
    public void checkSuccess(SydResDate date) {

        if(date != null){
            String localVersion = BLAConfigApplication.getApplication().getResourceVersion();
            resVersion = date.getResourceVersion();
            if(localVersion == null || resVersion == null || localVersion.equals(resVersion)){
                BLADialogApplication.getApplication().showConfirmDialog_oneBtn(getActivity(),
                        "当前资源为最新版本", "确定",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Confirming the dialog also closes any loading dialog that is
                                // still open.
                                BLADialogApplication.getApplication().stopLoadingDialog();
                            }
                        },
                        true);
            }else{
                pinyinModule.download(date.getResourcePath(), BLAFileUtils.getAppSavePath()+"study.zip");
                // Cleared so that onProgress shows progress for this new download.
                mIsCancled = false;
            }
        }else{
            showError("检测资源更新失败");
        }
    }

    /**
     * Each progress event redraws the dialog with a cancel button. Cancelling sets the module's
     * cancel flag, cancels this context's requests with mayInterruptIfRunning false, and sets
     * mIsCancled so later events stay silent.
     */
    @Override
    public void onProgress(final AsyncHttpClient http, int progress) {
        if(!mIsCancled){
            showLoading("正在下载："+progress+"%", "取消下载", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (http != null){
                        pinyinModule.setCancle(true);
                        http.cancelRequests(getContext(), false);
                        mIsCancled = true;
                        sweetAlertDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Second step of the resource chain: the finished archive is unzipped, and progress returns
     * through onZipProgress and then ZipSuccess.
     */
    @Override
    public void downloadSuccess(String filepath) {
        showLoading("准备解压资源文件");
        pinyinModule.zipFile(filepath);
    }

    /**
     * Compares the server's integer version with the installed version code. For example, 12
     * against 11 offers the update, while 11 against 11 shows the current version name. Any old
     * BLA.apk is deleted before a new download.
     */
    @Override
    public void checkSuccess(final UpdateDate date) {
        if(date != null){
            if(date.getAppVersion() > BLAVersionUtil.getAPKVersionCode(getActivity())){
                BLAFileUtils.delFile(BLAFileUtils.getAppSavePath()+"BLA.apk");
                // An isCompulsive value of 0 gives an optional two-button dialog. Any other value
                // gives a single upgrade button with no decline choice.
                if(date.getIsCompulsive() == 0){
                    showDialog("检测到新版本，是否升级？", "是", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            updateModule.download(date.getAppPath(), BLAFileUtils.getAppSavePath()+"BLA.apk");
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
                            updateModule.download(date.getAppPath(), BLAFileUtils.getAppSavePath()+"BLA.apk");
                        }
                    });
                }

            }else{
                //获取当前应用的版本名
                PackageManager pm = getActivity().getPackageManager();
                // Looks up the installed version name so it can appear in the "already latest"
                // message.
                PackageInfo pi = null;
                try {
                    pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                BLADialogApplication.getApplication().showConfirmDialog_oneBtn(getActivity(),
                        "当前版本为最新版本:" + pi.versionName,
                        "确定",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                BLADialogApplication.getApplication().stopLoadingDialog();
                            }
                        },
                        true);
            }
        }else{
            showError("检测版本更新失败");
        }
    }

    /**
     * Cancelling sets the update module's cancel flag and cancels every request on that KJHttp
     * instance.
     */
    @Override
    public void onUpdateProgress(final KJHttp http, int progress) {
        showLoading("正在下载："+progress+"%", "取消下载", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if(http != null){
                    updateModule.setCancle(true);
                    http.cancelAll();
                    sweetAlertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Final step of the app update: the downloaded package is handed to the installer.
     */
    @Override
    public void downloadApkSuccess(String filepath) {
        BLAVersionUtil.installApk(filepath,getActivity());
    }

    /**
     * Called once the profile request succeeds. The views are filled again from the refreshed
     * user, and any exception is printed rather than allowed to crash the callback.
     */
    @Override
    public void getInfoSuccess() {
        try {
            initUserInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
