/*
 * Shows the mock-test menu with four image tiles, each of which opens BLATestingListActivity with
 * its own TEST_TYPE code, but only when the application-wide pay status is 2 or more. initData
 * installs a touch listener on every tile. The four listeners share one set of start and
 * last-position fields and treat a gesture as a tap when the finger stays within 100 pixels on
 * each axis. A status of 1 shows a recharge warning, and any lower status shows a retry dialog
 * that calls getPayStatue, whose result comes back through the UserPayStatusView callbacks and is
 * stored in BLAApplication for the next tap.
 */
package com.iflytek.bla.fragments.spoken;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.test.BLATestingListActivity;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.user.PayStatusBean;
import com.iflytek.bla.module.user.PayStatusModule;
import com.iflytek.bla.module.user.StatueBean;
import com.iflytek.bla.module.user.view.UserPayStatusView;
import com.iflytek.bla.vo.db.BlpAppUser;

/**
 * Implements UserPayStatusView so it can hand itself to PayStatusModule as the receiver of the
 * pay-status result; its annotated views are filled in by the generated ViewBinder.
 */
public class BLATestMainFragment extends BLABaseFragment  implements UserPayStatusView{

    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.rlListen)
    ImageView rlListen;
    @Bind(R.id.rlSpoken)
    ImageView rlSpoken;

    @Bind(R.id.rlBook)
    ImageView rlBook;
    @Bind(R.id.rlRead)
    ImageView rlRead;
    /**
     * Last position seen during the current gesture, in pixels relative to the touched tile;
     * shared by all four tiles' listeners, so a gesture on one tile overwrites what another
     * recorded.
     */
    private int mUpX;
    private int mUpY;
    /**
     * Position of the ACTION_DOWN that started the current gesture, compared with mUpX/mUpY on
     * ACTION_UP.
     */
    private int mFirstX;
    private int mFirstY;

    @Override
    protected int layout() {
        return R.layout.fragment_test_main;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    protected void initData() {
        llBack.setVisibility(View.GONE);
        tvTitle.setText("全真模考");
        //听力
        rlListen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // No break here: ACTION_DOWN falls through into ACTION_MOVE, so the last
                    // position starts equal to the first and a tap with no movement measures a
                    // distance of zero.
                    case MotionEvent.ACTION_DOWN:
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    case MotionEvent.ACTION_MOVE:
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                        break;
                    // Decides on the first and last recorded positions, not on this UP event's own
                    // coordinates. Example: down at (40, 60) and last move at (90, 180) give dx 50
                    // and dy 120, and 120 is over 100, so the gesture counts as a scroll and
                    // nothing opens.
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(mFirstY - mUpY) <= 100 && Math.abs(mFirstX - mUpX) <= 100) {
                            // Status is read from BLAApplication at release time, so a value
                            // stored by getPayStatusSuccess takes effect on the very next tap.
                            // Values of 2 and above open the test list; everything below is
                            // blocked.
                            if(BLAApplication.getUserPayStatus()<2){
                                if(BLAApplication.getUserPayStatus()==1) {
                                    // Status exactly 1: warns that the account must be recharged
                                    // or renewed on a computer; confirming only closes the dialog.
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("请在电脑端充值或续费后使用！")
                                            .setContentText("")
                                            .setConfirmText("确定")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }else{
                                    // Any status below 1, including 0 or negative values, is
                                    // treated as a failed status lookup and offers a retry.
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("支付状态获取失败！")
                                            .setContentText("")
                                            .setConfirmText("重试")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Starts a new request and closes the dialog without
                                                    // waiting for it; the user has to tap the tile again
                                                    // once the status has arrived.
                                                    getPayStatue();
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();

                                }

                            }else {
                                Intent intent = new Intent(getActivity(), BLATestingListActivity.class);
                                // Each tile sends a different TEST_TYPE code: 0601 here, and 0604,
                                // 0603 and 0602 for the other three.
                                intent.putExtra("TEST_TYPE", "0601");
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the view's own touch handling run after this listener,
                // which is what delivers the click that the binder routes to rlGame.
                return false;
            }
        });
        //口语
        rlSpoken.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    case MotionEvent.ACTION_MOVE:
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(mFirstY - mUpY) <= 100 && Math.abs(mFirstX - mUpX) <= 100) {
                            if(BLAApplication.getUserPayStatus()<2){
                                if(BLAApplication.getUserPayStatus()==1) {
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("请在电脑端充值或续费后使用！")
                                            .setContentText("")
                                            .setConfirmText("确定")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }else{
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("支付状态获取失败！")
                                            .setContentText("")
                                            .setConfirmText("重试")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    getPayStatue();
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();

                                }



                            }else {
                                Intent intent = new Intent(getActivity(), BLATestingListActivity.class);
                                intent.putExtra("TEST_TYPE", "0604");
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Identical tap test and pay-status gate, sending TEST_TYPE 0603.
        rlBook.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    case MotionEvent.ACTION_MOVE:
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(mFirstY - mUpY) <= 100 && Math.abs(mFirstX - mUpX) <= 100) {
                            if(BLAApplication.getUserPayStatus()<2){
                                if(BLAApplication.getUserPayStatus()==1) {
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("请在电脑端充值或续费后使用！")
                                            .setContentText("")
                                            .setConfirmText("确定")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }else{
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("支付状态获取失败！")
                                            .setContentText("")
                                            .setConfirmText("重试")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    getPayStatue();
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();

                                }

                            }else {
                                Intent intent = new Intent(getActivity(), BLATestingListActivity.class);
                                intent.putExtra("TEST_TYPE", "0603");
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Identical tap test and pay-status gate, sending TEST_TYPE 0602.
        rlRead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    case MotionEvent.ACTION_MOVE:
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(mFirstY - mUpY) <= 100 && Math.abs(mFirstX - mUpX) <= 100) {
                            if(BLAApplication.getUserPayStatus()<2){
                                if(BLAApplication.getUserPayStatus()==1) {
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("请在电脑端充值或续费后使用！")
                                            .setContentText("")
                                            .setConfirmText("确定")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }else{
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("支付状态获取失败！")
                                            .setContentText("")
                                            .setConfirmText("重试")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    getPayStatue();
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();

                                }

                            }else {
                                Intent intent = new Intent(getActivity(), BLATestingListActivity.class);
                                intent.putExtra("TEST_TYPE", "0602");
                                startActivity(intent);

                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        super.initData();
    }
    //用户支付状态
    private void getPayStatue() {
        // With no stored user nothing is requested, so the retry dialog just closes and the status
        // stays as it was.
        if (BLAApplication.getUser_2() != null) {
            BlpAppUser user = BLAApplication.getUser_2();
            // The fragment is passed as both constructor arguments; as a UserPayStatusView it is
            // the object whose callbacks the module can report to.
            new PayStatusModule(this, this).getPayStatus(user.getToken(), user.getId());
        }
    }

    /**
     * Click target bound by the ViewBinder for rlListen; it is empty, so all behaviour for this
     * tile lives in the touch listener set up in initData.
     */
    @OnClick(R.id.rlListen)
    void rlGame() {

    }

    /**
     * Click target bound for rlSpoken; likewise empty, leaving the work to that tile's touch
     * listener.
     */
    @OnClick(R.id.rlSpoken)
    void rlPinyin() {

    }
    @Override
    public void getPayStatusSuccess(PayStatusBean payStatus) {
        String data = payStatus.getData();
        Gson gson = new Gson();
        StatueBean statueBean = gson.fromJson(data, StatueBean.class);
        // Overwrites the value every tile checks on ACTION_UP, so a result of 2 or more unlocks
        // all four tiles at once.
        BLAApplication.setUserPayStatus(statueBean.getPayStatus());
        BLAApplication.setSpeechStatus(statueBean.getEvalType());
        Log.e("TTTTT",BLAApplication.getUserPayStatus()+"");
    }

    @Override
    public void getPayStatusFail() {
        Log.e("TTTTT",BLAApplication.getUserPayStatus()+"");
    }
}
