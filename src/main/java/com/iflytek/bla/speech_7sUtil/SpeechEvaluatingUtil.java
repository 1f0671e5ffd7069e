/*
 * Wraps one shared speech SDK SpeechEvaluator in a lazily created singleton and runs Chinese
 * pronunciation evaluations on it. A caller gets the instance, then calls startEvaluating or
 * startMHKEvaluating. Each of these first writes the full parameter set onto the evaluator, then
 * registers an EvaluatorListener that passes the engine callbacks on to the caller's listener.
 * XMLParserUtil turns interim and final XML results into beans. The session id from the engine's
 * event is kept in a field so that error reports written to file can carry it. stopEvaluating,
 * cancel and destory end the work.
 */
package com.iflytek.bla.speech_7sUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.speech_7sUtil.bean.MHKResultBean;
import com.iflytek.bla.speech_7sUtil.bean.ReadSentence;
import com.iflytek.bla.speech_7sUtil.bean.Unit;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;

import java.util.ArrayList;

public class SpeechEvaluatingUtil {
	String TAG = "LL14";
	/**
	 * Singleton instance; null until the first getSpeechEvaluatingUtil call, and null again after
	 * destory.
	 */
	private static SpeechEvaluatingUtil mSpeechUtil;
	/**
	 * Static, so one evaluator is shared by the class; the constructor overwrites it with each
	 * newly created evaluator.
	 */
	private static SpeechEvaluator mSpeechEvaluator;

	/**
	 * Session id from the latest session event, written into saved error reports; it is the text
	 * "null" when the event carried none, and real null before any event arrives.
	 */
	private String sid;
	private SpeechEvaluatingUtil(SpeechEvaluator mSpeechEvaluator) {
		SpeechEvaluatingUtil.mSpeechEvaluator = mSpeechEvaluator;
	}

	/**
	 * Asks the engine to cancel the current session; does nothing if no evaluator exists.
	 */
	public void cancel(){
		if (mSpeechEvaluator != null){
			mSpeechEvaluator.cancel();
		}
	}

	/**
	 * Destroys the engine and clears the singleton, so the next getSpeechEvaluatingUtil builds a
	 * fresh wrapper and evaluator; until then the static evaluator field still refers to the
	 * destroyed one.
	 */
	public void destory(){
		if (mSpeechEvaluator != null){
			mSpeechEvaluator.destroy();
		}
		mSpeechUtil = null;
	}

	/**
	 * Returns the shared wrapper, creating it with a new evaluator from the given context only
	 * when none exists; later calls ignore the context.
	 */
	public static SpeechEvaluatingUtil getSpeechEvaluatingUtil(Context context) {

		if (mSpeechUtil == null) {

			synchronized (SpeechEvaluatingUtil.class) {

				mSpeechUtil = new SpeechEvaluatingUtil(
						SpeechEvaluator.createEvaluator(context, null));

			}
		}
		return mSpeechUtil;
	}

	public SpeechEvaluator getmSpeechEvaluator() {
		return mSpeechEvaluator;
	}

	/**
	 * Parameters for a plain evaluation, with res_id set empty: position tracking on, VAD off,
	 * speex-wb audio at rate 16000, a speech_timeout of 300000 and a timeout of 30000.
	 */
	private void setParams(String category) {

		// 设置评测服务
		mSpeechEvaluator.setParameter("sub", "ise");

		// 设置评测题型
		mSpeechEvaluator.setParameter("category", category);

		// 设置试题内容
		mSpeechEvaluator.setParameter("res_id","");

		// 设置评测引擎
		mSpeechEvaluator.setParameter("ent", "see_ch");

		// 设置评测语言
		mSpeechEvaluator.setParameter("language", "zh_cn");
		// 设置是否自动跟踪阅读位置
		mSpeechEvaluator.setParameter("auto_tracking", "enable");
		mSpeechEvaluator.setParameter("track_type", "easy");
		// 设置VAD前后端点检测
		mSpeechEvaluator.setParameter("vad_enable", "false");

		// 设置音频格式
		mSpeechEvaluator.setParameter("aue", "speex-wb;7");
		mSpeechEvaluator.setParameter("auf", "audio/L16");

		// 设置超时时间
		mSpeechEvaluator.setParameter("speech_timeout", "300000");
		// 设置结果编码
		mSpeechEvaluator.setParameter("rse", "utf-8");

		mSpeechEvaluator.setParameter("rate", 16000 + "");
		// "30" + "000" concatenates to "30000".
		mSpeechEvaluator.setParameter("timeout",
				"30" + "000");
	}

	/**
	 * Same settings as the one-argument overload, plus group "mhk" and res_id set to the given id;
	 * the other overload never sets group.
	 */
	private void setParams(String category, String resID) {

		mSpeechEvaluator.setParameter("sub", "ise");
		mSpeechEvaluator.setParameter("category", category);
		mSpeechEvaluator.setParameter("group", "mhk");
		mSpeechEvaluator.setParameter("res_id", resID);
		mSpeechEvaluator.setParameter("ent", "see_ch");
		mSpeechEvaluator.setParameter("language", "zh_cn");
		mSpeechEvaluator.setParameter("auto_tracking", "enable");
		mSpeechEvaluator.setParameter("track_type", "easy");
		mSpeechEvaluator.setParameter("vad_enable", "false");
		mSpeechEvaluator.setParameter("aue", "speex-wb;7");
		mSpeechEvaluator.setParameter("auf", "audio/L16");
		mSpeechEvaluator.setParameter("speech_timeout", "300000");
		mSpeechEvaluator.setParameter("rse", "utf-8");
		mSpeechEvaluator.setParameter("rate", 16000 + "");
		mSpeechEvaluator.setParameter("timeout",
				"30" + "000");
	}

