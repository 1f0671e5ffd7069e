/*
 * Stand-in for com.iflytek.cloud.EvaluatorResult of the maker's speech SDK, which no registry serves here.
 * Carries one result string (the XML that SpeechEvaluator builds).
 */
package com.iflytek.cloud;

public class EvaluatorResult {

	private final String result;

	public EvaluatorResult(String result) {
		this.result = result;
	}

	public String getResultString() {
		return result;
	}
}
