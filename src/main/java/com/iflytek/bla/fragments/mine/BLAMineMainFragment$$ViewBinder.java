/*
 * Connects the mine main fragment to its inflated layout. bind looks up each view by resource id
 * in the source through ButterKnife's Finder, casts it into the target's matching field, and
 * attaches click listeners that call the target's handler methods. findRequiredView throws when an
 * id is absent, so bind must run after the fragment's layout is inflated. unbind clears the stored
 * view fields so the fragment stops referencing them.
 */
package com.iflytek.bla.fragments.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAMineMainFragment$$ViewBinder<T extends BLAMineMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to build the exception message when the view is missing
    // or its type does not match the field.
    view = finder.findRequiredView(source, R.id.civUser, "field 'civUser'");
    target.civUser = finder.castView(view, R.id.civUser, "field 'civUser'");
    view = finder.findRequiredView(source, R.id.tvLoginName, "field 'tvLoginName'");
    target.tvLoginName = finder.castView(view, R.id.tvLoginName, "field 'tvLoginName'");
    view = finder.findRequiredView(source, R.id.tvLearnTime, "field 'tvLearnTime'");
    target.tvLearnTime = finder.castView(view, R.id.tvLearnTime, "field 'tvLearnTime'");
    view = finder.findRequiredView(source, R.id.tvPoint, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tvPoint, "field 'tvPoint'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tvAddr, "field 'tvAddr'");
    target.tvAddr = finder.castView(view, R.id.tvAddr, "field 'tvAddr'");
    view = finder.findRequiredView(source, R.id.tvOrg, "field 'tvOrg'");
    target.tvOrg = finder.castView(view, R.id.tvOrg, "field 'tvOrg'");
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.llLogout, "field 'llLogout' and method 'llLogout'");
    target.llLogout = finder.castView(view, R.id.llLogout, "field 'llLogout'");
    // DebouncingOnClickListener ignores clicks that follow the first one before it has been
    // dispatched, so a quick double tap runs llLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.llLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.rlResCheck, "field 'rlResCheck' and method 'rlResCheck'");
    target.rlResCheck = finder.castView(view, R.id.rlResCheck, "field 'rlResCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlResCheck();
      }
    });
    view = finder.findRequiredView(source, R.id.rlUpdate, "field 'rlUpdate' and method 'rlUpdate'");
    target.rlUpdate = finder.castView(view, R.id.rlUpdate, "field 'rlUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.rlAbout, "field 'rlAbout' and method 'rlAbout'");
    target.rlAbout = finder.castView(view, R.id.rlAbout, "field 'rlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.btExit, "field 'btExit' and method 'btExit'");
    target.btExit = finder.castView(view, R.id.btExit, "field 'btExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btExit();
      }
    });
    // This view gets a click handler but no field on the target, so nothing is stored here and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.relative_enterto_center, "method 'enTerToCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enTerToCenter();
      }
    });
  }

  /**
   * Clears the thirteen fields assigned in bind; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.civUser = null;
    target.tvLoginName = null;
    target.tvLearnTime = null;
    target.tvPoint = null;
    target.tvUserName = null;
    target.tvArea = null;
    target.tvAddr = null;
    target.tvOrg = null;
    target.llLogout = null;
    target.rlResCheck = null;
    target.rlUpdate = null;
    target.rlAbout = null;
    target.btExit = null;
  }
}
