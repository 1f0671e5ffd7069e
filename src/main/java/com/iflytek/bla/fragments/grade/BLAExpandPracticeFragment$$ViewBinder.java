/*
 * Fills the fields of an expand-practice fragment from its layout and routes taps on three
 * container views to gotoLast, gotoTuoZhan and close. The pager and the two navigation rows are
 * found by expand_-prefixed ids. The back, title, submit, next and nav-bar views are found by
 * plain ids, so the layout must define both kinds. unbind nulls the same ten fields that bind set.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class BLAExpandPracticeFragment$$ViewBinder<T extends com.iflytek.bla.fragments.grade.BLAExpandPracticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id carries the expand_ prefix but fills the same field name, bookpractiveViewPager, so
    // fragment code reading that field is unaffected by the id change.
    view = finder.findRequiredView(source, R.id.expand_bookpractive_viewPager, "field 'bookpractiveViewPager'");
    target.bookpractiveViewPager = finder.castView(view, R.id.expand_bookpractive_viewPager, "field 'bookpractiveViewPager'");
    // A missing id throws here with this description. Binding stops, so later fields and listeners
    // are never set.
    view = finder.findRequiredView(source, R.id.expand_relative_listening_last, "field 'relativeListeningLast' and method 'gotoLast'");
    target.relativeListeningLast = finder.castView(view, R.id.expand_relative_listening_last, "field 'relativeListeningLast'");
    // Repeat taps in quick succession are dropped by the debouncing listener, so gotoLast runs
    // once per burst.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoLast();
      }
    });
    view = finder.findRequiredView(source, R.id.expand_textView_goto_tuozhan, "field 'textViewGotoTuozhan'");
    target.textViewGotoTuozhan = finder.castView(view, R.id.expand_textView_goto_tuozhan, "field 'textViewGotoTuozhan'");
    // The tap target is this relative container, not the text view bound just before it.
    view = finder.findRequiredView(source, R.id.expand_relative_goto_tuozhan, "field 'relativeGotoTuozhan' and method 'gotoTuoZhan'");
    target.relativeGotoTuozhan = finder.castView(view, R.id.expand_relative_goto_tuozhan, "field 'relativeGotoTuozhan'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoTuoZhan();
      }
    });
    // From here on the ids have no expand_ prefix. The layout therefore has to define these plain
    // ids alongside the prefixed ones above.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // llBack, not ivBack, carries the close handler, so the whole back area responds to a tap.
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
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.llNext, "field 'llNext'");
    target.llNext = finder.castView(view, R.id.llNext, "field 'llNext'");
    view = finder.findRequiredView(source, R.id.rlNavBar, "field 'rlNavBar'");
    target.rlNavBar = finder.castView(view, R.id.rlNavBar, "field 'rlNavBar'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. Listeners stay attached to the views and still hold the target.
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
