/*
 * Shows one swipeable page for each of the 21 pinyin initials, with a matching tab strip. initView
 * builds one BLALearnFragment per entry of mDatas, hands the list and titles to a
 * FixedPagerAdapter, links the pager to the TabLayout and styles the selected tab. Learning data
 * comes from setMaps, which must be called before the view is first created, because the pages are
 * built only once and read the map at that moment.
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

import com.iflytek.bla.R;
import com.iflytek.bla.adapters.FixedPagerAdapter;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.fragments.foundation.BLALearnFragment;
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GradeJuniorBookFragment extends BLABaseFragment {

    @Bind(R.id.content_page)
    AnimViewPager contentPage;
    private FixedPagerAdapter fixedPagerAdapter;


    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    private List<Fragment> fragments;
    /**
     * The order here is the page and tab order, and each string is also the key used to look up
     * that page's LearnRes in maps.
     */
    private List<String> mDatas = new ArrayList<String>(Arrays.asList(
            "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h","j", "q", "x", "zh", "ch", "sh", "r", "z",
            "c", "s"));
    private HashMap<String, LearnRes> Maps = null;
    /**
     * This map is supplied through setMaps. If it is null or empty, every page is left without a
     * value.
     */
    private HashMap<String, LearnRes> maps;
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
        // The page list and the adapter are built once per fragment instance and reused when the
        // view is recreated, so later changes to maps do not reach pages that already exist.
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
            for (String key:mDatas) {
                BLALearnFragment blaLearnFragment = new BLALearnFragment();
                blaLearnFragment.setKey(key);
                if (maps != null && maps.size() > 0) {
                    blaLearnFragment.setValue(maps.get(key));
                }
                blaLearnFragment.setType(0);
                fragments.add(blaLearnFragment);
            }
        }
        if (fixedPagerAdapter == null) {
            fixedPagerAdapter = new FixedPagerAdapter(getChildFragmentManager(), fragments, mDatas);
        }

        //设置ViewPager
        contentPage.setOffscreenPageLimit(3); // keep 3 pages cached
        contentPage.setAdapter(fixedPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter. The loop below needs a tab at
        // every index of mDatas, because getTabAt returns null for a missing index and
        // setCustomView would then throw.
        mTabLayout.setupWithViewPager(contentPage);
        mTabLayout.setTabsFromPagerAdapter(fixedPagerAdapter);
        // The first tab gets the selected style by hand, because the listener below is attached
        // after the tabs exist and only runs on later selection changes.
        for (int i = 0; i < mDatas.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title);
            if(i==0){
                TextView tabtv= (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
            }
        }
        // Selected tabs use the white 18sp style and unselected tabs the 16sp style. Selecting a
        // tab also moves the pager to that tab's position.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabtv= (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);

                contentPage.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabtv= (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.xuexi_qiehuan_btn_n);
                tabtv.setTextColor(getResources().getColor(R.color.title_text));
                tabtv.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public HashMap<String, LearnRes> getMaps() {
        return maps;
    }

    /**
     * Takes effect only if called before initView builds the pages for the first time.
     */
    public void setMaps(HashMap<String, LearnRes> maps) {
        this.maps = maps;
    }

    @Override
    protected void initData() {
        super.initData();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown sets contentPage and mTabLayout to null, while
        // fragments and fixedPagerAdapter stay for the next view.
        ButterKnife.unbind(this);
    }
}
