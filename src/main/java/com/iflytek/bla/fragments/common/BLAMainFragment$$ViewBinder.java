/*
 * Generated ButterKnife binder: bind looks up the required rgTab view in the source, casts it to
 * RadioGroup and stores it in the fragment's field, and unbind sets that field back to null.
 */
package com.iflytek.bla.fragments.common;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class BLAMainFragment$$ViewBinder<T extends com.iflytek.bla.fragments.common.BLAMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rgTab, "field 'rgTab'");
    target.rgTab = (RadioGroup) finder.castView(view, R.id.rgTab, "field 'rgTab'");
  }

  @Override public void unbind(T target) {
    target.rgTab = null;
  }
}
