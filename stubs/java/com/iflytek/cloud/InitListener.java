/*
 * Stand-in for com.iflytek.cloud.InitListener of the maker's speech SDK, which no registry serves here.
 * Told once when an evaluator or synthesizer is created; the code is ErrorCode.SUCCESS.
 */
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
