/*
 * Connects SeniorPronounceStudyActivity to its inflated layout by looking up each view by resource
 * id, storing it in the matching target field and, for clickable views, attaching a listener that
 * forwards the click to a target method. The two navigation areas get a click handler but no
 * field. unbind clears only the six view fields and leaves every listener attached. Each lookup is
 * required, so bind can only succeed once the activity's layout has been set.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class SeniorPronounceStudyActivity$$ViewBinder<T extends com.iflytek.bla.activities.grade.SeniorPronounceStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field or method in the library's error message when the id is
    // absent from the layout; it plays no part in finding the view.
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mLLine'");
    target.mLLine = finder.castView(view, R.id.fragment_container, "field 'mLLine'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mTVtext1' and method 'updateText1'");
    target.mTVtext1 = finder.castView(view, R.id.text1, "field 'mTVtext1'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
    // doClick, so a rapid double tap on a label runs updateText1 once.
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
    view = finder.findRequiredView(source, R.id.text4, "field 'mTVtext4' and method 'updateText4'");
    target.mTVtext4 = finder.castView(view, R.id.text4, "field 'mTVtext4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText4();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // No field is kept for the back area, which is why unbind has nothing to clear for it or for
    // relative_goto_pre.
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
  }

  /**
   * Only fields assigned in bind are cleared here.
   */
  @Override public void unbind(T target) {
    target.mLLine = null;
    target.mTVtext1 = null;
    target.mTVtext2 = null;
    target.mTVtext3 = null;
    target.mTVtext4 = null;
    target.tvTitle = null;
  }
}
