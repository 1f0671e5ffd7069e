/*
 * Binds the twelve view fields of BLAPracticeResultFragment from a layout and wires three click
 * handlers, then clears those fields again. bind looks up each required view by id, casts it to
 * the field's declared type and stores it on the target. For llBack, answer_the_questions_again
 * and check_the_standard_answers it also attaches a click listener that calls the matching
 * fragment method. unbind nulls the same twelve fields, so a later bind must run before any field
 * is used again.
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

public class BLAPracticeResultFragment$$ViewBinder<T extends BLAPracticeResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView fails with the quoted description
    // when an id is missing from the source, so each listed id must exist in the layout.
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'llback'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives while an earlier
    // one is still being handled, and then calls doClick, which here forwards to llback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llback();
      }
    });
    view = finder.findRequiredView(source, R.id.practice_sorce, "field 'practiceSorce'");
    target.practiceSorce = finder.castView(view, R.id.practice_sorce, "field 'practiceSorce'");
    view = finder.findRequiredView(source, R.id.practice_sorce_fen, "field 'practiceSorceFen'");
    target.practiceSorceFen = finder.castView(view, R.id.practice_sorce_fen, "field 'practiceSorceFen'");
    view = finder.findRequiredView(source, R.id.practice_sorce_standard, "field 'practiceSorceStandard'");
    target.practiceSorceStandard = finder.castView(view, R.id.practice_sorce_standard, "field 'practiceSorceStandard'");
    view = finder.findRequiredView(source, R.id.practice_sorce_standard_img, "field 'practiceSorceStandardImg'");
    target.practiceSorceStandardImg = finder.castView(view, R.id.practice_sorce_standard_img, "field 'practiceSorceStandardImg'");
    view = finder.findRequiredView(source, R.id.practice_result_listview, "field 'practiceResultListview'");
    target.practiceResultListview = finder.castView(view, R.id.practice_result_listview, "field 'practiceResultListview'");
    view = finder.findRequiredView(source, R.id.answer_the_questions_again, "field 'answerTheQuestionsAgain' and method 'answerAgain'");
    target.answerTheQuestionsAgain = finder.castView(view, R.id.answer_the_questions_again, "field 'answerTheQuestionsAgain'");
    // Same debounced forwarding as above, here to answerAgain, which restarts the practice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.practice_report, "field 'practiceReport'");
    target.practiceReport = finder.castView(view, R.id.practice_report, "field 'practiceReport'");
    view = finder.findRequiredView(source, R.id.check_the_standard_answers, "field 'checkTheStandardAnswers' and method 'checkStandardAnswers'");
    target.checkTheStandardAnswers = finder.castView(view, R.id.check_the_standard_answers, "field 'checkTheStandardAnswers'");
    // Forwards to checkStandardAnswers; that method applies its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkStandardAnswers();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_expand, "field 'gotoExpand'");
    target.gotoExpand = finder.castView(view, R.id.goto_expand, "field 'gotoExpand'");
    view = finder.findRequiredView(source, R.id.practice_describe, "field 'practiceDescribe'");
    target.practiceDescribe = finder.castView(view, R.id.practice_describe, "field 'practiceDescribe'");
  }

  @Override
  public void unbind(T target) {
    // The fields nulled here match the fields assigned in bind, one for one, so the fragment holds
    // no view references after unbind.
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
