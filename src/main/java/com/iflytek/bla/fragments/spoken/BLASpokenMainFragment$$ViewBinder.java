/*
 * Binds the three views of the spoken-test list screen. `bind` finds each view by its layout id
 * through ButterKnife's finder and casts it into the target's field, and `unbind` sets those same
 * fields back to null.
 */
package com.iflytek.bla.fragments.spoken;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iflytek.bla.R;
import com.iflytek.bla.view.xListView.XListView;

public class BLASpokenMainFragment$$ViewBinder<T extends com.iflytek.bla.fragments.spoken.BLASpokenMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * Clears exactly the fields that `bind` sets, so a binding added to one method must also be
   * added to the other.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.listview = null;
  }
}
