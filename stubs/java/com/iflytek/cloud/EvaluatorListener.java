/*
 * Stand-in for com.iflytek.cloud.EvaluatorListener of the maker's speech SDK, which no registry serves here.
 * SpeechEvaluator calls these on the main thread.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {

	/** volume is 0..30; data is the raw 16-bit mono PCM chunk just recorded. */
	void onVolumeChanged(int volume, byte[] data);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(EvaluatorResult result, boolean isLast);

	void onError(SpeechError error);

	/** eventType 20001 carries the session id under "session_id". */
	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
