/*
 * Binds the FrameLayout that hosts the practice fragment in BookPracticeActivity: bind looks up
 * the required view by id, fails if it is missing and casts it into the field, and unbind sets the
 * field back to null.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class BookPracticeActivity$$ViewBinder<T extends BookPracticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bookpractive_result, "field 'bookpractiveResult'");
    target.bookpractiveResult = finder.castView(view, R.id.bookpractive_result, "field 'bookpractiveResult'");
  }

  @Override
  public void unbind(T target) {
    target.bookpractiveResult = null;
  }
}
