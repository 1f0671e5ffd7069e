/*
 * Binds the sentence game fragment's views. bind looks up each required view in the source by
 * resource id, casts it to the field's type and stores it on the target. It also attaches
 * debounced click listeners to the clear and continue buttons, which call the target's btClear and
 * btGoon methods. unbind nulls those same eleven fields so the target stops holding the views, and
 * bind must run before any target code reads them.
 */
package com.iflytek.bla.fragments.game;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAGameSentenceFragment$$ViewBinder<T extends BLAGameSentenceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the layout, and the
   * quoted description is used only in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvWord, "field 'tvWord'");
    target.tvWord = finder.castView(view, R.id.tvWord, "field 'tvWord'");
    view = finder.findRequiredView(source, R.id.rlChoise, "field 'rlChoise'");
    target.rlChoise = finder.castView(view, R.id.rlChoise, "field 'rlChoise'");
    view = finder.findRequiredView(source, R.id.btClear, "field 'btClear' and method 'btClear'");
    target.btClear = finder.castView(view, R.id.btClear, "field 'btClear'");
    // The listener captures target, and DebouncingOnClickListener drops clicks that follow too
    // quickly on the previous one, so a fast double tap does not reach btClear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.btClear();
      }
    });
    view = finder.findRequiredView(source, R.id.fixText, "field 'fixText'");
    target.fixText = finder.castView(view, R.id.fixText, "field 'fixText'");
    view = finder.findRequiredView(source, R.id.llAnswer, "field 'llAnswer'");
    target.llAnswer = finder.castView(view, R.id.llAnswer, "field 'llAnswer'");
    view = finder.findRequiredView(source, R.id.tvUserAnswer, "field 'tvUserAnswer'");
    target.tvUserAnswer = finder.castView(view, R.id.tvUserAnswer, "field 'tvUserAnswer'");
    view = finder.findRequiredView(source, R.id.llWAnswer, "field 'llWAnswer'");
    target.llWAnswer = finder.castView(view, R.id.llWAnswer, "field 'llWAnswer'");
    view = finder.findRequiredView(source, R.id.llCAnswer, "field 'llCAnswer'");
    target.llCAnswer = finder.castView(view, R.id.llCAnswer, "field 'llCAnswer'");
    view = finder.findRequiredView(source, R.id.tvAnswer, "field 'tvAnswer'");
    target.tvAnswer = finder.castView(view, R.id.tvAnswer, "field 'tvAnswer'");
    view = finder.findRequiredView(source, R.id.fixLayout, "field 'fixLayout'");
    target.fixLayout = finder.castView(view, R.id.fixLayout, "field 'fixLayout'");
    view = finder.findRequiredView(source, R.id.btGoon, "field 'btGoon' and method 'btGoon'");
    target.btGoon = finder.castView(view, R.id.btGoon, "field 'btGoon'");
    // Same pattern as btClear: the click goes straight to target.btGoon, which posts the continue
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.btGoon();
      }
    });
  }

  /**
   * Only the fields are cleared here, and the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvWord = null;
    target.rlChoise = null;
    target.btClear = null;
    target.fixText = null;
    target.llAnswer = null;
    target.tvUserAnswer = null;
    target.llWAnswer = null;
    target.llCAnswer = null;
    target.tvAnswer = null;
    target.fixLayout = null;
    target.btGoon = null;
  }
}
