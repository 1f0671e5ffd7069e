/*
 * Hosts the upgrade exam result. onCreate reads the upgrade name and id from the intent and hands
 * them to a new BLAUpgradeFragment placed in the result frame. Back presses go to that fragment
 * while it is visible, and ButterKnife bindings are released in onDestroy.
 */
package com.iflytek.bla.activities.grade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.fragments.grade.BLAUpgradeFragment;

import java.util.List;

/**
 * 升级考试结果页面
 */
public class UpgradingTestActivity extends BLABaseActivity {
    private static final String TAG = UpgradingTestActivity.class.getSimpleName();
    @Bind(R.id.upgrade_practive_result)
    FrameLayout upgradePractiveResult;

    /**
     * Both stay null when the intent has no such extras, and they are passed on unchanged to the
     * fragment.
     */
    private String upgradename;
    private String upgradid;


    public static final String UPGRADE_EVENT_RESULT = "RESULT";
    public static final String UPGRADE_EVENT_NAME = "UPGRADENAME";
    public static final String UPGRADE_ID = "UPGRADID";
    public static final String UPGRADE_REDO_ID = "UPGRADE_REDO_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrading_test);
        Log.e(TAG, "onStart");
        Intent intent = getIntent();
        if (intent != null){
            upgradename = intent.getStringExtra(UPGRADE_EVENT_NAME);
            upgradid = intent.getStringExtra(UPGRADE_ID);
        }
        getUpgradeData();
    }

    /**
     * 设置升级数据
     */
    private void getUpgradeData(){
        BLAUpgradeFragment fgUpgrade = new BLAUpgradeFragment();
        Bundle bundle = new Bundle();
        // The bundle reuses the intent extra keys, so the name and id travel under the same names.
        bundle.putString(UPGRADE_EVENT_NAME, upgradename);
        bundle.putString(UPGRADE_ID, upgradid);
        fgUpgrade.setArguments(bundle);

        // getTag() of a fragment that has not been added is null, so the fragment is added without
        // a tag.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.upgrade_practive_result, fgUpgrade, fgUpgrade.getTag())
                .commit();    }

    @Override
    protected void onStart() {
        Log.e(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // Every visible upgrade fragment receives the press instead of the activity. Any other
        // visible fragment lets the default back action run, and when no fragment is visible the
        // press does nothing.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();         // 拿到Activity下面的所有fragment
        for (int i = 0; i < fragmentList.size(); i++) {                                   // 遍历集合
            Fragment fg = fragmentList.get(i);
            if (null != fg && fg.isVisible()) {
                // Matching is by simple class name, so a subclass with another name falls to the
                // default back action.
                if (fg.getClass().getSimpleName().equals(BLAUpgradeFragment.class.getSimpleName())) {          // 这里拿到当前显示的fragment的名字
                    ((BLAUpgradeFragment) fg).onBackPressed();                        // 调用当前fragment的onBackPressed方法
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
