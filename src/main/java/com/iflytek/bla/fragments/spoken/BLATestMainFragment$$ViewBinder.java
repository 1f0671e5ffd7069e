/*
 * Connects a BLATestMainFragment to its inflated layout. bind looks up six required views by id,
 * casts them into the fragment's fields and sends clicks on two of them to the fragment's
 * handlers; unbind clears those fields again.
 */
package com.iflytek.bla.fragments.spoken;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLATestMainFragment$$ViewBinder<T extends BLATestMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every one of these six ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlListen, "field 'rlListen' and method 'rlGame'");
    target.rlListen = finder.castView(view, R.id.rlListen, "field 'rlListen'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the tile
    // calls rlGame only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlGame();
      }
    });
    view = finder.findRequiredView(source, R.id.rlSpoken, "field 'rlSpoken' and method 'rlPinyin'");
    target.rlSpoken = finder.castView(view, R.id.rlSpoken, "field 'rlSpoken'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlPinyin();
      }
    });
    view = finder.findRequiredView(source, R.id.rlBook, "field 'rlBook'");
    target.rlBook = finder.castView(view, R.id.rlBook, "field 'rlBook'");
    view = finder.findRequiredView(source, R.id.rlRead, "field 'rlRead'");
    target.rlRead = finder.castView(view, R.id.rlRead, "field 'rlRead'");
  }

  /**
   * Only the six fields are nulled; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlListen = null;
    target.rlSpoken = null;
    target.rlBook = null;
    target.rlRead = null;
  }
}
