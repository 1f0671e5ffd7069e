/*
 * Binds ClassHourActivity's back row, title text and class list from the layout by id, failing if
 * any of them is missing. unbind clears all three fields.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class ClassHourActivity$$ViewBinder<T extends ClassHourActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'close'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    // The back row's click reaches close through a debouncing listener, so rapid repeat clicks are
    // dropped before close runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listview_class, "field 'mListViewClass'");
    target.mListViewClass = finder.castView(view, R.id.listview_class, "field 'mListViewClass'");
  }

  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.mListViewClass = null;
  }
}
