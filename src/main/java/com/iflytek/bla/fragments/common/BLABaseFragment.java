/*
 * A base for the app's fragments built on RxFragment. onCreateView inflates the subclass's layout,
 * binds views with ButterKnife and then runs the initView and initData hooks in that order. Each
 * instance is registered with the simple EventBus for its whole fragment lifetime. It also offers
 * fragment transaction helpers that use the fragment's class name as tag and back stack name, and
 * SweetAlert dialogs for the BaseView loading and error callbacks. A single lazily created
 * progress dialog is shared between the loading methods and hideLoading.
 */
package com.iflytek.bla.fragments.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.vo.net.base.BLAError;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.simple.eventbus.EventBus;

/**
 * Subclasses must supply layout(); the other hooks are optional and default to doing nothing.
 */
public abstract class BLABaseFragment extends RxFragment implements BaseView {
    /**
     * Both references are null until a caller uses the setters; nothing in this class reads them.
     */
    protected BLABaseActivity baseActivity;
    protected BLABaseFragment baseFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layout(), container, false);
        // Binding comes before initView and initData so that @Bind fields are already set when the
        // hooks use them.
        ButterKnife.bind(this, view);
        initView(view);
        // onCreateView runs again when a fragment comes back from the back stack, so initData can
        // run several times on one instance.
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy follow the fragment's lifetime, not
        // its view's, so events can still arrive while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化布局文件
     */
    protected abstract int layout();

    /**
     * 初始化View
     */
    protected void initView(View v) {
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    protected void backgroundAlpha(float bgAlpha) {
        try {
            // Window alpha applies to the whole activity window, e.g. 0.5f dims it to half and 1f
            // restores it; a detached fragment makes getActivity() null, and the resulting
            // exception is only printed.
            WindowManager.LayoutParams lp = getActivity().getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            getActivity().getWindow().setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void showFragment(int containerViewId, Fragment fragment, boolean replaceOrPush) {
        try {
            // true replaces without a back stack entry, so Back does not return to the previous
            // fragment; false records the replacement under the fragment's class name, so Back
            // reverses it.
            if (replaceOrPush) {
                // commit() runs the transaction later; if it throws, for example after state has
                // been saved, the exception is printed and the replacement does not happen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(containerViewId, fragment, fragment.getClass().getName()).commit();
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getName())
                        .replace(containerViewId, fragment, fragment.getClass().getName()).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showFragmentWithAnim(int containerViewId, Fragment fragment, boolean replaceOrPush) {
        try {
            if (replaceOrPush) {
                // Same choice as showFragment, with the standard fragment-open transition
                // animation added.
                getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(containerViewId, fragment, fragment.getClass().getName()).commit();
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getName())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(containerViewId, fragment, fragment.getClass().getName()).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showFragment(int containerViewId1, int containerViewId2, Fragment fragment1, Fragment fragment2, boolean replaceOrPush) {
        try {
            if (replaceOrPush) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName()).commit();
            } else {
                // Both replacements sit in one transaction, so one back stack entry holds them and
                // one Back press reverses both.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(fragment1.getClass().getName()).addToBackStack(fragment2.getClass().getName())
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName()).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showFragment(int containerViewId1, int containerViewId2, int containerViewId3, Fragment fragment1, Fragment fragment2, Fragment fragment3, boolean replaceOrPush) {
        try {
            if (replaceOrPush) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName())
                        .replace(containerViewId3, fragment3, fragment3.getClass().getName()).commit();

            } else {
                // All three replacements form one transaction and so one back stack entry.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(fragment1.getClass().getName())
                        .addToBackStack(fragment2.getClass().getName())
                        .addToBackStack(fragment3.getClass().getName())
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName())
                        .replace(containerViewId3, fragment3, fragment3.getClass().getName()).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void popBackStack() {
        // This goes through the activity's own back handling, which pops the fragment back stack
        // or, when it is empty, acts as Back on the activity.
        getActivity().onBackPressed();
    }

    public BLABaseActivity getBaseActivity() {
        return baseActivity;
    }

    public void setBaseActivity(BLABaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public BLABaseFragment getBaseFragment() {
        return baseFragment;
    }

    public void setBaseFragment(BLABaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Shared by both showLoading overloads and hideLoading; the showDialog methods use their own
     * local instances, which hideLoading never dismisses.
     */
    protected SweetAlertDialog sweetAlertDialog;

    @Override
    public void showLoading(String msg) {
        try {
            // The dialog is created on the first call and reused, so later calls only change its
            // text and buttons.
            if (sweetAlertDialog == null) {
                sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                // Not cancelable, so the Back key cannot close it; only hideLoading or a button
                // listener can.
                sweetAlertDialog.setCancelable(false);
            }
            // The cancel button is hidden on every call because the other overload can leave
            // cancel text and a listener on the same shared instance.
            sweetAlertDialog.showCancelButton(false);
            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading(String msg, String cancelText, SweetAlertDialog.OnSweetClickListener listener) {
        try {
            if (sweetAlertDialog == null) {
                sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                sweetAlertDialog.setCancelable(false);
            }
            // The cancel text and listener stay on the shared dialog after this call until the
            // other overload hides the button.
            sweetAlertDialog.setCancelText(cancelText);
            sweetAlertDialog.setCancelClickListener(listener);
            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String msg, String confirmText, SweetAlertDialog.OnSweetClickListener confirmListener) {
        try {
            // A new dialog is built on each call and not stored, so the confirm listener must
            // dismiss it.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setConfirmText(confirmText);
            sweetAlertDialog.setConfirmClickListener(confirmListener);
            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String msg, String confirmText, SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener) {
        try {
            // Like the single-button overload, but with a cancel button too; neither button
            // dismisses the dialog unless its listener does.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCancelText(cancelText);
            sweetAlertDialog.setCancelClickListener(cancelListener);
            sweetAlertDialog.setConfirmText(confirmText);
            sweetAlertDialog.setConfirmClickListener(confirmListener);
            sweetAlertDialog.setTitleText(msg);
            sweetAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Does nothing if no loading dialog has been created yet.
            if (sweetAlertDialog != null) {
                sweetAlertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(BLAError error) {
        try {
            // A null error makes getMsg() throw, and the exception is only printed, so no dialog
            // appears.
            new SweetAlertDialog(getActivity()).setTitleText(error.getMsg()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String error) {
        try {
            // The confirm button only dismisses the dialog.
            new SweetAlertDialog(getActivity()).setTitleText(error).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tokenInvalid() {
        try {
            // Only informs the user; nothing here logs out or changes screens.
            new SweetAlertDialog(getActivity()).setTitleText("登录信息已经失效，请重新登录").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
