/*
 * Hosts the spoken test screen as a container for fragments. On first creation it adds a
 * BLASpokenMainFragment into the container. When the activity is recreated from saved state it
 * adds nothing and commits an empty transaction.
 */
package com.iflytek.bla.activities.spoken;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.fragments.spoken.BLASpokenMainFragment;

public class BLASpokenTestActivity extends BLABaseActivity {

    private static String TAG = BLASpokenTestActivity.class.getSimpleName();

    @Bind(R.id.relative_listening_container)
    RelativeLayout mRLcontainer;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_test_container);
        /*
        * 初始化fragment
        * */
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // After recreation the fragment manager restores the fragment that was already added, so
        // adding another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            mFragmentTransaction.add(R.id.relative_listening_container, new BLASpokenMainFragment());
        }
        mFragmentTransaction.commit();
    }

}
