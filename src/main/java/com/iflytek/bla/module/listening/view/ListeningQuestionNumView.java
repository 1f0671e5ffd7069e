/*
 * Callback contract receiving a question count with section and question IDs, or a failure.
 */
package com.iflytek.bla.module.listening.view;

public interface ListeningQuestionNumView {
	public void setQuestionNum(int questionNum,int sectionid,int questionID);
	public void getQuestionNumFail();
}
