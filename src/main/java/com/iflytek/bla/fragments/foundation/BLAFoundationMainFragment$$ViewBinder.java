/*
 * Binds the fragment's view fields and two click handlers for BLAFoundationMainFragment. bind
 * looks up each required view in the source by resource id, casts it to the field's declared type
 * and stores it on the target. unbind clears the same ten fields so the fragment no longer holds
 * the views.
 */
package com.iflytek.bla.fragments.foundation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.ProgressBarWithNumber;

public class BLAFoundationMainFragment$$ViewBinder<T extends BLAFoundationMainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is fetched with findRequiredView, which fails with the given description text if
   * the layout lacks that id. So every one of these ten ids must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlGame, "field 'rlGame' and method 'rlGame'");
    target.rlGame = finder.castView(view, R.id.rlGame, "field 'rlGame'");
    // Only rlGame and rlPinyin get a click listener, and each forwards to the same-named method on
    // the target. DebouncingOnClickListener drops further clicks until the current one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlGame();
      }
    });
    view = finder.findRequiredView(source, R.id.rlPinyin, "field 'rlPinyin' and method 'rlPinyin'");
    target.rlPinyin = finder.castView(view, R.id.rlPinyin, "field 'rlPinyin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlPinyin();
      }
    });
    view = finder.findRequiredView(source, R.id.rlSpoken, "field 'rlSpoken'");
    target.rlSpoken = finder.castView(view, R.id.rlSpoken, "field 'rlSpoken'");
    view = finder.findRequiredView(source, R.id.rlListen, "field 'rlListen'");
    target.rlListen = finder.castView(view, R.id.rlListen, "field 'rlListen'");
    view = finder.findRequiredView(source, R.id.llMsg, "field 'llMsg'");
    target.llMsg = finder.castView(view, R.id.llMsg, "field 'llMsg'");
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tvNum, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tvNums, "field 'tvNums'");
    target.tvNums = finder.castView(view, R.id.tvNums, "field 'tvNums'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
  }

  /**
   * Sets every field assigned in bind back to null, in the same order, so no bound view outlives
   * the layout.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlGame = null;
    target.rlPinyin = null;
    target.rlSpoken = null;
    target.rlListen = null;
    target.llMsg = null;
    target.tvNum = null;
    target.tvNums = null;
    target.pb = null;
  }
}
