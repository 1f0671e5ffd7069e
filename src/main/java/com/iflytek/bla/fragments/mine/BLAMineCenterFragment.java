/*
 * Shows the signed-in user's profile. initData sets the header and then calls initUserInfo.
 * initUserInfo takes the user from BLAApplication.getUser_2, or failing that from the user
 * service's last user. It then loads the photo into the avatar and fills each text view whose
 * source value is not null. Values that are null leave the layout's text as it is, and if no user
 * is found at all, nothing is filled.
 */
package com.iflytek.bla.fragments.mine;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.kjframe.KJBitmap;
import com.iflytek.bla.kjframe.bitmap.BitmapCallBack;
import com.iflytek.bla.view.CircleImageView;
import com.iflytek.bla.vo.db.BlpAppUser;

/**
 * 个人中心
 */
public class BLAMineCenterFragment extends BLABaseFragment {

    @Bind(R.id.tvTitle)TextView tvTitle;
    @Bind(R.id.tvUserName)TextView tvUserName;
    @Bind(R.id.tvGender)TextView tvGender;
    @Bind(R.id.tvBirthday)TextView tvBirthday;
    @Bind(R.id.tvPhone)TextView tvPhone;
    @Bind(R.id.tvArea)TextView tvArea;
    @Bind(R.id.tvAddr)TextView tvAddr;
    @Bind(R.id.tvOrg)TextView tvOrg;
    @Bind(R.id.civUser)CircleImageView civUser;

    /**
     * Reassigned on every initUserInfo call, so it reflects the most recent lookup.
     */
    private BlpAppUser user;

    @Override
    protected int layout() {
        return R.layout.fragment_mine_center;
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("个人信息");
        initUserInfo();
    }

    @OnClick(R.id.llBack)
    void back() {
        popBackStack();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        user = BLAApplication.getUser_2();
        if (user == null) {
            // Falls back to the last user the service remembers when the application holds none.
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        if (user != null) {
            // With no photo path, the avatar keeps the image from the layout.
            if (user.getUserphoto() != null) {
                // The try covers errors thrown while starting the load. The callback covers a load
                // that fails later. Both paths show the user_defalt image.
                try {
                    new KJBitmap().display(civUser, user.getUserphoto(), new BitmapCallBack() {
                        @Override
                        public void onFailure(Exception e) {
                            super.onFailure(e);
                            civUser.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.user_defalt));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    civUser.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.user_defalt));
                }
            }
            if (user.getUsername() != null)tvUserName.setText(user.getUsername());
            // A gender of "0" shows 女. Any other non-null value, for example "1", shows 男.
            if (user.getGender() != null)tvGender.setText(user.getGender().equals("0")? "女" : "男");
            if (user.getBirthdate() != null)tvBirthday.setText(user.getBirthdate());
            if (user.getMobile() != null)tvPhone.setText(user.getMobile());
            if (user.getArea() != null)tvArea.setText(user.getArea());
            if (user.getAddress() != null)tvAddr.setText(user.getAddress());
            if (user.getOrginfo() != null)tvOrg.setText(user.getOrginfo());
        }
    }
}
