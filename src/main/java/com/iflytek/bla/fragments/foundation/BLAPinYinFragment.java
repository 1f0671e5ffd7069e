/*
 * Hosts the pinyin study screen, where one of three child pages (ShengMu, YunMu or YinDiao) fills
 * a shared container. initView loads the shared pinyin map once, hands it to each child and shows
 * the ShengMu page first. Each tab click logs the user info as JSON, builds a fresh child with the
 * same map and swaps it into the container. mCurrentPage keeps a click on the already-shown tab
 * from doing anything.
 */
package com.iflytek.bla.fragments.foundation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.bla.R;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.utils.BLAJsonConvert;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.HashMap;

public class BLAPinYinFragment extends BLABaseFragment {
    /**
     * Set only when the first page is shown in initView; the tab handlers do not update it.
     */
    private Fragment currentFragment;
    @Bind(R.id.shengmutv)
    TextView shengmutv;
    @Bind(R.id.yunmutv)
    TextView yunmutv;
    @Bind(R.id.yindiaotv)
    TextView yindiaotv;

    private BLAShengMuFragment blaShengMuFragment;

    /**
     * Key-to-resource map parsed from the pinyin JSON asset; every child page gets this same map
     * instance.
     */
    private HashMap<String, LearnRes> Maps = null;

    /**
     * 0 means ShengMu, 1 means YunMu and 2 means YinDiao are shown; the click handlers compare
     * against it and update it.
     */
    private int mCurrentPage = 0;// 用于控制页面切换和标识

    @Bind(R.id.fragment_main)
    FrameLayout fragmentMain;
    private BLAYunMuFragment blaYunMuFragment;
    private BLAYinDiaoFragment blaYinDiaoFragment;
    @Bind(R.id.zimu)
    public LinearLayout mLLziMu;
    /**
     * Passed to the ShengMu child only when type is 1002, where it picks the pager page shown
     * first.
     */
    public int index;
    /**
     * Must be set before initView runs. When it is 1002, the letter bar is hidden and the first
     * child is switched to its 1002 mode.
     */
    public int type;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_pinyin;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // On an empty or null result, the user gets a short notice and the host activity is asked
        // to finish. Execution then continues through the rest of this method.
        Maps = BLAJsonConvert.getObjectFromJson("study/pinyin.json");
        blaShengMuFragment = new BLAShengMuFragment();
        blaYunMuFragment = new BLAYunMuFragment();
        blaYinDiaoFragment = new BLAYinDiaoFragment();

        if (Maps != null && Maps.size() > 0) {
            blaShengMuFragment.setMaps(Maps);
            blaYunMuFragment.setMaps(Maps);
            blaYinDiaoFragment.setMaps(Maps);
        } else {
            Toast.makeText(getActivity(), "资源数据解析失败，请重新再", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        // Highlights the first tab so it matches the ShengMu page committed just below.
        setTvBackGround(shengmutv);
        mCurrentPage = 0;
        // commit only schedules the transaction, so the type and index set below reach the child
        // before the framework creates its view.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, blaShengMuFragment, blaShengMuFragment.getTag()).commit();
        currentFragment = blaShengMuFragment;
        // Only this first ShengMu instance gets type and index; the instances built later in
        // shengmuBtn get only the map.
        if (type == 1002) {
            mLLziMu.setVisibility(View.GONE);
            blaShengMuFragment.setType(1002);
            blaShengMuFragment.setIndex(index);
        }

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick(R.id.shengmutv)
    public void shengmuBtn(View view) {
        // Runs only when another page is shown. Clicking ShengMu while it is current does no
        // logging and no swap.
        if (mCurrentPage != 0) {
            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfo);
            Gson gson = new Gson();
            String data = gson.toJson(userInputData);
            // Sends the user-info JSON with a fixed event code; each tab handler uses its own
            // code.
            LoggerStaticUtil.updateLog("20250104", "2025", "", "", data);


            blaShengMuFragment = null;
            // A new instance each time means the pager and tabs start from the first letter rather
            // than where the user left them.
            blaShengMuFragment = new BLAShengMuFragment();
            blaShengMuFragment.setMaps(Maps);
            switchContent(blaShengMuFragment);
            setTvBackGround((TextView) view);
            mCurrentPage = 0;
        }


    }

    @OnClick(R.id.yunmutv)
    public void yunmuBtn(View view) {
        if (mCurrentPage != 1) {

            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfo);
            Gson gson = new Gson();
            String data = gson.toJson(userInputData);
            LoggerStaticUtil.updateLog("20250105", "2025", "", "", data);

            blaYunMuFragment = null;
            blaYunMuFragment = new BLAYunMuFragment();
            blaYunMuFragment.setMaps(Maps);
            switchContent(blaYunMuFragment);
            setTvBackGround((TextView) view);
            mCurrentPage = 1;
        }

    }

    @OnClick(R.id.yindiaotv)
    public void yindiaoBtn(View view) {
        if (mCurrentPage != 2) {

            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfo);
            Gson gson = new Gson();
            String data = gson.toJson(userInputData);
            LoggerStaticUtil.updateLog("20250106", "2025", "", "", data);

            blaYinDiaoFragment = null;
            blaYinDiaoFragment = new BLAYinDiaoFragment();
            blaYinDiaoFragment.setMaps(Maps);
            switchContent(blaYinDiaoFragment);
            setTvBackGround((TextView) view);
            mCurrentPage = 2;
        }

    }

    /**
     * 设置三个选项的背景状态
     */
    private void setTvBackGround(TextView view) {
        shengmutv.setBackgroundResource(0);
        yunmutv.setBackgroundResource(0);
        yindiaotv.setBackgroundResource(0);
        shengmutv.setTextColor(getResources().getColor(R.color.title_text));
        yunmutv.setTextColor(getResources().getColor(R.color.title_text));
        yindiaotv.setTextColor(getResources().getColor(R.color.title_text));
        view.setBackgroundResource(R.color.nav_title_bg);
        view.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * 切换保持原状态
     *
     * @param from 当前显示fragment
     * @param to   即将显示fragment
     */

    public void switchContent_keep(Fragment from, Fragment to) {
        if (from != to) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_main, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
                to.onResume();
            }
        }
    }

    /**
     * replace removes whatever fragment is in the container, so the old page and its state are
     * dropped.
     */
    public void switchContent(Fragment to) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, to, to.getTag()).commit();
    }
}
