/*
 * Hosts three study panes in one container and switches between them from three label views.
 * initView parses a shared resource map from a JSON asset, hands it to each pane, commits the
 * first pane and highlights its label. Each click handler compares mCurrentPage with its own page
 * number (0, 1 or 2). Only on a change does it build a fresh pane, give it the map, replace the
 * container's content and restyle the labels. Views come from ButterKnife binding and are released
 * in onDestroyView.
 */
package com.iflytek.bla.fragments.grade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.iflytek.bla.R;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.fragments.foundation.BLAYinDiaoFragment;
import com.iflytek.bla.fragments.foundation.BLAYunMuFragment;
import com.iflytek.bla.utils.BLAJsonConvert;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.HashMap;

public class BLASeniorStudyPinYinFragment extends BLABaseFragment{


    private BLASeniorStudyShengMuFragment blaShengMuFragment;
    private BLAYunMuFragment blaYunMuFragment;
    private BLAYinDiaoFragment blaYinDiaoFragment;
    private Fragment currentFragment;

    @Bind(R.id.zimu)
    public LinearLayout mLLziMu;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Position handed to the first pane in initView, so it must be set before this fragment's view
     * is created.
     */
    public int index;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int type;


    @Bind(R.id.shengmutv)
    TextView shengmutv;
    @Bind(R.id.yunmutv)
    TextView yunmutv;
    @Bind(R.id.yindiaotv)
    TextView yindiaotv;

    @Bind(R.id.fragment_main)
    FrameLayout fragmentMain;

    /**
     * Resource entries keyed by string and shared with every pane; if it is null or empty,
     * initView closes the host activity.
     */
    private HashMap<String,LearnRes> Maps = null;

    //当前滑动的pager position
    private int mCurrentPage = 0;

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

        Maps = BLAJsonConvert.getObjectFromJson("study/pinyin.json");

        blaShengMuFragment = new BLASeniorStudyShengMuFragment();
        blaYunMuFragment = new BLAYunMuFragment();
        blaYinDiaoFragment = new BLAYinDiaoFragment();
        // Missing or empty data shows a toast and finishes the activity; finish() only schedules
        // the close, so the lines below still run.
        if (Maps != null && Maps.size() > 0) {
            blaShengMuFragment.setMaps(Maps);
            blaYunMuFragment.setMaps(Maps);
            blaYinDiaoFragment.setMaps(Maps);
        } else {
            Toast.makeText(getActivity(), "资源数据解析失败，请重新再", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        // The start state is the first label highlighted and page 0, which matches the pane
        // committed below.
        setTvBackGround(shengmutv);
        mCurrentPage = 0;
        // This goes through getChildFragmentManager(), so the child lives in this fragment's
        // state and is torn down with its view.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_main,blaShengMuFragment,blaShengMuFragment.getTag()).commit();
        currentFragment = blaShengMuFragment;

        //因为只有一个界面，隐藏字母表
        mLLziMu.setVisibility(View.GONE);

        // commit() is asynchronous, so these values reach the pane before it builds its view even
        // though they are set after the transaction.
        blaShengMuFragment.setType(1002);
        blaShengMuFragment.setIndex(index);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick(R.id.shengmutv)
    public void shengmuBtn(View view) {
        // Clicking the label of the page already shown does nothing. Otherwise a brand-new pane
        // replaces the old one, so the old pane's state is not kept. Only the map is passed to the
        // new instance; type and index are not set here.
        if (mCurrentPage !=0) {
            blaShengMuFragment = null;
            blaShengMuFragment = new BLASeniorStudyShengMuFragment();
            blaShengMuFragment.setMaps(Maps);
            switchContent(blaShengMuFragment);
            setTvBackGround((TextView) view);
            mCurrentPage = 0;
        }
    }

    @OnClick(R.id.yunmutv)
    public void yunmuBtn(View view) {
        if (mCurrentPage !=1) {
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
        // Page 2 follows the same rebuild-on-switch pattern, and the new pane gets only the shared
        // map.
        if (mCurrentPage !=2) {
            blaYinDiaoFragment = null;
            blaYinDiaoFragment = new BLAYinDiaoFragment();
            blaYinDiaoFragment.setMaps(Maps);
            switchContent(blaYinDiaoFragment);

            setTvBackGround((TextView) view);
            mCurrentPage = 2;
        }
    }

    /**
     * 配置Tv的背景色
     * @param view
     */
    private void setTvBackGround(TextView view) {
        // All three labels are first reset to the unselected look, so exactly one label ends up
        // highlighted after the last two lines.
        shengmutv.setBackgroundResource(0);
        yunmutv.setBackgroundResource(0);
        yindiaotv.setBackgroundResource(0);

        shengmutv.setTextColor(getResources().getColor(R.color.title_text));
        yunmutv.setTextColor(getResources().getColor(R.color.title_text));
        yindiaotv.setTextColor(getResources().getColor(R.color.title_text));

        view.setBackgroundResource(R.color.nav_title_bg);
        view.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * 释放bind的资源
     */
    @Override
    public void onDestroyView() {
        // ButterKnife.unbind nulls the five bound fields, so setTvBackGround and the click
        // handlers need a freshly bound view before they can run again.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }



    /**
     * Switches panes by hiding and showing instead of replacing, so each pane keeps its state. A
     * pane not yet added is added to the container; an already added one is shown and its onResume
     * is called directly. Passing the same fragment as both arguments does nothing.
     */
    public  void switchContent_keep(Fragment from, Fragment to) {
        if (from != to) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_main, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
                to.onResume();
            }

        }
    }

    public void switchContent( Fragment fragment) {

        // replace removes whatever is in the container first. A newly built pane has no tag yet,
        // so it is added without one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_main, fragment, fragment.getTag()).commit();
    }
}
