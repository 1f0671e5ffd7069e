/*
 * Connects the listening screen's layout to an activity instance. bind looks up five required text
 * views by resource id and stores them in the target's fields, then puts debounced click listeners
 * on four more views that call the target's back and navigation methods. unbind clears only those
 * five field references, and the click listeners stay on their views. Each description string
 * names the field or method that a missing required view would be reported against.
 */
package com.iflytek.bla.activities.listening;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAListeningActivity$$ViewBinder<T extends BLAListeningActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTVtitle'");
    target.mTVtitle = finder.castView(view, R.id.tvTitle, "field 'mTVtitle'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mTVnext'");
    target.mTVnext = finder.castView(view, R.id.submit, "field 'mTVnext'");
    view = finder.findRequiredView(source, R.id.textview_listening_num_error, "field 'mTVerrorNum'");
    target.mTVerrorNum = finder.castView(view, R.id.textview_listening_num_error, "field 'mTVerrorNum'");
    view = finder.findRequiredView(source, R.id.textview_listening_num1, "field 'mTVnum1'");
    target.mTVnum1 = finder.castView(view, R.id.textview_listening_num1, "field 'mTVnum1'");
    view = finder.findRequiredView(source, R.id.textview_listening_num2, "field 'mTVnum2'");
    target.mTVnum2 = finder.castView(view, R.id.textview_listening_num2, "field 'mTVnum2'");
    // The back view is looked up only to get a listener, and no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.llBack, "method 'finishThis'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not call finishThis
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.finishThis();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_listening_question1, "method 'gotoQueston1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoQueston1();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_listening_question2, "method 'gotoQueston2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoQueston2();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_listening_error, "method 'gotoQuestonErro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoQuestonErro();
      }
    });
  }

  /**
   * Only the fields are nulled here, which keeps the target from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTVtitle = null;
    target.mTVnext = null;
    target.mTVerrorNum = null;
    target.mTVnum1 = null;
    target.mTVnum2 = null;
  }
}
