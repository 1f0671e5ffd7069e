/*
 * Shows pinyin letters as a swipeable pager with a matching tab strip, one BLALearnFragment per
 * letter. By default the letters are a fixed list of initials. When type is 1002, the list instead
 * comes from a resource string on BLAApplication.result, with tone digits mapped to tone marks and
 * keys that have no entry in the pinyin map dropped. initFragments builds the pages once, links
 * tabs to the pager, styles the chosen tab and finally selects page index.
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

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.adapters.FixedPagerAdapter;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.utils.BLAJsonConvert;
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BLAShengMuFragment extends BLABaseFragment {
    /**
     * Default page keys in display order, 21 in all; they double as tab titles and as lookup keys
     * into maps.
     */
    private List<String> mDatas = new ArrayList<>(Arrays.asList("b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x", "zh", "ch", "sh", "r", "z", "c", "s"));
    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    @Bind(R.id.content_page)
    AnimViewPager contentPage;
    private List<Fragment> fragments;
    private BLALearnFragment blaLearnFragment;
    private FixedPagerAdapter fixedPagerAdapter;
    private Typeface typeface;
    private HashMap<String, LearnRes> maps;
    /**
     * Holds the raw '&'-separated key string read in type 1002 mode; it stays empty when no
     * matching module is found.
     */
    public String mPingYing = "";
    int type;
    public int index;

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
        return R.layout.fragment_shengmu;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loaded from the app assets each time the view is created; only tabs styled after this
        // line get the font.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/huawenxh.ttf");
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
        // The loop does not break, so if several data entries share the module name, the last
        // one's resource detail wins.
        if (type == 1002) {
            if (BLAApplication.result != null) {
                for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                    if ("课本学习".equals(BLAApplication.result.getDataList().get(i).getModuleName()))
                    {
                        mPingYing = BLAApplication.result.getDataList().get(i).getResDetail();
                    }
                }
            }
            // Arrays.asList gives a fixed-size list, so set is allowed here but remove would
            // throw. That is why the filtering below removes from the copy newList. For example,
            // "b&2&xx" becomes ["b", "ˊ", "xx"], and "xx" is removed if the map has no such key.
            List<String> mPingYingList = Arrays.asList(mPingYing.split("&"));
            for (int i = 0; i < mPingYingList.size(); i++) {
                if ("1".equals(mPingYingList.get(i))) {
                    mPingYingList.set(i, "ˉ");
                }
                if ("2".equals(mPingYingList.get(i))) {
                    mPingYingList.set(i, "ˊ");
                }
                if ("3".equals(mPingYingList.get(i))) {
                    mPingYingList.set(i, "ˇ");
                }
                if ("4".equals(mPingYingList.get(i))) {
                    mPingYingList.set(i, "ˋ");
                }
            }
            // Parsed again from the asset here rather than taken from maps, so filtering works
            // even if setMaps was never called.
            HashMap<String, LearnRes> Maps = BLAJsonConvert.getObjectFromJson("study/pinyin.json");
            ArrayList<String> newList = new ArrayList<>(mPingYingList);
            // 从后往前删除，避免删除后下标错位
            for (int i = mPingYingList.size() - 1; i >= 0; i--) {
                if (Maps.get(mPingYingList.get(i)) == null) {
                    newList.remove(i);
                }
            }
            mDatas = newList;
        }
        // Pages and adapter are created only once per instance, so a recreated view reuses the
        // same page list and titles.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (String str : mDatas) {
                blaLearnFragment = new BLALearnFragment();
                if (type == 1002) {
                    blaLearnFragment.setOpenFrom(1002);
                }
                blaLearnFragment.setKey(str);
                if (maps != null && maps.size() > 0) {
                    // Without a non-empty map, pages get only their key and no resource value.
                    blaLearnFragment.setValue(maps.get(str));
                }
                blaLearnFragment.setType(0);
                fragments.add(blaLearnFragment);
            }
        }
        if (fixedPagerAdapter == null) {
            fixedPagerAdapter = new FixedPagerAdapter(getChildFragmentManager(), fragments, mDatas);
        }
        // Keeps up to 10 pages on each side of the current one alive, so most of the 21 default
        // pages are not rebuilt while swiping.
        contentPage.setOffscreenPageLimit(10);
        contentPage.setAdapter(fixedPagerAdapter);

        mTabLayout.setupWithViewPager(contentPage);  //将TabLayout和ViewPager关联起来。
        mTabLayout.setTabsFromPagerAdapter(fixedPagerAdapter);//给Tabs设置适配器

        // Every tab gets the custom title layout, but only tab 0 starts highlighted. When page
        // index is selected at the end, the listener moves the highlight there.
        for (int i = 0; i < mDatas.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // 设置Tabs标题
            tab.setCustomView(R.layout.tab_title);
            if (i == 0) {
                final TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
                tabtv.setTypeface(typeface);
            }
        }

        //点击选项卡的点击事件
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.pinyinxuexi_zimu_btn_s);
                tabtv.setTextColor(getResources().getColor(R.color.white));
                tabtv.setTextSize(18);
                tabtv.setTypeface(typeface);
                // Moves the pager explicitly, so picking a tab shows its page.
                contentPage.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final TextView tabtv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tabtv.setBackgroundResource(R.mipmap.xuexi_qiehuan_btn_n);
                tabtv.setTextColor(getResources().getColor(R.color.title_text));
                tabtv.setTextSize(16);
                tabtv.setTypeface(typeface);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // index must be within the page count. It defaults to 0 and is only set by the host in
        // type 1002 mode.
        contentPage.setCurrentItem(index);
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
