/*
 * Callback contract for a view receiving a fetched listening question list, or a failure.
 */
package com.iflytek.bla.module.listening.view;

/*
 * 获取题目列表
 */
public interface GetListeningQuestion1View {
	public void getQuestionFualure();
	public void getQuestionSucce(ListeningQuesitonBean questionBean);
}
