/*
 * Binds the fragment's page pager and tab strip into its contentPage and mTabLayout fields, and
 * clears both fields again on unbind.
 */
package com.iflytek.bla.fragments.foundation;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;
import com.iflytek.bla.view.viewpager.AnimViewPager;

public class BLAYunMuFragment$$ViewBinder<T extends BLAYunMuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_page, "field 'contentPage'");
    target.contentPage = finder.castView(view, R.id.content_page, "field 'contentPage'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  /**
   * Only the two field references are nulled here; the views themselves are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.contentPage = null;
    target.mTabLayout = null;
  }
}
