/*
 * Callback contract for listening question detail, delivered either as a parsed bean or as raw
 * JSON, or a failure.
 */
package com.iflytek.bla.module.listening.view;

public interface GetListeningQuestionDeatilView {
	public void getQuestionDetialSucce(ListeningDetailBean questionDetailBean);
	public void getQuestionDetailSucce(String json);
	public void getQuestionDetailFualure();
}
