/*
 * Base activity that the app's screens extend to share setup and dialogs. onCreate locks the
 * screen to portrait, configures FlowerCollector analytics, registers the activity with
 * FinishActivityManager, registers a network-change receiver that onDestroy unregisters, and
 * subscribes to the token-failure RxBus event, which shows a re-login dialog. The BaseView methods
 * show a progress dialog kept in a field and reused between showLoading and hideLoading, plus
 * one-off message and error dialogs. startActivityByClass opens another screen, copying a map of
 * typed extras into the Intent.
 */
package com.iflytek.bla.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.FinishActivityManager;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.kjframe.KJActivity;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.receiver.NetworkConnectReceiver;
import com.iflytek.bla.speech_7sUtil.SpeechEvaluatingUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.base.BLAError;
import com.iflytek.sunflower.FlowerCollector;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * 基础activity
 */

public class BLABaseActivity extends KJActivity implements BaseView {
    /**
     * Created and registered in onCreate and unregistered in onDestroy; keeping the instance lets
     * onDestroy unregister the same object.
     */
    private NetworkConnectReceiver networkConnectReceiver;
    /**
     * The loading dialog shared by showLoading and hideLoading; every other dialog method uses its
     * own local variable, so it never replaces this one.
     */
    protected SweetAlertDialog sweetAlertDialog;
    /**
     * Short class name computed in onCreate and logged in onResume.
     */
    private String className;
    //窗口
    WeakReference<BLABaseActivity> weakRef;
    /*
     语音评测
    */
    public SpeechEvaluatingUtil mSpeechUtil;

    public BLABaseActivity() {

    }


    @Override
    public void setRootView() {

    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the layout's views exist when ButterKnife looks
        // them up, so a subclass only needs to call setContentView for its fields to be bound.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //启用调试
        FlowerCollector.setDebugMode(true);
        // 设置统计间隔时间
        FlowerCollector.setSessionContinueMillis(30000);

        // 旧版本统计模式,如果设置为true,则采用自动统计Activity的resume,pause方法来统计页面
        FlowerCollector.openPageMode(true);
        // 输出异常日志
        FlowerCollector.setCaptureUncaughtException(true);
        // 自动获取定位信息
        FlowerCollector.setAutoLocation(true);

        FlowerCollector.setAppid("YOUR_APP_ID");
        FlowerCollector.setCollectWfEnable(true);

        BlpAppUser userinfo = BLAApplication.getUser_2();
        // The analytics user id is set only when a user is stored and its id is non-empty.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.getId())) {
            FlowerCollector.setUserID(this, userinfo.getId());
        }

        // Registering here lets finishAllActivity in the re-login dialog close this activity along
        // with the others.
        FinishActivityManager.getManager().addActivity(this);
        initNetReceiver();

