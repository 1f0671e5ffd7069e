/*
 * Connects the listening activity's layout to its fields and click handlers. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target. It
 * also attaches debounced click listeners that call the activity's handler methods. unbind later
 * clears the stored view fields, while the listeners stay on the views. bind has to run after the
 * layout is set, because every lookup is for a view that must already exist.
 */
package com.iflytek.bla.activities.listening;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.TimerTextView;

public class BLAListeningQuestionActivity$$ViewBinder<T extends BLAListeningQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string given with each lookup is what ButterKnife puts in its error when the
    // id is missing or the cast fails, naming the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.textview_listening_timer, "field 'mTVtimer'");
    target.mTVtimer = (TimerTextView) finder.castView(view, R.id.textview_listening_timer, "field 'mTVtimer'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTVtitle'");
    target.mTVtitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'mTVtitle'");
    // The submit view is stored as mTVnext and also gets a click listener, so one lookup serves
    // both uses, and the description names both.
    view = finder.findRequiredView(source, R.id.submit, "field 'mTVnext' and method 'nextQuestions'");
    target.mTVnext = (TextView) finder.castView(view, R.id.submit, "field 'mTVnext'");
    // The debouncing listener ignores further clicks from any debounced listener until the main
    // thread runs its next posted task, so a quick double tap calls nextQuestions once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextQuestions();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager_quesitons, "field 'mVPquestions'");
    target.mVPquestions = (ViewPager) finder.castView(view, R.id.viewpager_quesitons, "field 'mVPquestions'");
    view = finder.findRequiredView(source, R.id.relative_listening_next, "field 'mRLnextQuestion' and method 'nextQuestion'");
    target.mRLnextQuestion = (RelativeLayout) finder.castView(view, R.id.relative_listening_next, "field 'mRLnextQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextQuestion();
      }
    });
    view = finder.findRequiredView(source, R.id.pb, "field 'mPBquestionGress'");
    target.mPBquestionGress = (ProgressBar) finder.castView(view, R.id.pb, "field 'mPBquestionGress'");
    view = finder.findRequiredView(source, R.id.imageview_right, "field 'mIVright'");
    target.mIVright = (ImageView) finder.castView(view, R.id.imageview_right, "field 'mIVright'");
    view = finder.findRequiredView(source, R.id.imageview_wrong, "field 'mIVwrong'");
    target.mIVwrong = (ImageView) finder.castView(view, R.id.imageview_wrong, "field 'mIVwrong'");
    view = finder.findRequiredView(source, R.id.tvPb, "field 'tvPb'");
    target.tvPb = (TextView) finder.castView(view, R.id.tvPb, "field 'tvPb'");
    view = finder.findRequiredView(source, R.id.textview_wrong, "field 'tvWrongNum'");
    target.tvWrongNum = (TextView) finder.castView(view, R.id.textview_wrong, "field 'tvWrongNum'");
    view = finder.findRequiredView(source, R.id.textview_right, "field 'tvRightNum'");
    target.tvRightNum = (TextView) finder.castView(view, R.id.textview_right, "field 'tvRightNum'");
    view = finder.findRequiredView(source, R.id.relative_listening_commit, "field 'mRLcommit' and method 'Commit'");
    target.mRLcommit = (RelativeLayout) finder.castView(view, R.id.relative_listening_commit, "field 'mRLcommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Commit();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_listening_last, "field 'mLast' and method 'lastQuestion'");
    target.mLast = (RelativeLayout) finder.castView(view, R.id.relative_listening_last, "field 'mLast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lastQuestion();
      }
    });
    // llBack and relative_listening_check only get listeners and have no field on the activity, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.llBack, "method 'finishThis'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishThis();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_listening_check, "method 'check'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check();
      }
    });
  }

  /**
   * Only the thirteen view fields are nulled here. The listeners set in bind stay attached to the
   * views and still refer to the target.
   */
  @Override
  public void unbind(T target) {
    target.mTVtimer = null;
    target.mTVtitle = null;
    target.mTVnext = null;
    target.mVPquestions = null;
    target.mRLnextQuestion = null;
    target.mPBquestionGress = null;
    target.mIVright = null;
    target.mIVwrong = null;
    target.tvPb = null;
    target.tvWrongNum = null;
    target.tvRightNum = null;
    target.mRLcommit = null;
    target.mLast = null;
  }
}
