/*
 * Binds the YinDiao page's view pager and tab strip to BLAYinDiaoFragment by id, and unbind clears
 * both fields again. Each lookup fails if the layout lacks that id.
 */
package com.iflytek.bla.fragments.foundation;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

// Generated code from Butter Knife. Do not modify!
public class BLAYinDiaoFragment$$ViewBinder<T extends com.iflytek.bla.fragments.foundation.BLAYinDiaoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_page, "field 'contentPage'");
    target.contentPage = finder.castView(view, R.id.content_page, "field 'contentPage'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.contentPage = null;
    target.mTabLayout = null;
  }
}