        className = this.getLocalClassName();
        // Keeps the text after the last dot, so "activities.BLAMainActivity" gives
        // "BLAMainActivity"; with no dot lastIndexOf is -1 and the whole name is kept.
        className = className.substring(className.lastIndexOf(".") + 1, className.length());
        //检测到登录失效弹窗
        RxBus.with(this)
                .setEvent(BLAEvents.MSG_TOKEN_FAIL)
                .onNext(new Action1<BLAEvents<?>>() {
                    @Override
                    public void call(BLAEvents<?> blaEvents) {
                        // The cast unboxes an Integer, so event content of another type throws
                        // ClassCastException and null content throws NullPointerException inside
                        // this callback.
                        final int content = (int) blaEvents.getContent();

                        // Posting to the UI thread means the dialog is built and shown on the main
                        // thread whichever thread delivers the event.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new local dialog, separate from the loading-dialog field, so
                                // hideLoading cannot dismiss it.
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BLABaseActivity.this, SweetAlertDialog.NORMAL_TYPE);
                                sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                sweetAlertDialog.setCancelable(false);
                                // Only -13 gets its own title, "logged in elsewhere, please log in
                                // again"; -14, -12, -11 and every other code show the same "login
                                // expired" title.
                                switch (content) {
                                    case -14:
                                        sweetAlertDialog.setTitleText("登录状态已过期，请重新登录！");
                                        break;
                                    case -13:
                                        sweetAlertDialog.setTitleText("已在其他地方登录，请重新登录！");
                                        break;
                                    case -12:
                                        sweetAlertDialog.setTitleText("登录状态已过期，请重新登录！");
                                        break;
                                    case -11:
                                        sweetAlertDialog.setTitleText("登录状态已过期，请重新登录！");
                                        break;
                                    default:
                                        sweetAlertDialog.setTitleText("登录状态已过期，请重新登录！");
                                        break;
                                }

                                // "Log out" first records the current user info, serialised to
                                // JSON, through LoggerStaticUtil.updateLog, then clears the stored
                                // user, logs out through the user service, finishes every
                                // registered activity and opens BLAMainActivity.
                                sweetAlertDialog.setCancelText("退出登录");
                                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                                        UserInputData progressBean = new UserInputData();
                                        progressBean.setUserInfo(userInfo);
                                        Gson gson = new Gson();
                                        String content = gson.toJson(progressBean);
                                        LoggerStaticUtil.updateLog("20240101", "2024", "", "", content);
                                        sweetAlertDialog.dismiss();
                                        // The user is cleared before the activities are finished,
                                        // so the screen opened next starts with no stored user.
                                        BLAApplication.setUser(null);
                                        BLADataApplication.getApplication().getUserService().logOut();
                                        FinishActivityManager.getManager().finishAllActivity();
                                        // startActivityByClass builds the Intent from the
                                        // application context, so it still works after
                                        // finishAllActivity has started finishing this activity.
                                        startActivityByClass(BLAMainActivity.class);

                                    }
                                });

                                // "Log in again" records the same log entry but keeps the stored
                                // user and skips logOut; it only finishes the registered
                                // activities and opens BLAMainActivity.
                                sweetAlertDialog.setConfirmText("重新登录");
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                                        UserInputData progressBean = new UserInputData();
                                        progressBean.setUserInfo(userInfo);
                                        Gson gson = new Gson();
                                        String content = gson.toJson(progressBean);
                                        LoggerStaticUtil.updateLog("20240101", "2024", "", "", content);
                                        sweetAlertDialog.dismiss();
                                        FinishActivityManager.getManager().finishAllActivity();
                                        startActivityByClass(BLAMainActivity.class);
                                    }
                                });
                                sweetAlertDialog.show();
                            }
                        });
                    }
                })
                .create();

    }

    /**
     * Listens for general connectivity changes and for both Wi-Fi state and Wi-Fi network changes,
     * all handled by NetworkConnectReceiver.
     */
    private void initNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkConnectReceiver = new NetworkConnectReceiver();
        registerReceiver(networkConnectReceiver, filter);
    }

    /*
    * 用户页面信息采集
    * */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("BLABaseActivity: ", className);
        // Paired with FlowerCollector.onPause below so page time is measured between resume and
        // pause.
        FlowerCollector.onResume(this);

    }

    @Override
    protected void onPause() {
        // The analytics pause is recorded before super.onPause.
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, undoing the registration made in onCreate.
        unregisterReceiver(networkConnectReceiver);
        super.onDestroy();
    }

    /**
     * Errors from starting the activity, such as a class that is not declared as an activity, are
     * printed and swallowed, so the caller stays on this screen.
     */
    public void startActivityByClass(Class<?> t) {
        try {
            Intent intent = new Intent(BLAApplication.getApplication(), t);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each value is matched in the order below; String and the boxed types come before
     * Serializable, even though they are Serializable too, so they are stored as typed extras. For
     * {"id": 5, "n": (short) 2}, id is stored as an int readable with getIntExtra, while the Short
     * matches none of the boxed cases and is stored as a Serializable. A null value, or one
     * matching no case, is skipped.
     */
    public void startActivityByClass(Class<?> t, Map<String, Object> bundleParams) {
        try {
            Intent intent = new Intent(BLAApplication.getApplication(), t);
            if (bundleParams != null) {
                Set<String> keySet = bundleParams.keySet();

                Iterator<String> iterator = keySet.iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();

                    Object obj = bundleParams.get(key);
                    if (obj instanceof String) {
                        intent.putExtra(key, (String) obj);
                    } else if (obj instanceof Boolean) {
                        intent.putExtra(key, (Boolean) obj);
                    } else if (obj instanceof Integer) {
                        intent.putExtra(key, (Integer) obj);
                    } else if (obj instanceof Double) {
                        intent.putExtra(key, (Double) obj);
                    } else if (obj instanceof Float) {
                        intent.putExtra(key, (Float) obj);
                    } else if (obj instanceof Long) {
                        intent.putExtra(key, (Long) obj);
                    } else if (obj instanceof Byte) {
                        intent.putExtra(key, (Byte) obj);
                    } else if (obj instanceof Character) {
                        intent.putExtra(key, (Character) obj);
                    } else if (obj instanceof Serializable) {
                        intent.putExtra(key, (Serializable) obj);
                    } else if (obj instanceof Parcelable) {
                        intent.putExtra(key, (Parcelable) obj);
                    }
                }
            }
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the default display's width in pixels, read through the window manager's display
     * metrics; as a static method it works with any Context.
     */
    public static int getWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * Creates the progress dialog only the first time; because hideLoading dismisses it without
     * clearing the field, later calls reuse the same dialog with the new title.
     */
    @Override
    public void showLoading(String msg) {
        try {
            if (sweetAlertDialog == null) {
                sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                sweetAlertDialog.setCancelable(false);
            }
            sweetAlertDialog.showCancelButton(false);
            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds a new dialog on each call that the user cannot cancel, and hands both listeners to
     * the dialog exactly as given.
     */
    public void showDialog(String msg, String confimtxt, SweetAlertDialog.OnSweetClickListener onSweetClickListener, String cancletxt, SweetAlertDialog.OnSweetClickListener cancel_click_Listener) {
        try {
            SweetAlertDialog sweetAlertDialog;
            sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCancelText(cancletxt);
            sweetAlertDialog.setCancelClickListener(cancel_click_Listener);

            sweetAlertDialog.setConfirmText(confimtxt);
            sweetAlertDialog.setConfirmClickListener(onSweetClickListener);

            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each call, showing only msg as its title, that the user cannot
     * cancel; no button listener is set here.
     */
    public void showDialog(String msg) {
        try {
            SweetAlertDialog sweetAlertDialog;
            sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void hideLoading() {
        // Dismisses the stored dialog but keeps the reference for the next showLoading; calling it
        // before any showLoading does nothing.
        try {
            if (sweetAlertDialog != null) {
                sweetAlertDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void tokenInvalid() {
        // Only shows a message whose confirm button dismisses it; unlike the RxBus token-failure
        // dialog it does not log out or leave the screen.
        try {
            SweetAlertDialog sweetAlertDialog;
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText("登录信息已经失效，请重新登录");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            sweetAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showError(BLAError err) {
        // The title comes from err.getMsg(); a null err throws inside the try, the catch prints it
        // and no dialog is shown.
        try {
            SweetAlertDialog sweetAlertDialog;
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(err.getMsg());
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            sweetAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showError(String err) {
        // Same dialog as the BLAError overload, with the string used directly as the title.
        try {
            SweetAlertDialog sweetAlertDialog;
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(err);
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            sweetAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
