/*
 * Binds the upgrade screen's navigation bar, question pager, previous/next buttons, timer and
 * progress views to the fragment's fields, and nulls all thirteen on unbind. Each view is looked
 * up by an id that must exist in the layout and is cast to its field's declared type. Four views
 * share one click handler, onViewClicked: the back area, submit, previous and next question. Each
 * is wrapped in a debounced listener. Because all four call the same method, the clicked view it
 * receives is the only thing that tells the sources apart.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLAUpgradeFragment$$ViewBinder<T extends BLAUpgradeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon itself gets no listener; only llBack below does.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset it
    // posts has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llNext and the views bound after the next-question button get no click listener here.
    view = finder.findRequiredView(source, R.id.llNext, "field 'llNext'");
    target.llNext = finder.castView(view, R.id.llNext, "field 'llNext'");
    view = finder.findRequiredView(source, R.id.rlNavBar, "field 'rlNavBar'");
    target.rlNavBar = finder.castView(view, R.id.rlNavBar, "field 'rlNavBar'");
    view = finder.findRequiredView(source, R.id.upgrade_bookpractive_viewPager, "field 'upgradeBookpractiveViewPager'");
    target.upgradeBookpractiveViewPager = finder.castView(view, R.id.upgrade_bookpractive_viewPager, "field 'upgradeBookpractiveViewPager'");
    // The previous and next question buttons route to the same onViewClicked as back and submit.
    view = finder.findRequiredView(source, R.id.pre_question, "field 'preQuestion' and method 'onViewClicked'");
    target.preQuestion = finder.castView(view, R.id.pre_question, "field 'preQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_question, "field 'nextQuestion' and method 'onViewClicked'");
    target.nextQuestion = finder.castView(view, R.id.next_question, "field 'nextQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_time_timer, "field 'upgradeTimeTimer'");
    target.upgradeTimeTimer = finder.castView(view, R.id.upgrade_time_timer, "field 'upgradeTimeTimer'");
    view = finder.findRequiredView(source, R.id.upgrade_pb, "field 'upgradePb'");
    target.upgradePb = finder.castView(view, R.id.upgrade_pb, "field 'upgradePb'");
    view = finder.findRequiredView(source, R.id.upgrade_question_Pb, "field 'upgradeQuestionPb'");
    target.upgradeQuestionPb = finder.castView(view, R.id.upgrade_question_Pb, "field 'upgradeQuestionPb'");
    view = finder.findRequiredView(source, R.id.upgrade_frame_progess, "field 'upgradeFrameProgess'");
    target.upgradeFrameProgess = finder.castView(view, R.id.upgrade_frame_progess, "field 'upgradeFrameProgess'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is nulled, so nothing keeps the destroyed view hierarchy alive and
    // any later access to these fields finds null.
    target.ivBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.submit = null;
    target.llNext = null;
    target.rlNavBar = null;
    target.upgradeBookpractiveViewPager = null;
    target.preQuestion = null;
    target.nextQuestion = null;
    target.upgradeTimeTimer = null;
    target.upgradePb = null;
    target.upgradeQuestionPb = null;
    target.upgradeFrameProgess = null;
  }
}
