/*
 * Connects the about screen's views to its fragment. bind looks up the title text and the exit
 * button by id and stores them on the target, then routes clicks on the exit button and on the
 * back area to the target's btExit and back methods. unbind clears the two stored fields.
 */
package com.iflytek.bla.fragments.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAAboutFragment$$ViewBinder<T extends BLAAboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // One lookup feeds both the field and the click handler, so the description names both for the
    // error ButterKnife raises when the id is missing.
    view = finder.findRequiredView(source, R.id.btExit, "field 'btExit' and method 'btExit'");
    target.btExit = finder.castView(view, R.id.btExit, "field 'btExit'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one is
    // handled, so a double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btExit();
      }
    });
    // llBack is only used for its click, so it is not stored, and unbind has nothing to clear for
    // it.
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
    target.tvTitle = null;
    target.btExit = null;
  }
}
