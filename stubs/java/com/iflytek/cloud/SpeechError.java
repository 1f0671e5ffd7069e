/*
 * Stand-in for com.iflytek.cloud.SpeechError of the maker's speech SDK, which no registry serves here.
 * An error code with a readable description. The evaluator raises the codes that the app's SpeechToolsUtil
 * maps (28673 no speech or volume too low, 28674 audio too short, 28689 recording device not working);
 * the synthesizer raises its own codes (see SpeechSynthesizer).
 */
package com.iflytek.cloud;

public class SpeechError {

	private final int code;
	private final String description;

	public SpeechError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorDescription() {
		return description;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + "(错误码:" + code + ")" : description;
	}

	@Override
	public String toString() {
		return getPlainDescription(true);
	}
}
