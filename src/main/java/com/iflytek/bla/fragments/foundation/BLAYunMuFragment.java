/*
 * Builds one BLALearnFragment page per entry of a fixed list of pinyin strings and shows them in a
 * pager with a matching tab strip. initView calls initFragments, which creates the pages once,
 * wires them to the pager and tabs, and then styles the tab labels. A selected tab gets a
 * highlighted background, white 18sp text and a custom typeface. An unselected tab goes back to
 * the normal background, title colour and 16sp text. Each page receives its LearnRes from the map
 * passed to setMaps, looked up by the page's own string.
 */
package com.iflytek.bla.fragments.foundation;

import android.graphics.Typeface;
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
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BLAYunMuFragment extends BLABaseFragment {
    @Bind(R.id.content_page)
    AnimViewPager contentPage;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    private BLALearnFragment blaLearnFragment;
    /**
     * Each entry is both a page key and a tab title, and the list order sets the tab order, so
     * adding an entry adds a page and a tab.
     */
    private List<String> mDatas = new ArrayList<>(Arrays.asList("a", "o", "e", "i", "u", "ü",
            "i(前)", "i(后)", "er", "ai", "ei", "ao", "ou", "iu", "iao", "ui", "uai", "ia", "ie",
            "uo", "ua", "üe", "an", "en", "ian", "uan", "üan", "in", "un", "ün", "ang", "eng",
            "iang", "uang", "ing", "ueng", "ong", "iong"));
    private FixedPagerAdapter fixedPagerAdapter;
    private List<Fragment> fragments;
    /**
     * Keyed by the same strings as mDatas; a key with no entry gives its page a null value.
     */
    private HashMap<String, LearnRes> maps;
    private Typeface typeface;

    @Override
    protected int layout() {
        return R.layout.fragment_yunmu;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BLALog.e("nima", "BLAYunMuFragment0000000000");
        // Loaded before delegating to the base class, so it is already set by the time the base
        // view setup runs and the tabs read it.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/huawenxh.ttf");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        initFragments();
    }

    private void initFragments() {
        // Pages are built only once per fragment instance. If the view is recreated, the existing
        // pages are reused, so maps set after the first build never reach them.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (String key : mDatas) {
                blaLearnFragment = new BLALearnFragment();
                blaLearnFragment.setKey(key);
                // A null or empty map leaves setValue uncalled, so each page keeps whatever value
                // it had by default.
                if (maps != null && maps.size() > 0) {
                    blaLearnFragment.setValue(maps.get(key));
                }
                blaLearnFragment.setType(1);
                fragments.add(blaLearnFragment);
            }
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        fixedPagerAdapter = new FixedPagerAdapter(getChildFragmentManager(), fragments, mDatas);
        // Keeps up to three pages on each side of the current one alive while paging.
        contentPage.setOffscreenPageLimit(3);
        contentPage.setAdapter(fixedPagerAdapter);
        mTabLayout.setupWithViewPager(contentPage);
        mTabLayout.setTabsFromPagerAdapter(fixedPagerAdapter);
        // The tabs are rebuilt from the adapter, so there is one tab per entry of mDatas and
        // getTabAt(i) stays within range.
        for (int i = 0; i < mDatas.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title);
            // The first tab starts out selected without firing the listener, so it is given the
            // selected style here by hand.
            if (i == 0) {
                TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
                tabtv.setTypeface(typeface);
            }
        }
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
                tabtv.setTypeface(typeface);
                // Moves the pager to match a tab tapped by the user.
                contentPage.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.xuexi_qiehuan_btn_n);
                tabtv.setTextColor(getResources().getColor(R.color.title_text));
                tabtv.setTextSize(16);
                tabtv.setTypeface(typeface);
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
     * Must be called before initView builds the pages to have any effect on them.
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
        // Releases the bound view fields once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
