package com.iflytek.bla.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iflytek.bla.R;
import com.iflytek.bla.view.MyProgressBar;

/**
 * Binds the views of BLASplashActivity
 */
public class BLASplashActivity$$ViewBinder<T extends BLASplashActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Finds the required views and assigns them to the target's fields
   * @param finder   Facilitates operation View
   * @param target   Activity receiving the views
   * @param source   Object the views are looked up in
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Both views are required. findRequiredView throws if an id is missing from the inflated
    // layout, so after bind neither field is null.
    View view;
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'");
    target.progressBar1 = finder.castView(view, R.id.progressBar1, "field 'progressBar1'");
    view = finder.findRequiredView(source, R.id.tip_tv, "field 'tipTv'");
    target.tipTv = finder.castView(view, R.id.tip_tv, "field 'tipTv'");
  }

  /**
   * Release View reference, avoid memory leaks
   * @param target
   */
  @Override public void unbind(T target) {
    // After unbind, the activity's view fields are null and must not be touched.
    target.progressBar1 = null;
    target.tipTv = null;
  }
}
