/*
 * Binds BLALoginFragment's user, password and login button views by id when ButterKnife.bind runs,
 * and sends login button clicks to login(); unbind clears the fields.
 */
package com.iflytek.bla.fragments.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLALoginFragment$$ViewBinder<T extends BLALoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field.
    view = finder.findRequiredView(source, R.id.etUser, "field 'etUser'");
    target.etUser = finder.castView(view, R.id.etUser, "field 'etUser'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'login'");
    target.btLogin = finder.castView(view, R.id.btLogin, "field 'btLogin'");
    // The debouncing listener drops repeat clicks that arrive too close together, so rapid taps
    // start one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
  }

  /**
   * Nulling the fields releases the view references held by the fragment.
   */
  @Override public void unbind(T target) {
    target.etUser = null;
    target.etPwd = null;
    target.btLogin = null;
  }
}
