/*
 * Binds the pager and tab strip of GradeJuniorBookFragment from the content_page and tabs ids, and
 * throws if either view is missing. unbind clears both fields so the fragment drops its view
 * references when its view is destroyed.
 */
package com.iflytek.bla.fragments.grade;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;
import com.iflytek.bla.view.viewpager.AnimViewPager;

public class GradeJuniorBookFragment$$ViewBinder<T extends GradeJuniorBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_page, "field 'contentPage'");
    target.contentPage = finder.castView(view, R.id.content_page, "field 'contentPage'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.contentPage = null;
    target.mTabLayout = null;
  }
}
