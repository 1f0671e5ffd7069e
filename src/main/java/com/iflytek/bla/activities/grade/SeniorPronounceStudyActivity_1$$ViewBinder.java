/*
 * Connects SeniorPronounceStudyActivity_1 to its layout, filling tvTitle and three label fields.
 * Taps on the labels go to updateText1 to updateText3, and the back, previous-course and
 * relative_last areas go to close, gotoPre and gotoLast. unbind nulls the four fields only.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class SeniorPronounceStudyActivity_1$$ViewBinder<T extends com.iflytek.bla.activities.grade.SeniorPronounceStudyActivity_1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes bind fail before the
    // remaining fields are set.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mTVtext1' and method 'updateText1'");
    target.mTVtext1 = finder.castView(view, R.id.text1, "field 'mTVtext1'");
    // The debouncing listener ignores clicks that arrive in quick succession, so one burst of taps
    // switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText1();
      }
    });
    view = finder.findRequiredView(source, R.id.text2, "field 'mTVtext2' and method 'updateText2'");
    target.mTVtext2 = finder.castView(view, R.id.text2, "field 'mTVtext2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText2();
      }
    });
    view = finder.findRequiredView(source, R.id.text3, "field 'mTVtext3' and method 'updateText3'");
    target.mTVtext3 = finder.castView(view, R.id.text3, "field 'mTVtext3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText3();
      }
    });
    view = finder.findRequiredView(source, R.id.llBack, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_goto_pre, "method 'gotoPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPre();
      }
    });
    // relative_last has no field; only its click is routed, to gotoLast.
    view = finder.findRequiredView(source, R.id.relative_last, "method 'gotoLast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLast();
      }
    });
  }

  /**
   * ButterKnife.bind(this) in the activity's onCreate finds this class by name and runs bind. Here
   * only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mTVtext1 = null;
    target.mTVtext2 = null;
    target.mTVtext3 = null;
  }
}
