/*
 * Looks up ten views by resource id in the given source, stores each in the matching field of the
 * target fragment, and hooks three of them to the fragment's gotoLast, gotoTuoZhan and close
 * methods. bind must run after the layout exists and before the fragment reads these fields.
 * unbind clears all ten fields, so any read after it sees null.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class BLABookPracticeFragment$$ViewBinder<T extends com.iflytek.bla.fragments.grade.BLABookPracticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description in its message if the id is absent from
    // source, so a layout missing any id stops binding there instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bookpractive_viewPager, "field 'bookpractiveViewPager'");
    // castView casts to the field's declared type and fails with the same description if the view
    // is of another class.
    target.bookpractiveViewPager = finder.castView(view, R.id.bookpractive_viewPager, "field 'bookpractiveViewPager'");
    view = finder.findRequiredView(source, R.id.relative_listening_last, "field 'relativeListeningLast' and method 'gotoLast'");
    target.relativeListeningLast = finder.castView(view, R.id.relative_listening_last, "field 'relativeListeningLast'");
    // The debouncing listener ignores taps that arrive in quick succession after one it has
    // accepted, so a fast double tap calls gotoLast once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoLast();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_goto_tuozhan, "field 'textViewGotoTuozhan'");
    target.textViewGotoTuozhan = finder.castView(view, R.id.textView_goto_tuozhan, "field 'textViewGotoTuozhan'");
    view = finder.findRequiredView(source, R.id.relative_goto_tuozhan, "field 'relativeGotoTuozhan' and method 'gotoTuoZhan'");
    target.relativeGotoTuozhan = finder.castView(view, R.id.relative_goto_tuozhan, "field 'relativeGotoTuozhan'");
    // The container view, not the text view bound just above, receives the tap that runs
    // gotoTuoZhan.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoTuoZhan();
      }
    });
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'close'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // submit and llNext get no click handler here, so the fragment must wire any reaction to them
    // itself.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.llNext, "field 'llNext'");
    target.llNext = finder.castView(view, R.id.llNext, "field 'llNext'");
    view = finder.findRequiredView(source, R.id.rlNavBar, "field 'rlNavBar'");
    target.rlNavBar = finder.castView(view, R.id.rlNavBar, "field 'rlNavBar'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in bind order, but the listeners already set on the views stay in place.
    target.bookpractiveViewPager = null;
    target.relativeListeningLast = null;
    target.textViewGotoTuozhan = null;
    target.relativeGotoTuozhan = null;
    target.ivBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.submit = null;
    target.llNext = null;
    target.rlNavBar = null;
  }
}
