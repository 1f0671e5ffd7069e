/*
 * Binds a BLAGameMainFragment's views to its fields through ButterKnife. bind looks up each
 * required view by id in the source, casts it into the matching target field, and attaches click
 * listeners that call the fragment's btRetry and back methods. unbind nulls the six fields that
 * bind set.
 */
package com.iflytek.bla.fragments.game;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAGameMainFragment$$ViewBinder<T extends com.iflytek.bla.fragments.game.BLAGameMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent, so the layout must contain every
    // view listed here; the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.tvPb, "field 'tvPb'");
    target.tvPb = finder.castView(view, R.id.tvPb, "field 'tvPb'");
    view = finder.findRequiredView(source, R.id.tvHeart, "field 'tvHeart'");
    target.tvHeart = finder.castView(view, R.id.tvHeart, "field 'tvHeart'");
    view = finder.findRequiredView(source, R.id.rlError, "field 'rlError'");
    target.rlError = finder.castView(view, R.id.rlError, "field 'rlError'");
    view = finder.findRequiredView(source, R.id.btRetry, "field 'btRetry' and method 'btRetry'");
    target.btRetry = finder.castView(view, R.id.btRetry, "field 'btRetry'");
    // btRetry is both stored and given a listener; DebouncingOnClickListener suppresses rapid
    // repeated clicks, so one tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btRetry();
      }
    });
    view = finder.findRequiredView(source, R.id.frameGame, "field 'frameGame'");
    target.frameGame = finder.castView(view, R.id.frameGame, "field 'frameGame'");
    // llBack gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.llBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.pb = null;
    target.tvPb = null;
    target.tvHeart = null;
    target.rlError = null;
    target.btRetry = null;
    target.frameGame = null;
  }
}
