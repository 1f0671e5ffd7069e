/*
 * Shows the four tone marks as a pager with a tab strip, one BLALearnFragment per mark, each given
 * its value from the shared pinyin map. initFragments creates the pages on first use. On every
 * view creation it builds a new adapter, links it to the tabs, highlights the first tab and
 * installs a listener that restyles tabs and moves the pager.
 */
package com.iflytek.bla.fragments.foundation;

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
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BLAYinDiaoFragment extends BLABaseFragment {
    /**
     * Four tone marks used as page keys, tab titles and map lookup keys.
     */
    private List<String> mDatas = new ArrayList<>(Arrays.asList("ˉ", "ˊ", "ˇ", "ˋ"));
    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    @Bind(R.id.content_page)
    AnimViewPager contentPage;
    private List<Fragment> fragments;
    private BLALearnFragment blaLearnFragment;
    private FixedPagerAdapter fixedPagerAdapter;

    private HashMap<String, LearnRes> maps;

    @Override
    protected int layout() {
        return R.layout.fragment_yindiao;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // 生成动态数组，并且转载数据
        initFragments();
    }

    /**
     * 初始化ViewPager
     */
    private void initFragments() {
        // The page list survives view recreation; only the adapter below is rebuilt each time.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (String str : mDatas) {
                blaLearnFragment = new BLALearnFragment();
                blaLearnFragment.setKey(str);
                if (maps != null && maps.size() > 0) {
                    // Pages get a value only when a non-empty map was set before the view was
                    // built; a key missing from the map yields a null value.
                    blaLearnFragment.setValue(maps.get(str));
                }
                blaLearnFragment.setType(2);
                fragments.add(blaLearnFragment);
            }
        }
        fixedPagerAdapter = new FixedPagerAdapter(getChildFragmentManager(), fragments, mDatas);

        // With four pages, a limit of 3 on each side keeps every page alive once loaded.
        contentPage.setOffscreenPageLimit(3);
        contentPage.setAdapter(fixedPagerAdapter);
        mTabLayout.setupWithViewPager(contentPage);  //将TabLayout和ViewPager关联起来。
        mTabLayout.setTabsFromPagerAdapter(fixedPagerAdapter);//给Tabs设置适配器

        for (int i = 0; i < mDatas.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // 设置Tabs标题
            tab.setCustomView(R.layout.tab_title);
            // Only the first tab starts highlighted, matching the pager's default first page.
            if (i == 0) {
                final TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
            }
        }

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
                // Moves the pager explicitly, so picking a tab shows its page.
                contentPage.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the normal background, title color and smaller text size, undoing the
                // highlight from onTabSelected.
                final TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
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
        ButterKnife.unbind(this);
    }
}
