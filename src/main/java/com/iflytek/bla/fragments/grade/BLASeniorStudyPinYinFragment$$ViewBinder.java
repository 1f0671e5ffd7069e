/*
 * Wires the fragment's inflated layout to its fields and clears them again on teardown. bind looks
 * up each required view by id, casts it to the field's declared type and stores it on the target.
 * The three label views also get debounced click listeners that forward to shengmuBtn, yunmuBtn
 * and yindiaoBtn. unbind nulls the same five fields so the fragment holds no reference to a
 * destroyed view.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLASeniorStudyPinYinFragment$$ViewBinder<T extends BLASeniorStudyPinYinFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so the
    // layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.zimu, "field 'mLLziMu'");
    target.mLLziMu = finder.castView(view, R.id.zimu, "field 'mLLziMu'");
    view = finder.findRequiredView(source, R.id.shengmutv, "field 'shengmutv' and method 'shengmuBtn'");
    target.shengmutv = finder.castView(view, R.id.shengmutv, "field 'shengmutv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shengmuBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yunmutv, "field 'yunmutv' and method 'yunmuBtn'");
    target.yunmutv = finder.castView(view, R.id.yunmutv, "field 'yunmutv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yunmuBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yindiaotv, "field 'yindiaotv' and method 'yindiaoBtn'");
    target.yindiaotv = finder.castView(view, R.id.yindiaotv, "field 'yindiaotv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yindiaoBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_main, "field 'fragmentMain'");
    target.fragmentMain = finder.castView(view, R.id.fragment_main, "field 'fragmentMain'");
  }

  @Override
  public void unbind(T target) {
    target.mLLziMu = null;
    target.shengmutv = null;
    target.yunmutv = null;
    target.yindiaotv = null;
    target.fragmentMain = null;
  }
}
