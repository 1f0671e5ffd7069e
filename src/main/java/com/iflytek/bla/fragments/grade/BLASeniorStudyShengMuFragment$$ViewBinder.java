/*
 * Binds the pager and tab strip of the layout to the fragment's fields, failing if either id is
 * missing, and nulls both on unbind so no destroyed view is kept.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class BLASeniorStudyShengMuFragment$$ViewBinder<T extends BLASeniorStudyShengMuFragment> implements ButterKnife.ViewBinder<T> {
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
