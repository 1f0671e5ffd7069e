/*
 * Shows the about page and offers logout. layout() names the layout, and initData sets the header
 * title. The back area pops this screen. The exit button asks for confirmation first; on confirm,
 * it ends the session, clears the cached user and replaces this screen with the login screen.
 */
package com.iflytek.bla.fragments.mine;

import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.fragments.common.BLALoginFragment;

/**
 * 关于
 */
public class BLAAboutFragment extends BLABaseFragment {

    /**
     * These fields are package-private so that BLAAboutFragment$$ViewBinder can assign them
     * directly. They are null until bind runs and again after unbind.
     */
    @Bind(R.id.tvTitle)TextView tvTitle;
    @Bind(R.id.btExit)Button btExit;

    @Override
    protected int layout() {
        return R.layout.fragment_mine_about;
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("关于我们");
    }

    @OnClick(R.id.llBack)
    void back() {
        popBackStack();
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.btExit)
    void btExit() {
        // Both dialog buttons dismiss the dialog themselves before doing anything else.
        new SweetAlertDialog(getActivity())
                .setTitleText("是否退出登录")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The service logout and the cleared application user are two separate
                        // stores. Both are reset here, so neither one still reports the old user.
                        BLADataApplication.getApplication().getUserService().logOut();
                        BLAApplication.setUser(null);
                        // Pops every back-stack entry down to and including the one named with
                        // this class's name. That removes the about screen and anything above it.
                        // If no entry has that name, nothing is popped and the login screen is
                        // shown on top.
                        getActivity().getSupportFragmentManager().popBackStackImmediate(BLAAboutFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        showFragmentWithAnim(R.id.frame, new BLALoginFragment(), true);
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
}
