/*
 * Callbacks for a general reading evaluation: interim results arrive already parsed into units,
 * the final one as a ReadSentence, plus errors, session id, speech boundaries and volume.
 */
package com.iflytek.bla.speech_7sUtil;

import com.iflytek.bla.speech_7sUtil.bean.ReadSentence;
import com.iflytek.bla.speech_7sUtil.bean.Unit;
import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;

public interface SpeechListenner {
    void onToReadResult(ArrayList<Unit> parser);
    void onResult(ReadSentence parser);
    void onError(SpeechError error);
    String onEvent(String sid);
    void onBeginOfSpeech();
    void onEndOfSpeech();
    void onVolumeChanged(int volume, byte[] data);

}
