/*
 * Shows a paged list of spoken-test cases, loads the pages through `SpokenModule`, and opens
 * `PrivateBLASpokeActivity` for a chosen case. Pull-to-refresh and load-more both go to
 * `getSpokenList(int)`, which resolves the user and asks the module for a page. The module answers
 * through the `SpokenView` callbacks `getSpokenList(SpokenListDate)`, `getRes` and `showError`.
 * `spokenCases` and `spokenRes` are parallel lists indexed by row position. Row button events come
 * in through RxBus, and `currentIndex` records the tapped row so that `getRes` and `onResume`
 * update that same row.
 */
package com.iflytek.bla.fragments.spoken;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.adapters.SpokenListAdapter;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.dcUtils.NetUtils;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.spoken.SpokenModule;
import com.iflytek.bla.module.spoken.view.SpokenView;
import com.iflytek.bla.private_speech.PrivateBLASpokeActivity;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLAToastUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.view.xListView.XListView;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.events.SpokenButtonEvent;
import com.iflytek.bla.vo.memory.SpokenRes;
import com.iflytek.bla.vo.net.SpokenCase;
import com.iflytek.bla.vo.net.SpokenDate;
import com.iflytek.bla.vo.net.SpokenListDate;
import com.iflytek.bla.vo.net.base.BLAError;

import java.util.ArrayList;

import rx.functions.Action1;

public class BLASpokenMainFragment extends BLABaseFragment implements SpokenView, XListView.IXListViewListener {

