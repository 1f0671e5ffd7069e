/*
 * Shows the foundation-learning home screen, with four entry images that open game levels, pinyin,
 * listening and spoken-test screens, plus a progress strip for the game levels. initData wires
 * touch listeners that treat a short-travel press as a tap and check the app-wide pay status held
 * in BLAApplication. They then either show a warning dialog or open the matching screen and write
 * a usage log. init either asks GameModule for game resources, whose success callback getGameRes
 * fills the strip, or reads them from local storage at once. PayStatusModule callbacks store fresh
 * pay status in BLAApplication, and an UpdateNum event redraws the strip from the stored counts.
 */
package com.iflytek.bla.fragments.foundation;

import android.content.Intent;
import android.os.Handler;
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
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.foundation.BLAPinyinActivity;
import com.iflytek.bla.activities.listening.BLAListeningActivity;
import com.iflytek.bla.activities.spoken.BLASpokenTestActivity;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.fragments.game.BLAGameLevelsFragment;
import com.iflytek.bla.module.game.GameModule;
import com.iflytek.bla.module.game.view.GameView;
import com.iflytek.bla.module.user.PayStatusBean;
import com.iflytek.bla.module.user.PayStatusModule;
import com.iflytek.bla.module.user.StatueBean;
import com.iflytek.bla.module.user.view.UserPayStatusView;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.view.ProgressBarWithNumber;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.GameDate;
import com.iflytek.bla.vo.net.LowLevel;
import com.iflytek.bla.vo.net.base.BLAError;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the view for both GameModule and PayStatusModule, so those modules report results back
 * through the callback methods below.
 */
