/*
 * Binds the upgrade-result frame of UpgradingTestActivity by id into upgradePractiveResult,
 * failing when the layout lacks it, and clears that field on unbind.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class UpgradingTestActivity$$ViewBinder<T extends com.iflytek.bla.activities.grade.UpgradingTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upgrade_practive_result, "field 'upgradePractiveResult'");
    target.upgradePractiveResult = finder.castView(view, R.id.upgrade_practive_result, "field 'upgradePractiveResult'");
  }

  @Override
  public void unbind(T target) {
    target.upgradePractiveResult = null;
  }
}