    @Bind(R.id.llBack)
    LinearLayout llBack;

    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.listview)
    XListView listview;

    /**
     * Created once, in the first `initData` call; every list, resource and storage call goes
     * through it.
     */
    private SpokenModule spokenModule;

    /**
     * Set by `getSpokenList(int)`; the event handler, `getRes` and `onResume` later reuse its
     * token and id.
     */
    private BlpAppUser user;

    private SpokenListAdapter adapter;

    /**
     * Entry i of `spokenRes` belongs to entry i of this list; both are set to null on refresh and
     * grow page by page.
     */
    private ArrayList<SpokenCase> spokenCases;

    private ArrayList<SpokenRes> spokenRes;

    /**
     * Total page count, taken from the last list response and compared with `currentPages` in
     * `onLoadMore`.
     */
    private int pages = 1;

    /**
     * One-based number of the last page received, taken from the response rather than from the
     * request.
     */
    private int currentPages = 1;

    /**
     * Page size sent with each request, also used for scrolling: after page 3 arrives, `(3 - 1) *
     * 30` selects row 60, the first row of that page.
     */
    private int pageNum = 30;

    /**
     * Row of the last button event; `getRes` and `onResume` act on this row after the user leaves
     * and returns.
     */
    private int currentIndex;

    /**
     * Makes only the first `initData` call create the module and load data; later calls rebuild
     * the adapter from the cached lists.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers a handler for `EVENT_SPOKEN_BUTTON`; the event content must be a
        // `SpokenButtonEvent` carrying a row position and an operation.
        RxBus.with(this).setEvent(BLAEvents.EVENT_SPOKEN_BUTTON).onNext(new Action1<BLAEvents<?>>() {
            @Override
            public void call(BLAEvents<?> blaEvents) {
                // Any exception here is caught and printed, for example when the lists are not
                // loaded yet, so a failed tap leaves the screen unchanged.
                try {
                    final SpokenButtonEvent event = (SpokenButtonEvent) blaEvents.getContent();
                    // Stored before the lookups so that an asynchronous `getRes` callback knows
                    // which row asked for the resource.
                    currentIndex = event.getPosition();
                    final SpokenCase spokenCase = spokenCases.get(event.getPosition());
                    Log.e("TTTAAAGGG", spokenCase.toString());
                    final SpokenRes res = spokenRes.get(event.getPosition());
                    Log.e("TTTAAAGGG", res.toString());
                    final int operation = event.getOperation();
                    System.out.println("operation-11111111:" + operation);
                    // Operation 1 needs only the pronunciation resource: if it is stored locally
                    // the activity starts at once, otherwise the module fetches it and
                    // `getRes(ArrayList)` starts the activity.
                    if (operation == 1) {
                        if (res.getRes() != null) {
                            final Intent intent = new Intent(getActivity(), PrivateBLASpokeActivity.class);
                            final Bundle bundle = new Bundle();
                            // The activity receives the operation, the resource, and the user
                            // token, user id and case id.
                            intent.putExtra("operation", operation);
                            intent.putExtra("res", res.getRes());
                            final String userToken = user.getToken();
                            final String userId = user.getId();
                            final String userCaseId = spokenCase.getId();

                            intent.putExtra("userToken", userToken);
                            intent.putExtra("userId", userId);
                            intent.putExtra("userCaseId", userCaseId);

                            startActivity(intent);
                            // After launching, serializes the current user info with Gson inside a
                            // `UserInputData` and passes it to `LoggerStaticUtil.updateLog`.
                            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                            UserInputData userInputData = new UserInputData();
                            userInputData.setUserInfo(userInfo);
                            Gson gson = new Gson();
                            String userInfoStr = gson.toJson(userInputData);
                            LoggerStaticUtil.updateLog("20250112", "2025", "", "", userInfoStr);
                        } else {
                            // Fetches only when a user is known; the reply arrives in
                            // `getRes(ArrayList)` and uses `currentIndex`.
                            if (user != null)
                                spokenModule.getRes(user.getToken(), user.getId(), spokenCase.getId());
                        }
                    } else {
                        // Any other operation needs both the stored resource and a stored record;
                        // if either is missing it shows a toast and fetches nothing.
                        if (res.getRes() != null && res.getRecord() != null) {
                            final Intent intent = new Intent(getActivity(), PrivateBLASpokeActivity.class);
                            intent.putExtra("operation", operation);
                            intent.putExtra("res", res.getRes());
                            intent.putExtra("record", res.getRecord());
                            final String userToken = user.getToken();
                            final String userId = user.getId();
                            final String userCaseId = spokenCase.getId();

                            intent.putExtra("userToken", userToken);
                            intent.putExtra("userId", userId);
                            intent.putExtra("userCaseId", userCaseId);

                            startActivity(intent);
                        } else {
                            BLAToastUtil.showToast("加载套题历史记录失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();
    }

    /**
     * Prefers `BLAApplication.getUser_2` and falls back to the user service's last user. With no
     * user it only calls `onLoad`, so the refresh and load-more indicators do not keep spinning.
     */
    private void getSpokenList(int currentPages) {
        user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        if (user != null) {
            // The page arrives asynchronously in `getSpokenList(SpokenListDate)` or in
            // `showError`.
            spokenModule.getList(user.getToken(), user.getId(), currentPages, pageNum);
        } else {
            onLoad();
        }
    }

    @Override
    protected int layout() {
        return R.layout.fragment_spoken_main;
    }

    @Override
    protected void initView(View v) {
        // Wires the back button to finish the host activity, sets the title, enables pull-to-load,
        // and registers this fragment for refresh and load-more callbacks.
        super.initView(v);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvTitle.setText("口语测试");
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // On later calls with data cached, it recreates the adapter and scrolls back to the last
        // loaded page instead of loading again.
        if (isFirstLoad) {
            isFirstLoad = false;
            spokenModule = new SpokenModule(this, this);
            onRefresh();
        } else if (spokenCases != null) {
            adapter = new SpokenListAdapter(getActivity(), spokenCases, spokenRes);
            listview.setAdapter(adapter);
            listview.setSelection((currentPages - 1) * pageNum);
        }
    }

    @Override
    public void getSpokenList(SpokenListDate date) {
        onLoad();

        if (date != null) {
            // The counters are updated even when the page turns out to be empty.
            pages = date.getPages();
            currentPages = date.getPageNum();
            ArrayList<SpokenCase> list = date.getList();
            if (list != null && list.size() > 0) {
                if (spokenCases == null) {
                    spokenCases = new ArrayList<>();
                }
                spokenCases.addAll(list);

                if (spokenRes == null) {
                    spokenRes = new ArrayList<>();
                }
                for (SpokenCase spokenCase : list) {
                    final SpokenRes res = spokenModule.getRes(user.getId(), spokenCase.getId());
                    spokenRes.add(res);
                }
                adapter = new SpokenListAdapter(getActivity(), spokenCases, spokenRes);
                listview.setAdapter(adapter);
                listview.setSelection((currentPages - 1) * pageNum);
            } else {
                BLAToastUtil.showToast("加载套题列表失败");
            }
        } else {
            // A null response shows a toast and stops the indicators again through
            // `processListViewError`.
            BLAToastUtil.showToast("加载套题列表失败");
            processListViewError();
        }
    }

    @Override
    public void showError(BLAError error) {
        onLoad();
        if (!getActivity().isFinishing()) {
            new SweetAlertDialog(getActivity())
                    .setTitleText(error.getMsg())
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void getRes(ArrayList<SpokenDate> date) {
        if (date != null) {
            SpokenDate spokenDate = date.get(0);
            if (spokenDate != null) {
                final SpokenCase spokenCase = spokenCases.get(currentIndex);
                final BlpAppPronunciationres res = spokenModule.saveRes(spokenCase, spokenDate);
                if (spokenRes.get(currentIndex) != null) {
                    spokenRes.get(currentIndex).setRes(res);
                }
                final Intent intent = new Intent(getActivity(), PrivateBLASpokeActivity.class);
                intent.putExtra("operation", 1);
                intent.putExtra("res", res);
                final String userToken = user.getToken();
                final String userId = user.getId();
                final String userCaseId = spokenCase.getId();

                intent.putExtra("userToken", userToken);
                intent.putExtra("userId", userId);
                intent.putExtra("userCaseId", userCaseId);

                startActivity(intent);
            } else {
                BLAToastUtil.showToast("加载套题资源失败");
            }
        }
    }

    @Override
    public void processListViewError() {
        // Does the same as `onLoad` but checks `listview` for null first.
        if (listview != null) {
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setRefreshTime(BLADateUtil.getNowTime());
        }
    }

    @Override
    public void onResume() {
        // When the fragment resumes, for example back from `PrivateBLASpokeActivity`, it reloads
        // the stored resource and record of the last tapped row so the adapter shows any new
        // record. This runs only when the lists exist and the index is in range.
        super.onResume();
        BLALog.e("BLA", "onResume");
        if (spokenCases != null && currentIndex < spokenCases.size()) {
            final SpokenCase spokenCase = spokenCases.get(currentIndex);
            final SpokenRes spokenRes = spokenModule.getRes(user.getId(), spokenCase.getId());
            this.spokenRes.get(currentIndex).setRes(spokenRes.getRes());
            this.spokenRes.get(currentIndex).setRecord(spokenRes.getRecord());
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        System.out.println("onRefreshonRefresh");
        //先判断是否有网
        if (NetUtils.isConnected(getActivity())) {
            // Resets the counters and sets both lists to null so that the response starts fresh
            // lists instead of appending. Pull-to-load is re-enabled because reaching the last
            // page switched it off.
            currentPages = 1;
            pages = 1;
            spokenCases = null;
            spokenRes = null;
            listview.setPullLoadEnable(true);
            getSpokenList(1);
        } else {
            // Without a network connection it shows a toast and stops both indicators.
            Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setRefreshTime(BLADateUtil.getNowTime());
        }
    }

    @Override
    public void onLoadMore() {
        //先判断是否有网
        if (NetUtils.isConnected(getActivity())) {
            // Once the last page is loaded, pull-to-load is switched off. A refresh turns it
            // back on.
            if (currentPages >= pages) {
                onLoad();
                listview.setPullLoadEnable(false);
                Toast.makeText(getActivity(), "没有更多试题了", Toast.LENGTH_SHORT).show();
            } else {
                getSpokenList(currentPages + 1);
            }
        } else {
            Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setRefreshTime(BLADateUtil.getNowTime());
        }
    }

    /**
     * 停止上拉加载，复原
     */
    private void onLoad() {
        // Called after each list response, after each error, and when no user is found, so both
        // the header and footer animations end and the refresh time shows now.
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(BLADateUtil.getNowTime());
    }
}