public class BLAFoundationMainFragment extends BLABaseFragment implements GameView, UserPayStatusView {
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.rlGame)
    ImageView rlGame;
    @Bind(R.id.rlPinyin)
    ImageView rlPinyin;
    @Bind(R.id.rlSpoken)
    ImageView rlSpoken;
    @Bind(R.id.rlListen)
    ImageView rlListen;
    @Bind(R.id.llMsg)
    LinearLayout llMsg;
    @Bind(R.id.tvNum)
    TextView tvNum;
    @Bind(R.id.tvNums)
    TextView tvNums;
    @Bind(R.id.pb)
    ProgressBarWithNumber pb;

    /**
     * Created in init with this fragment as its view, so getGameRes and getGameResFail are called
     * back here.
     */
    private GameModule gameModule;
    /**
     * Built with no looper argument, so it posts to the thread that constructed the fragment.
     * initGameData uses it to queue the progress-strip updates.
     */
    private Handler handler = new Handler();
    /**
     * Number of game levels in the locally stored list, and pastLevel is how many leading levels
     * already have a record. Both are set by initGameData and read again by the UpdateNum handler.
     */
    int total = 0;
    int pastLevel = 0;

    @Override
    protected int layout() {
        return R.layout.fragment_foundation_main;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    protected void initData() {
        // This screen has no back button, so the back area is hidden and the title is set to a
        // fixed text.
        llBack.setVisibility(View.GONE);
        tvTitle.setText("基础学习");
        // Registers before init runs, so an UpdateNum event posted during loading is not missed.
        EventBus.getDefault().register(this);
        // Starts loading the game-level data that fills the progress strip; see init for the
        // network-or-local choice.
        init();
        // All four entry listeners follow one pattern and share the mFirstX, mFirstY, mUpX and
        // mUpY fields, which is safe because touch events arrive one at a time.
        rlGame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN stores the start point and falls through into ACTION_MOVE, so the
                // last position always exists even for a press with no movement.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    }
                    // falls through so a press also records the current position
                    case MotionEvent.ACTION_MOVE: {
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // The end position is the last DOWN or MOVE point, not the UP point. A
                        // press counts as a tap if it moved at most 100 px on each axis. Example:
                        // down at (50, 50), last move at (120, 60) gives dx 70 and dy 10, so it is
                        // a tap; a last move at (50, 200) gives dy 150, so it is ignored as a
                        // drag.
                        if (Math.abs(mFirstY - mUpY) <= 100 && (Math.abs(mFirstX - mUpX) <= 100)) {
                            // Pay status values of 2 and above allow entry. A status of 1 shows a
                            // dialog asking the user to top up or renew on a computer. Any other
                            // value below 2 is treated as a failed status lookup.
                            if (BLAApplication.getUserPayStatus() < 2) {
                                if (BLAApplication.getUserPayStatus() == 1) {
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
                                } else {
                                    // The retry button re-requests the pay status, and the result
                                    // lands in getPayStatusSuccess or getPayStatusFail. The user
                                    // must tap the entry again afterwards, because nothing here
                                    // reopens the screen.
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
                            } else {
                                // Game levels open as a fragment inside R.id.frame, while the
                                // other three entries start separate activities.
                                showFragmentWithAnim(R.id.frame, new BLAGameLevelsFragment(), false);

                                // Serialises the current user info with Gson and sends it as a
                                // usage log. The first argument differs for each entry, so the
                                // four entries produce distinct log codes.
                                UserInfoBean ub = LoggerStaticUtil.getUserInfo();
                                UserInputData userInputData = new UserInputData();
                                userInputData.setUserInfo(ub);
                                Gson gsontest = new Gson();
                                String gsonString = gsontest.toJson(userInputData);
                                LoggerStaticUtil.updateLog("20250100", "2025", "", "", gsonString);
                            }
                        }
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs. That is how the binder-wired rlGame and rlPinyin click methods are
                // reached.
                return false;
            }
        });
        // Same tap test and pay-status gate as the game entry, but a tap here opens
        // BLAPinyinActivity.
        rlPinyin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    }
                    // falls through so a press also records the current position
                    case MotionEvent.ACTION_MOVE: {
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        if (Math.abs(mFirstY - mUpY) <= 100 && (Math.abs(mFirstX - mUpX) <= 100)) {
                            if (BLAApplication.getUserPayStatus() < 2) {
                                if (BLAApplication.getUserPayStatus() == 1) {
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
                                } else {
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
                            } else {
                                startActivity(new Intent(getActivity(), BLAPinyinActivity.class));

                                UserInfoBean ub = LoggerStaticUtil.getUserInfo();
                                UserInputData userInputData = new UserInputData();
                                userInputData.setUserInfo(ub);
                                Gson gsontest = new Gson();
                                String gsonString = gsontest.toJson(userInputData);
                                LoggerStaticUtil.updateLog("20250102", "2025", "", "", gsonString);
                            }
                        }
                    }
                    break;
                }
                return false;
            }
        });
        // Same tap test and pay-status gate, but a tap here opens BLAListeningActivity.
        rlListen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    }
                    // falls through so a press also records the current position
                    case MotionEvent.ACTION_MOVE: {
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        if (Math.abs(mFirstY - mUpY) <= 100 && (Math.abs(mFirstX - mUpX) <= 100)) {
                            if (BLAApplication.getUserPayStatus() < 2) {
                                if (BLAApplication.getUserPayStatus() == 1) {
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
                                } else {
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
                            } else {
                                startActivity(new Intent(getActivity(), BLAListeningActivity.class));

                                UserInfoBean ub = LoggerStaticUtil.getUserInfo();
                                UserInputData userInputData = new UserInputData();
                                userInputData.setUserInfo(ub);
                                Gson gsontest = new Gson();
                                String gsonString = gsontest.toJson(userInputData);
                                LoggerStaticUtil.updateLog("20250114", "2025", "", "", gsonString);
                            }
                        }
                    }
                    break;
                }
                return false;
            }
        });
        // Same tap test and pay-status gate, but a tap here opens BLASpokenTestActivity.
        rlSpoken.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mFirstX = (int) event.getX();
                        mFirstY = (int) event.getY();
                    }
                    // falls through so a press also records the current position
                    case MotionEvent.ACTION_MOVE: {
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        if (Math.abs(mFirstY - mUpY) <= 100 && (Math.abs(mFirstX - mUpX) <= 100)) {
                            if (BLAApplication.getUserPayStatus() < 2) {
                                if (BLAApplication.getUserPayStatus() == 1) {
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
                                } else {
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
                            } else {
                                startActivity(new Intent(getActivity(), BLASpokenTestActivity.class));

                                UserInfoBean ub = LoggerStaticUtil.getUserInfo();
                                UserInputData userInputData = new UserInputData();
                                userInputData.setUserInfo(ub);
                                Gson gsontest = new Gson();
                                String gsonString = gsontest.toJson(userInputData);
                                LoggerStaticUtil.updateLog("20250111", "2025", "", "", gsonString);
                            }
                        }
                    }
                    break;
                }
                return false;
            }
        });
        // The base-class initData runs only after all listeners are installed and loading has
        // begun.
        super.initData();

    }

    /**
     * Press start point and latest pointer position, in view-local pixels truncated to int. They
     * are shared by every entry's touch listener.
     */
    private int mFirstX;
    private int mFirstY;
    private int mUpX;
    private int mUpY;

    /**
     * Fills the progress strip from the game data stored locally for the current user. The strip
     * is hidden when there is no user, no stored data or an empty level list.
     */
    private void initGameData() {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            // This GameModule is built with null callbacks and used only for its local read,
            // separate from the gameModule field.
            GameDate gameDate = new GameModule(null, null).getGameDateFromLocal(user.getId());
            if (gameDate != null) {
                ArrayList<LowLevel> list = gameDate.getDataList();
                if (list != null && list.size() > 0) {
                    llMsg.setVisibility(View.VISIBLE);
                    total = list.size();
                    pastLevel = 0;
                    // Counts only the leading run of levels that have a record ID and stops at the
                    // first level without one. Example: with 5 levels whose records are set, set,
                    // null, set, null, pastLevel becomes 2 and total 5.
                    for (int i = 0; i < list.size(); i++) {
                        LowLevel bean = list.get(i);
                        if (bean.getRecordID() == null) {
                            break;
                        }
                        pastLevel++;
                    }
                    // Posted through the handler so the text and progress updates run on the
                    // handler's thread after the current work finishes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the next unplayed level number, or the last level's number
                            // once all are done. Example: pastLevel 2 of 5 shows 3, while
                            // pastLevel 5 of 5 shows 5.
                            if (pastLevel < total) {
                                tvNum.setText(pastLevel + 1 + "");
                            } else {
                                tvNum.setText(pastLevel + "");
                            }
                            tvNums.setText("共" + total + "关");
                            pb.setMax(total);
                            // Progress is pastLevel + 1 with a maximum of total. Example:
                            // pastLevel 2 and total 5 gives 3 of 5.
                            pb.setProgress(pastLevel + 1);

                        }
                    });
                } else {
                    llMsg.setVisibility(View.GONE);
                }
            } else {
                llMsg.setVisibility(View.GONE);
            }
        } else {
            llMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Empty bodies; the binder calls these on click, and navigation for these entries is done in
     * the touch listeners in initData.
     */
    @OnClick(R.id.rlGame)
    void rlGame() {

    }

    @OnClick(R.id.rlPinyin)
    void rlPinyin() {

    }


    /**
     * GameModule calls this after the resource request from init succeeds, and the strip is then
     * rebuilt from local storage.
     */
    @Override
    public void getGameRes() {
        initGameData();
    }

    @Override
    public void getGameResFail() {

    }

    @Override
    public void error(BLAError err) {

    }

    @Override
    public void getPayStatusSuccess(PayStatusBean payStatus) {
        // The response carries its payload as a JSON string in data, which is parsed separately
        // into StatueBean.
        String data = payStatus.getData();
        Gson gson = new Gson();
        StatueBean statueBean = gson.fromJson(data, StatueBean.class);
        // Stores pay status and evaluation type app-wide. The touch listeners read the pay status
        // on the next tap, so no screen refresh is needed here.
        BLAApplication.setUserPayStatus(statueBean.getPayStatus());
        BLAApplication.setSpeechStatus(statueBean.getEvalType());
        Log.e("TTTTT", BLAApplication.getUserPayStatus() + "");
    }

    @Override
    public void getPayStatusFail() {
        Log.e("TTTTT", BLAApplication.getUserPayStatus() + "");
    }

    public static class UpdateNum {
    }

    /**
     * Handles the UpdateNum marker event by redrawing the strip from the current pastLevel and
     * total. It does not reload data, so it shows whatever initGameData last counted.
     */
    @Subscriber
    public void onEventMainThread(UpdateNum updateNum) {
        // Uses the same rule as initGameData: the next level number while levels remain, otherwise
        // the last one.
        if (pastLevel < total) {
            tvNum.setText(pastLevel + 1 + "");
        } else {
            tvNum.setText(pastLevel + "");
        }
        tvNums.setText("共" + total + "关");
        pb.setMax(total);
        pb.setProgress(pastLevel + 1);
    }

    /**
     * Does nothing when no user is logged in. Otherwise it asks a new PayStatusModule for the
     * status using the user's token and id, with this fragment receiving the callbacks.
     */
    private void getPayStatue() {
        if (BLAApplication.getUser_2() != null) {
            BlpAppUser user = BLAApplication.getUser_2();
            new PayStatusModule(this, this).getPayStatus(user.getToken(), user.getId());
        }
    }

    /**
     * Fetches game resources from the network once per app run, tracked by the app-wide hasSyn
     * flag. On later calls it reads the stored data directly instead.
     */
    public void init() {
        gameModule = new GameModule(this, this);
        BlpAppUser user = BLAApplication.getUser_2();
        // Falls back to the last user stored by the user service when BLAApplication holds no
        // current user.
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        // The flag is set as soon as the request is sent, not when it succeeds, so later instances
        // of this screen go straight to the local read even while this request is still pending.
        if (!BLAApplication.isHasSyn()) {
            gameModule.getRes(user.getToken(), user.getId());
            BLAApplication.setHasSyn(true);
        } else {
            initGameData();
        }
    }
}
