/*
 * Binds the spoken test screen's container layout to mRLcontainer by resource id, and unbind
 * clears that reference again.
 */
package com.iflytek.bla.activities.spoken;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class BLASpokenTestActivity$$ViewBinder<T extends BLASpokenTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_listening_container, "field 'mRLcontainer'");
    target.mRLcontainer = finder.castView(view, R.id.relative_listening_container, "field 'mRLcontainer'");
  }

  @Override public void unbind(T target) {
    target.mRLcontainer = null;
  }
}
