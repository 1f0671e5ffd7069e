/*
 * Connects the result fragment's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each view by resource id in source, casts it to the field's type and
 * stores it on the target. For three of those views it also installs click listeners that forward
 * to methods on the target. unbind later clears the same twelve fields, so bind has to run before
 * the fragment reads them.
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

/**
 * The bound T lets one binder fill the fields of this fragment or any subclass of it. The fields
 * carry no access modifier, so this class can assign them from the same package.
 */
public class BLAExpandPracticeResultFragment$$ViewBinder<T extends com.iflytek.bla.fragments.grade.BLAExpandPracticeResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener must come right after the
    // lookup of the view it belongs to.
    View view;
    view = finder.findRequiredView(source, R.id.expand_ivBack, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.expand_ivBack, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.expand_llBack, "field 'llBack' and method 'llback'");
    target.llBack = finder.castView(view, R.id.expand_llBack, "field 'llBack'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. The handler
    // captures the final target, so it always calls back into the fragment that was bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llback();
      }
    });
    view = finder.findRequiredView(source, R.id.expand_practice_sorce, "field 'practiceSorce'");
    target.practiceSorce = finder.castView(view, R.id.expand_practice_sorce, "field 'practiceSorce'");
    view = finder.findRequiredView(source, R.id.expand_practice_sorce_fen, "field 'practiceSorceFen'");
    target.practiceSorceFen = finder.castView(view, R.id.expand_practice_sorce_fen, "field 'practiceSorceFen'");
    view = finder.findRequiredView(source, R.id.expand_practice_sorce_standard, "field 'practiceSorceStandard'");
    target.practiceSorceStandard = finder.castView(view, R.id.expand_practice_sorce_standard, "field 'practiceSorceStandard'");
    view = finder.findRequiredView(source, R.id.expand_practice_sorce_standard_img, "field 'practiceSorceStandardImg'");
    target.practiceSorceStandardImg = finder.castView(view, R.id.expand_practice_sorce_standard_img, "field 'practiceSorceStandardImg'");
    view = finder.findRequiredView(source, R.id.expand_practice_result_listview, "field 'practiceResultListview'");
    target.practiceResultListview = finder.castView(view, R.id.expand_practice_result_listview, "field 'practiceResultListview'");
    view = finder.findRequiredView(source, R.id.expand_answer_the_questions_again, "field 'answerTheQuestionsAgain' and method 'answerAgain'");
    target.answerTheQuestionsAgain = finder.castView(view, R.id.expand_answer_the_questions_again, "field 'answerTheQuestionsAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.expand_check_the_standard_answers, "field 'checkTheStandardAnswers' and method 'checkStandardAnswers'");
    target.checkTheStandardAnswers = finder.castView(view, R.id.expand_check_the_standard_answers, "field 'checkTheStandardAnswers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkStandardAnswers();
      }
    });
    view = finder.findRequiredView(source, R.id.expand_practice_report, "field 'practiceReport'");
    target.practiceReport = finder.castView(view, R.id.expand_practice_report, "field 'practiceReport'");
    view = finder.findRequiredView(source, R.id.expand_goto_expand, "field 'gotoExpand'");
    target.gotoExpand = finder.castView(view, R.id.expand_goto_expand, "field 'gotoExpand'");
    view = finder.findRequiredView(source, R.id.expand_practice_describe, "field 'practiceDescribe'");
    target.practiceDescribe = finder.castView(view, R.id.expand_practice_describe, "field 'practiceDescribe'");
  }

  @Override
  public void unbind(T target) {
    // This nulls exactly the fields bind assigned. Fragment code that runs after unbind sees null
    // in all of them.
    target.ivBack = null;
    target.llBack = null;
    target.practiceSorce = null;
    target.practiceSorceFen = null;
    target.practiceSorceStandard = null;
    target.practiceSorceStandardImg = null;
    target.practiceResultListview = null;
    target.answerTheQuestionsAgain = null;
    target.checkTheStandardAnswers = null;
    target.practiceReport = null;
    target.gotoExpand = null;
    target.practiceDescribe = null;
  }
}
