/*
 * Binds the personal-info screen. bind looks up eight text views and the round avatar image by id,
 * casts each to its field's type and stores it on the target. It then attaches a debounced click
 * on the back area that calls target.back(). unbind sets the same nine fields back to null, so the
 * fragment keeps no references to destroyed views.
 */
package com.iflytek.bla.fragments.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.CircleImageView;

public class BLAMineCenterFragment$$ViewBinder<T extends BLAMineCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming this field, if the layout has no view with this id. A
    // removed or renamed id therefore fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    // castView fails if the found view is not of the field's type. Changing a view's class in the
    // layout needs a matching change to the field.
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvGender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tvGender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tvBirthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tvAddr, "field 'tvAddr'");
    target.tvAddr = finder.castView(view, R.id.tvAddr, "field 'tvAddr'");
    view = finder.findRequiredView(source, R.id.tvOrg, "field 'tvOrg'");
    target.tvOrg = finder.castView(view, R.id.tvOrg, "field 'tvOrg'");
    // The avatar's layout view must be a CircleImageView for this cast to succeed.
    view = finder.findRequiredView(source, R.id.civUser, "field 'civUser'");
    target.civUser = finder.castView(view, R.id.civUser, "field 'civUser'");
    // The back area only gets a click handler, so it needs no field and no clearing.
    view = finder.findRequiredView(source, R.id.llBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Every field assigned in bind must be cleared here. A new field needs a new line in both
   * methods.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvPhone = null;
    target.tvArea = null;
    target.tvAddr = null;
    target.tvOrg = null;
    target.civUser = null;
  }
}
