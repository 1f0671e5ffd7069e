/*
 * Callback pair: success delivers a MockExamPaper, and failure carries no details.
 */
package com.iflytek.bla.module.grade.view;

import com.iflytek.bla.module.test.bean.MockExamPaper;

public interface PracticeQuestionView {
     void getPracticeQuestionSuccess(MockExamPaper mockExamPaper);
     void getPracticeQuestionFail();

}
