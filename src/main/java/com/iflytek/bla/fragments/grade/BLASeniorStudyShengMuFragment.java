/*
 * Builds a one-page pager that holds a single learning screen for one key chosen by index.
 * initFragments takes the key list from the app-wide result when it has a module with the matching
 * name, and otherwise keeps the built-in default list. It keeps only the entry at index and
 * creates one BLASeniorLearnFragment for it, valued from the map given through setMaps. The tab
 * strip is styled and linked to the pager but hidden. setMaps and setIndex must be called before
 * the view is created.
 */
package com.iflytek.bla.fragments.grade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.adapters.FixedPagerAdapter;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BLASeniorStudyShengMuFragment extends BLABaseFragment{


    @Bind(R.id.content_page)
    AnimViewPager contentPage;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    private List<Fragment> fragments;
    private FixedPagerAdapter fixedPagerAdapter;

    /**
     * Keys shown in the pager; initFragments clears it and leaves exactly one entry.
     */
    private List<String> mDatas = new ArrayList<>(Arrays.asList("b", "p", "m", "f","d","t","n","l","g","k","h","j","q","x","zh","ch","sh","r","z","c","s"));
    /**
     * Default list of 21 keys, which initFragments replaces with the list from the app-wide result
     * when a matching module exists.
     */
    private List<String> mDatas_temp = new ArrayList<>(Arrays.asList("b", "p", "m", "f","d","t","n","l","g","k","h","j","q","x","zh","ch","sh","r","z","c","s"));


    private HashMap<String,LearnRes> maps;

    int type;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Position in the key list; it must be below that list's size or get(index) throws.
     */
    public int index;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_shengmu;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView(View v) {
        super.initView(v);
        initFragments();

    }

    private void initFragments() {
        // Every module with the matching name overwrites the list, so the last match wins. Its
        // resDetail is split on '&'; for example "b&p&m" gives [b, p, m].
        if(BLAApplication.result != null) {
            for(int i=0; i<BLAApplication.result.getDataList().size(); i++) {
                if ("发音学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    mDatas_temp = Arrays.asList(BLAApplication.result.getDataList().get(i).getResDetail().split("&"));
                }
            }
        }
        mDatas.clear();
        // With the default list, index 2 leaves mDatas as [m].
        mDatas.add(mDatas_temp.get(index));

        //因为只有一个界面，隐藏TabLayout
        mTabLayout.setVisibility(View.GONE);


        // Pages are built only once per instance, so a recreated view reuses the same page
        // fragments.
        if (fragments == null) {
            fragments = new ArrayList<>();

            for(String key : mDatas) {
                BLASeniorLearnFragment blaLearnFragment = new BLASeniorLearnFragment();
                blaLearnFragment.setOpenFrom(1002);
                blaLearnFragment.setKey(key);
                // Without a map the page gets no value, and a key missing from the map gives null.
                if(maps!=null && maps.size()>0) {
                    blaLearnFragment.setValue(maps.get(key));
                }
                blaLearnFragment.setType(0);
                fragments.add(blaLearnFragment);
            }
        }

        if (fixedPagerAdapter == null) {
            fixedPagerAdapter = new FixedPagerAdapter(getChildFragmentManager(), fragments,mDatas);
        }
        contentPage.setOffscreenPageLimit(10);
        contentPage.setAdapter(fixedPagerAdapter);
        // Set up the ViewPager with the sections adapter.
        mTabLayout.setupWithViewPager(contentPage);
        mTabLayout.setTabsFromPagerAdapter(fixedPagerAdapter);

        // Iterate over all tabs and set the custom view
        for (int i = 0; i < mDatas.size(); i++) {
            // The first tab is styled as selected directly here, while the listener below styles
            // tabs on later selection changes.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title);
            if(i==0) {
                TextView tabtv = (TextView) (tab.getCustomView().findViewById(android.R.id.text1));
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
            }
        }

        // Selected and unselected tabs swap background, colour and text size (18 vs 16), and
        // selecting a tab moves the pager to that tab's position.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabtv = (TextView) (tab.getCustomView().findViewById(android.R.id.text1));
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
                contentPage.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabtv = (TextView)(tab.getCustomView().findViewById(android.R.id.text1));
                tabtv.setBackgroundResource(R.mipmap.xuexi_qiehuan_btn_n);
                tabtv.setTextColor(getResources().getColor(R.color.title_text));
                tabtv.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // ViewPager clamps the item to the adapter's range, so with one page any index lands on
        // page 0.
        contentPage.setCurrentItem(index);
    }

    public HashMap<String, LearnRes> getMaps() {
        return maps;
    }

    /**
     * The map must be set before initView runs, because it is read only while the pages are first
     * built.
     */
    public void setMaps(HashMap<String, LearnRes> maps) {
        this.maps = maps;
    }

    @Override
    protected void initData() {
        super.initData();
    }




    /**
     * 释放bind的资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