	// 参数设置完毕后，开始评测
	public void startEvaluating(String sentence, String category, final SpeechListenner speechListenner) {

		// Runs before startEvaluating so that this session uses the given category and an empty
		// res_id.
		setParams(category);
		mSpeechEvaluator.startEvaluating(sentence, null,new EvaluatorListener() {
			@Override
			public void onResult(EvaluatorResult result, boolean isLast) {
				Log.d(TAG, "evaluator result :" + isLast);
				String resultString = result.getResultString();
				// Each interim callback is parsed on its own into a unit list; the accumulator
				// starts empty every time, so nothing carries over between callbacks.
				if (!isLast) {
					String mToReadResult = "";
					mToReadResult += resultString;
					Log.e(TAG+"mToReadResult: ", mToReadResult);
					ArrayList<Unit> parser = XMLParserUtil.parser(mToReadResult);
					speechListenner.onToReadResult(parser);

				} else {
					Log.e(TAG, "评测结束");
					String mLastResult = "";
					mLastResult += resultString;
					Log.e(TAG+"mLastResult: ", mLastResult);
					// The final XML is parsed together with the category into a ReadSentence.
					ReadSentence parser =  XMLParserUtil.parser(mLastResult, category);
					speechListenner.onResult(parser);
				}

			}

			@Override
			public void onError(SpeechError error) {
				// The listener receives every error call, including a null one, before logging;
				// only non-null errors are saved to file.
				speechListenner.onError(error);
				if (error != null) {
					Log.e(TAG+"error： ", error.getErrorCode() + ","
							+ error.getErrorDescription());
					saveErrorMsg(error);
				} else {
					Log.e(TAG+"onError->", "evaluator over");
				}
			}

			@Override
			public void onBeginOfSpeech() {
				Log.e(TAG+"onBeginOfSpeech: ", "evaluator begin");
				speechListenner.onBeginOfSpeech();
			}

			@Override
			public void onEndOfSpeech() {
				Log.e(TAG+"onEndOfSpeech", "evaluator stoped");
				speechListenner.onEndOfSpeech();
			}

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				Log.e(TAG, "返回音频大小：" + volume);
				Log.e(TAG, "返回音频数据：" + data.length);
				speechListenner.onVolumeChanged(volume,data);
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
				// Event type 20001 carries the session id under "session_id"; an empty or missing
				// id is replaced by the text "null" before it is stored and forwarded, and the
				// listener's returned string is ignored.
				if (20001 == eventType){
					sid = bundle.getString("session_id");
					if (TextUtils.isEmpty(sid))sid = "null";
					Log.e("SID: ",sid);
					speechListenner.onEvent(sid);
				}
			}
		});

	}

	// 录音结束
	public void stopEvaluating() {

		// Stops only a session that is running, so calling this while idle does nothing.
		if (mSpeechEvaluator.isEvaluating()){
			mSpeechEvaluator.stopEvaluating();
		}
	}
	//开始MHK评测

	public void startMHKEvaluating(String sentence, String category, final MHKSpeechListenner speechListenner) {
		// The sentence serves both as res_id and as the text to evaluate.
		setParams(category,sentence);
		mSpeechEvaluator.startEvaluating(sentence,null,new EvaluatorListener() {
			@Override
			public void onResult(EvaluatorResult result, boolean isLast) {
				Log.d(TAG, "evaluator result :" + isLast);
				String resultString = result.getResultString();

				//中间结果方法
				if (!isLast) {
					String mToReadResult = "";
					mToReadResult += resultString;
					Log.e(TAG+"mToReadResult: ", mToReadResult);
					// Unlike the general path, interim results go to the listener as raw XML
					// strings.
					speechListenner.onToReadResult(resultString);

				} else {
					//最终结果方法
					Log.e(TAG, "评测结束");
					String mLastResult = "";
					mLastResult += resultString;
					Log.e(TAG+"mLastResult: ", mLastResult);
					// The final bean keeps the raw XML as its detail alongside the parsed fields.
					MHKResultBean mhkResultBean = XMLParserUtil.parserMHK(mLastResult, category);
					mhkResultBean.setDetail(mLastResult);
					speechListenner.onResult(mhkResultBean);

				}
			}

			@Override
			public void onError(SpeechError error) {
				speechListenner.onError(error);
				if (error != null) {
					Log.e(TAG+"error： ", error.getErrorCode() + ","
							+ error.getErrorDescription());
					saveErrorMsg(error);
				} else {
					Log.e(TAG+"onError->", "evaluator over");
				}
			}
			@Override
			public void onBeginOfSpeech() {
				Log.e(TAG+"onBeginOfSpeech: ", "evaluator begin");
				speechListenner.onBeginOfSpeech();
			}

			@Override
			public void onEndOfSpeech() {
				Log.e(TAG+"onEndOfSpeech", "evaluator stoped");
				speechListenner.onEndOfSpeech();
			}
			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				speechListenner.onVolumeChanged(volume,data);
			}


			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
				if (20001 == eventType){
					sid = bundle.getString("session_id");
					if (TextUtils.isEmpty(sid))sid = "null";
					speechListenner.onEvent(sid);
				}
			}
		});

	}

    /**
     * Writes the timestamp, session id and error text on three lines to a file named after the
     * current milliseconds; any exception while saving is only printed, so error handling goes on.
     */
    private void saveErrorMsg(SpeechError error){
        StringBuilder errorMsg = new StringBuilder();
        errorMsg.append(BLADateUtil.getNowTime()+"\n");
        errorMsg.append(sid+"\n");
        errorMsg.append(error+"\n");
        try {
            MyUtils.saveSpeechErrorData(errorMsg.toString(), System.currentTimeMillis()+".txt");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
