/*
 * Binds the word display screen. bind finds the pager by ID, casts it into the activity's field
 * and makes a click on the close button call close_btn with the clicked view. unbind clears only
 * the pager field.
 */
package com.iflytek.bla.activities.foundation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.viewpager.AnimViewPager;

public class BLAShowActivity$$ViewBinder<T extends BLAShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_page, "field 'contentPage'");
    target.contentPage = finder.castView(view, R.id.content_page, "field 'contentPage'");
    view = finder.findRequiredView(source, R.id.close_btn, "method 'close_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.close_btn(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.contentPage = null;
  }
}
