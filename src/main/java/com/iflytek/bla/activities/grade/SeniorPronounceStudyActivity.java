/*
 * Shows the senior-grade pronunciation screen: onCreate reads the grade type from the launching
 * intent, sets the title and places a BLAShengMuFragment into fragment_container. Four label views
 * act like tabs but only recolour themselves through update; they do not change the fragment. The
 * back area finishes the activity and the previous-course area starts PreStudyActivity with the
 * stored grade type.
 */
package com.iflytek.bla.activities.grade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.fragments.foundation.BLAShengMuFragment;

/**
 * @Description: 高年级发音学习Activity
 */
public class SeniorPronounceStudyActivity extends BLABaseActivity {

	@Bind(R.id.tvTitle)
	TextView tvTitle;
	@Bind(R.id.fragment_container)
	public LinearLayout mLLine;
	@Bind(R.id.text1)
	public TextView mTVtext1;
	@Bind(R.id.text2)
	public TextView mTVtext2;
	@Bind(R.id.text3)
	public TextView mTVtext3;
	@Bind(R.id.text4)
	public TextView mTVtext4;
	/**
	 * Read once in onCreate from the gradeType extra, with 1002 used when the extra is absent, and
	 * passed on unchanged by gotoPre.
	 */
	public int mCurrentGradeType;

	/**
	 * Held as fields only for the single add-and-commit done in onCreate.
	 */
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	@OnClick(R.id.text1)
	public void updateText1() {
		update(1);
	}
	@OnClick(R.id.text2)
	public void updateText2() {
		update(2);
	}
	@OnClick(R.id.text3)
	public void updateText3() {
		update(3);
	}
	@OnClick(R.id.text4)
	public void updateText4() {
		update(4);
	}
	@OnClick(R.id.llBack)
	public void close() {
		finish();
	}

	@OnClick(R.id.relative_goto_pre)
	public void gotoPre() {
		// 跳转前置课程
		Intent intent = new Intent(this, PreStudyActivity.class);
		// Uses the same gradeType key it was read with, so the grade type carries over to the
		// previous-course screen.
		intent.putExtra("gradeType", mCurrentGradeType);
		startActivity(intent);
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senior_pronounce_study);
		mCurrentGradeType = getIntent().getIntExtra("gradeType", 1002);
		tvTitle.setText("发音学习");

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();

		// The fragment is added rather than replaced, so it sits inside fragment_container next to
		// whatever the layout already places there.
		fragmentTransaction.add(R.id.fragment_container, new BLAShengMuFragment());
		fragmentTransaction.commit();
	}
	

	/**
	 * Resets every label to a white background with grey text, then paints only the chosen one
	 * blue with white text. For example, update(3) leaves text1, text2 and text4 plain and
	 * highlights text3.
	 */
	public void update(int i) {
		mTVtext1.setBackgroundColor(Color.parseColor("#369fff"));
		mTVtext1.setTextColor(Color.parseColor("#ffffff"));
		mTVtext1.setBackgroundColor(Color.parseColor("#ffffff"));
		mTVtext1.setTextColor(Color.parseColor("#666666"));

		mTVtext2.setBackgroundColor(Color.parseColor("#ffffff"));
		mTVtext2.setTextColor(Color.parseColor("#666666"));

		mTVtext3.setBackgroundColor(Color.parseColor("#ffffff"));
		mTVtext3.setTextColor(Color.parseColor("#666666"));

		mTVtext4.setBackgroundColor(Color.parseColor("#ffffff"));
		mTVtext4.setTextColor(Color.parseColor("#666666"));

		switch (i) {
			case 1:
				mTVtext1.setBackgroundColor(Color.parseColor("#369fff"));
				mTVtext1.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 2:
				mTVtext2.setBackgroundColor(Color.parseColor("#369fff"));
				mTVtext2.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 3:
				mTVtext3.setBackgroundColor(Color.parseColor("#369fff"));
				mTVtext3.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 4:
				mTVtext4.setBackgroundColor(Color.parseColor("#369fff"));
				mTVtext4.setTextColor(Color.parseColor("#ffffff"));
				break;
			// A value outside 1 to 4 highlights no label, so all four stay plain.
			default:
				break;
		}
	}


	
}
