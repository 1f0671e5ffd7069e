/*
 * Hosts a radio tab bar and swaps four tab fragments inside frameModel through the child fragment
 * manager. initData registers the checked-change listener and then checks the first tab, and each
 * callback creates its tab fragment lazily and passes it to switchContent. switchContent keeps the
 * visible fragment in mContent and hides it when leaving, except the grade-study fragment, which
 * is removed instead. Each tab is added with its simple class name as tag, so onCreate can find
 * restored copies.
 */
package com.iflytek.bla.fragments.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.bla.R;
import com.iflytek.bla.fragments.foundation.BLAFoundationMainFragment;
import com.iflytek.bla.fragments.grade.BLAGradeStudyMainFragment;
import com.iflytek.bla.fragments.mine.BLAMineMainFragment;
import com.iflytek.bla.fragments.spoken.BLATestMainFragment;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.vo.db.BlpAppUser;

public class BLAMainFragment extends BLABaseFragment {

    /**
     * ButterKnife.bind in initView fills this field, so it is null before initView and again after
     * unbind.
     */
    @Bind(R.id.rgTab)
    RadioGroup rgTab;

    /**
     * Created on the first selection of its tab and kept afterwards, so selecting the tab again
     * reuses the same instance.
     */
    BLAFoundationMainFragment foundationMainFragment;
    BLAGradeStudyMainFragment blaGradeStudyMainFragment;
    BLATestMainFragment testMainFragment;
    BLAMineMainFragment mineMainFragment;

    private BlpAppUser user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation mContent starts null, so restored tab fragments would otherwise stay in
        // frameModel next to the newly added ones.
        if (savedInstanceState != null) {
            // Tab fragments restored by the child manager are dropped; initData adds the tabs anew.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Class<?> c : new Class<?>[]{BLAFoundationMainFragment.class, BLAGradeStudyMainFragment.class,
                    BLATestMainFragment.class, BLAMineMainFragment.class}) {
                // Looking up by simple class name matches the tag that switchContent gives each
                // tab when adding it.
                Fragment restored = getChildFragmentManager().findFragmentByTag(c.getSimpleName());
                if (restored != null) {
                    transaction.remove(restored);
                }
            }
            transaction.commit();
        }
    }

    @Override
    protected int layout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        ButterKnife.bind(this, v);
    }

    @Override
    protected void initData() {
        super.initData();
        // The listener must be registered before the check below, because RadioGroup.check
        // notifies it and that callback is what adds the first tab.
        setListener();
        rgTab.check(R.id.rbFoundation);//第一个默认展示
    }

    private void setListener(){
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the checked RadioButton id, and ids other than the four tabs do nothing.
                switch (i) {
                    case R.id.rbFoundation:
                            if (foundationMainFragment == null) {
                                BLALog.e("BLA", "NEW");
                                foundationMainFragment = new BLAFoundationMainFragment();
                            }
                        switchContent(foundationMainFragment);

                        break;
                    case R.id.rbFenJi:
                        if (blaGradeStudyMainFragment == null) {
                            BLALog.e("BLA", "NEW");
                            blaGradeStudyMainFragment = new BLAGradeStudyMainFragment();
                        }
                        switchContent(blaGradeStudyMainFragment);
                        break;
                    case R.id.rbSpoken:
                        if (testMainFragment == null) {
                            BLALog.e("BLA", "NEW");
                            testMainFragment = new BLATestMainFragment();
                        }
                        switchContent(testMainFragment);
                        break;
                    case R.id.rbMine:
                        if (mineMainFragment == null) {
                            BLALog.e("BLA", "NEW");
                            mineMainFragment = new BLAMineMainFragment();
                        }
                       switchContent(mineMainFragment);
                        break;
                }
            }
        });
    }

    private void changeModel(Fragment fragment) {
        showFragment(R.id.frameModel, fragment, true);
    }


    private Fragment mContent;

    public void switchContent(Fragment to) {
        // Selecting the fragment already shown does nothing, and the first call only adds because
        // there is nothing to hide.
        if (mContent != to) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The grade tab is always added here without an isAdded check, because leaving it
            // removes it rather than hiding it.
            if (to.getClass().getSimpleName().equals(BLAGradeStudyMainFragment.class.getSimpleName())) {
                if (mContent == null) {
                    transaction.add(R.id.frameModel, to, to.getClass().getSimpleName()).commit();
                }else {
                    transaction.hide(mContent).add(R.id.frameModel, to, to.getClass().getSimpleName()).commit();
                }
            } else {
                if(mContent == null){
                    transaction.add(R.id.frameModel, to, to.getClass().getSimpleName()).commit();
                }else if (mContent.getClass().getSimpleName().equals(BLAGradeStudyMainFragment.class.getSimpleName())) {
                    if (!to.isAdded()) {
                        transaction.remove(mContent).add(R.id.frameModel, to, to.getClass().getSimpleName()).commit();
                    } else {
                        transaction.remove(mContent).show(to).commit();
                    }
                }else {
                    // A hidden tab stays added with its view and state, so returning to it only
                    // shows it again.
                    if (!to.isAdded()) {
                        transaction.hide(mContent).add(R.id.frameModel, to, to.getClass().getSimpleName()).commit();
                    } else {
                        transaction.hide(mContent).show(to).commit();
                    }
                }
            }
            // Updated after every change so the next switch knows what to hide or remove.
            mContent = to;
        }
    }
}
