/*
 * Connects each widget of the upgrade result screen to the matching field of
 * BLAUpgradeResultFragment, wires three click handlers, and clears those fields again. bind looks
 * up every view by resource id in the given source, casts it to the field's type and stores it on
 * the target. Three of the views also get a listener that calls llback, answerAgain or
 * checkStandardAnswers on the target. unbind sets the same twelve fields back to null, and the
 * fields must not be used after that until bind runs again.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.chinese.JobListView;

public class BLAUpgradeResultFragment$$ViewBinder<T extends BLAUpgradeResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws if an id is missing from the
    // layout and names the field in its quoted text, so a layout without one of these ids fails
    // here instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.upgrade_ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.upgrade_ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.upgrade_llBack, "field 'llBack' and method 'llback'");
    target.llBack = finder.castView(view, R.id.upgrade_llBack, "field 'llBack'");
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // main thread, so a quick double tap on the back area calls llback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llback();
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_practice_sorce, "field 'practiceSorce'");
    target.practiceSorce = finder.castView(view, R.id.upgrade_practice_sorce, "field 'practiceSorce'");
    view = finder.findRequiredView(source, R.id.upgrade_practice_sorce_fen, "field 'practiceSorceFen'");
    target.practiceSorceFen = finder.castView(view, R.id.upgrade_practice_sorce_fen, "field 'practiceSorceFen'");
    view = finder.findRequiredView(source, R.id.upgrade_practice_sorce_standard, "field 'practiceSorceStandard'");
    target.practiceSorceStandard = finder.castView(view, R.id.upgrade_practice_sorce_standard, "field 'practiceSorceStandard'");
    view = finder.findRequiredView(source, R.id.upgrade_practice_sorce_standard_img, "field 'practiceSorceStandardImg'");
    target.practiceSorceStandardImg = finder.castView(view, R.id.upgrade_practice_sorce_standard_img, "field 'practiceSorceStandardImg'");
    view = finder.findRequiredView(source, R.id.upgrade_practice_result_listview, "field 'practiceResultListview'");
    target.practiceResultListview = finder.castView(view, R.id.upgrade_practice_result_listview, "field 'practiceResultListview'");
    // This view follows the same pattern as the back area: it is stored in
    // answerTheQuestionsAgain, and its clicks go to answerAgain.
    view = finder.findRequiredView(source, R.id.upgrade_answer_the_questions_again, "field 'answerTheQuestionsAgain' and method 'answerAgain'");
    target.answerTheQuestionsAgain = finder.castView(view, R.id.upgrade_answer_the_questions_again, "field 'answerTheQuestionsAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_practice_report, "field 'practiceReport'");
    target.practiceReport = finder.castView(view, R.id.upgrade_practice_report, "field 'practiceReport'");
    view = finder.findRequiredView(source, R.id.upgrade_check_the_standard_answers, "field 'checkTheStandardAnswers' and method 'checkStandardAnswers'");
    target.checkTheStandardAnswers = finder.castView(view, R.id.upgrade_check_the_standard_answers, "field 'checkTheStandardAnswers'");
    // Clicks on this view reach checkStandardAnswers only while it is clickable, and initData
    // switches that off for failed results and for level "04".
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkStandardAnswers();
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_goto_expand, "field 'gotoExpand'");
    target.gotoExpand = finder.castView(view, R.id.upgrade_goto_expand, "field 'gotoExpand'");
    view = finder.findRequiredView(source, R.id.upgrade_practice_describe, "field 'practiceDescribe'");
    target.practiceDescribe = finder.castView(view, R.id.upgrade_practice_describe, "field 'practiceDescribe'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field bound above, in the same order; the views keep the click listeners set in
    // bind.
    target.ivBack = null;
    target.llBack = null;
    target.practiceSorce = null;
    target.practiceSorceFen = null;
    target.practiceSorceStandard = null;
    target.practiceSorceStandardImg = null;
    target.practiceResultListview = null;
    target.answerTheQuestionsAgain = null;
    target.practiceReport = null;
    target.checkTheStandardAnswers = null;
    target.gotoExpand = null;
    target.practiceDescribe = null;
  }
}
