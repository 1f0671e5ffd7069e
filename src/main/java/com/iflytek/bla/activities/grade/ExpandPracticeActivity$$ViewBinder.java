/*
 * Generated ButterKnife binder that, on bind, looks up the required result container view and
 * assigns it to the activity's bookpractiveResult field; findRequiredView fails if the layout
 * lacks that id. Unbind clears the field again.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class ExpandPracticeActivity$$ViewBinder<T extends com.iflytek.bla.activities.grade.ExpandPracticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expand_bookpractive_result, "field 'bookpractiveResult'");
    target.bookpractiveResult = finder.castView(view, R.id.expand_bookpractive_result, "field 'bookpractiveResult'");
  }

  @Override
  public void unbind(T target) {
    target.bookpractiveResult = null;
  }
}
