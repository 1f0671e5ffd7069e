/*
 * Callbacks for an MHK evaluation run: raw interim result strings, the parsed final result bean,
 * errors, session id, speech boundaries and volume.
 */
package com.iflytek.bla.speech_7sUtil;

import com.iflytek.bla.speech_7sUtil.bean.MHKResultBean;
import com.iflytek.cloud.SpeechError;

public interface MHKSpeechListenner {
    void onResult(MHKResultBean result);
    void onToReadResult(String result);
    void onError(SpeechError error);
    String onEvent(String sid);
    void onBeginOfSpeech();
    void onEndOfSpeech();
    void onVolumeChanged(int volume, byte[] data);
}
