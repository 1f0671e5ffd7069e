/*
 * Binds the pinyin screen's views to a BLAPinYinFragment and wires its three tab labels to click
 * methods. bind looks up each view by id, casts it to the field's type and stores it on the
 * target. For each tab label it also adds a debounced click listener that calls the matching
 * method. unbind clears the same five fields, so the fragment keeps no views after its view is
 * torn down.
 */
package com.iflytek.bla.fragments.foundation;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

// Generated code from Butter Knife. Do not modify!
public class BLAPinYinFragment$$ViewBinder<T extends com.iflytek.bla.fragments.foundation.BLAPinYinFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the inflated layout has no view
    // with this id, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.zimu, "field 'mLLziMu'");
    target.mLLziMu = finder.castView(view, R.id.zimu, "field 'mLLziMu'");
    view = finder.findRequiredView(source, R.id.shengmutv, "field 'shengmutv' and method 'shengmuBtn'");
    target.shengmutv = finder.castView(view, R.id.shengmutv, "field 'shengmutv'");
    // The debouncing listener drops rapid repeat taps, so the handler runs at most once for a
    // burst of clicks.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shengmuBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yunmutv, "field 'yunmutv' and method 'yunmuBtn'");
    target.yunmutv = finder.castView(view, R.id.yunmutv, "field 'yunmutv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.yunmuBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yindiaotv, "field 'yindiaotv' and method 'yindiaoBtn'");
    target.yindiaotv = finder.castView(view, R.id.yindiaotv, "field 'yindiaotv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.yindiaoBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_main, "field 'fragmentMain'");
    target.fragmentMain = finder.castView(view, R.id.fragment_main, "field 'fragmentMain'");
  }

  /**
   * Clears exactly the fields set in bind; the click listeners stay on the views themselves and go
   * away with them.
   */
  @Override public void unbind(T target) {
    target.mLLziMu = null;
    target.shengmutv = null;
    target.yunmutv = null;
    target.yindiaotv = null;
    target.fragmentMain = null;
  }
}
