/*
 * Connects BLAGameWordcutFragment to its layout. bind looks up each view by id, casts it into the
 * matching fragment field, and for the six buttons installs a click listener that calls the
 * fragment method of the same name. unbind clears those fields. bind must run after the layout is
 * inflated, because each lookup expects its view to exist.
 */
package com.iflytek.bla.fragments.game;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAGameWordcutFragment$$ViewBinder<T extends com.iflytek.bla.fragments.game.BLAGameWordcutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, so a layout without one of these
    // views fails at bind time rather than later on a null field.
    view = finder.findRequiredView(source, R.id.fragmeng_wordcut, "field 'fragmeng_wordcut'");
    target.fragmeng_wordcut = finder.castView(view, R.id.fragmeng_wordcut, "field 'fragmeng_wordcut'");
    view = finder.findRequiredView(source, R.id.tvWord, "field 'tvWord'");
    target.tvWord = finder.castView(view, R.id.tvWord, "field 'tvWord'");
    view = finder.findRequiredView(source, R.id.btPinyin1, "field 'btPinyin1' and method 'btPinyin1'");
    target.btPinyin1 = finder.castView(view, R.id.btPinyin1, "field 'btPinyin1'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // is handled, so a fast double tap calls btPinyin1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btPinyin1();
      }
    });
    view = finder.findRequiredView(source, R.id.btPinyin2, "field 'btPinyin2' and method 'btPinyin2'");
    target.btPinyin2 = finder.castView(view, R.id.btPinyin2, "field 'btPinyin2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btPinyin2();
      }
    });
    view = finder.findRequiredView(source, R.id.btPinyin3, "field 'btPinyin3' and method 'btPinyin3'");
    target.btPinyin3 = finder.castView(view, R.id.btPinyin3, "field 'btPinyin3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btPinyin3();
      }
    });
    view = finder.findRequiredView(source, R.id.btPinyin4, "field 'btPinyin4' and method 'btPinyin4'");
    target.btPinyin4 = finder.castView(view, R.id.btPinyin4, "field 'btPinyin4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btPinyin4();
      }
    });
    view = finder.findRequiredView(source, R.id.btAna, "field 'btAna' and method 'btAna'");
    target.btAna = finder.castView(view, R.id.btAna, "field 'btAna'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btAna();
      }
    });
    view = finder.findRequiredView(source, R.id.btGoon, "field 'btGoon' and method 'btGoon'");
    target.btGoon = finder.castView(view, R.id.btGoon, "field 'btGoon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btGoon();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fragmeng_wordcut = null;
    target.tvWord = null;
    target.btPinyin1 = null;
    target.btPinyin2 = null;
    target.btPinyin3 = null;
    target.btPinyin4 = null;
    target.btAna = null;
    target.btGoon = null;
  }
}
