/*
 * Binds the level-select views (title, star progress bar, star count text and level grid) into the
 * fragment's fields. It also routes clicks on the back area to the fragment's back method.
 */
package com.iflytek.bla.fragments.game;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAGameLevelsFragment$$ViewBinder<T extends BLAGameLevelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.tvStarts, "field 'tvStarts'");
    target.tvStarts = finder.castView(view, R.id.tvStarts, "field 'tvStarts'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    // findRequiredView fails at bind time if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.llBack, "method 'back'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one is
    // handled, so back runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the four view fields are cleared; the back click listener stays attached to its view.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.pb = null;
    target.tvStarts = null;
    target.gridview = null;
  }
}
