/*
 * Binds the pinyin study screen's views. bind looks up the title text view and the fragment
 * container by ID and assigns them to the activity's fields. It also wires the back area so that a
 * click calls the activity's back method. unbind clears both fields.
 */
package com.iflytek.bla.activities.foundation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAPinyinActivity$$ViewBinder<T extends BLAPinyinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups make ButterKnife throw if the ID is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tvTitle, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.fragment_content, "field 'fragmentLayout'");
    target.fragmentLayout = view;
    view = finder.findRequiredView(source, R.id.llBack, "method 'back'");
    // The debouncing listener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.fragmentLayout = null;
  }
}
