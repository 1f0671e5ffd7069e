/*
 * Stand-in for com.iflytek.cloud.SpeechUtility of the maker's speech SDK, which no registry serves here.
 * createUtility keeps the "appid=…,server_url=…" settings of the cloud service. The stand-in evaluator and
 * synthesizer work on the device alone and do not need the utility: the app creates them in
 * BLAApplication.onCreate, before any login has created it, and that order works.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
