/*
 * Binds BLAUpgradeFragmentPre's question pager and navigation bar to its seven fields and nulls
 * them on unbind. Only the back container gets a listener: a debounced click calls close() with no
 * argument. This binder attaches no listener to submit or llNext, so they are bound as plain
 * fields.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAUpgradeFragmentPre$$ViewBinder<T extends BLAUpgradeFragmentPre> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pager uses the same upgrade_bookpractive_viewPager id as BLAUpgradeFragment's binder,
    // but here it is stored in bookpractiveViewPager.
    view = finder.findRequiredView(source, R.id.upgrade_bookpractive_viewPager, "field 'bookpractiveViewPager'");
    target.bookpractiveViewPager = finder.castView(view, R.id.upgrade_bookpractive_viewPager, "field 'bookpractiveViewPager'");
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'close'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // close() takes no view, so the clicked view p0 is dropped.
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
    target.bookpractiveViewPager = null;
    target.ivBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.submit = null;
    target.llNext = null;
    target.rlNavBar = null;
  }
}
