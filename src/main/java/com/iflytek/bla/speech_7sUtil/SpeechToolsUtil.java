/*
 * Static helpers for the speech evaluation UI that keep no state. One maps an SDK error code to a
 * short Chinese toast message. The other turns a buffer of audio bytes into a rough volume level
 * of 0 or more.
 */
package com.iflytek.bla.speech_7sUtil;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;

public class SpeechToolsUtil {
	/**
	 * Codes above 40000 are first shifted down by 40000, so 52289 becomes 12289 and shows the
	 * connection timeout text; any code without a case shows the SDK's own description, and a
	 * duration of 0 is Toast.LENGTH_SHORT.
	 */
	public static void showSpeechError(Context content,SpeechError speechError){
		int errorCode = speechError.getErrorCode();
		if (errorCode > 40000) {
			errorCode = errorCode -40000 ;
		}
		switch (errorCode){
		
//		连接失败
		case 12289:
			Toast.makeText(content, "连接超时!", 0).show();
			break;
		case 12290:

			Toast.makeText(content, "接收数据超时!", 0).show();
			break;
		case 12291:
			Toast.makeText(content, "服务端已关闭连接!", 0).show();
			break;
		case 12292:
			Toast.makeText(content, "找不到服务器!", 0).show();
			break;

		case 28673:
			Toast.makeText(content, "无语音或音量太小!", 0).show();
			break;
		case 28674:
			Toast.makeText(content, "音频数据长度过短!", 0).show();
			break;
		case 28675:
			Toast.makeText(content, "不正常的语音数据!", 0).show();
			break;
		case 28676:
			Toast.makeText(content, "乱说!", 0).show();
			break;

		case 28678:
			Toast.makeText(content, "乱读或严重漏读!", 0).show();
			break;
		case 28680:
			Toast.makeText(content, "信噪比低或有效语音过短!", 0).show();
			break;
		case 28681:
			Toast.makeText(content, "非试卷数据!", 0).show();
			break;
		case 28682:
			Toast.makeText(content, "试卷内容有误!", 0).show();
			break;
		case 28683:
			Toast.makeText(content, "录音格式有误!", 0).show();
			break;
		case 28684:
			Toast.makeText(content, "试卷未授权!", 0).show();
			break;
		case 28686:
			Toast.makeText(content, "前几题出现过异常!", 0).show();
			break;
		case 28687:
			Toast.makeText(content, "其他评测数据异常!", 0).show();
			break;
		case 28689:
			Toast.makeText(content, "请检测录音设备是否连接正常!", 0).show();
			break;
		case 28691:
			Toast.makeText(content, "语音较短!", 0).show();
			break;
		case 28692:
			Toast.makeText(content, "语音过短!", 0).show();
			break;
		default:
			Toast.makeText(content, speechError.getErrorDescription(), 0).show();
			break;
		}
		
	}
	/**
	 * Averages the absolute byte values, each capped at 100, then maps the mean m to (m - 30) * 3,
	 * floored at 0, giving a range of 0 to 210; for example, a mean of 50 gives 60 and a mean of
	 * 20 gives 0. Integer division truncates the mean, and an empty buffer throws
	 * ArithmeticException.
	 */
	public static int getVolume(byte[] buffer){
		int devibel = 0;
		int value = 0;
		int sum = 0;
		for (int i = 0; i < buffer.length; i++) {
			// Math.abs of byte -128 is 128 as an int, so the cap at 100 covers that case as well.
			value = Math.abs(buffer[i]) > 100 ? 100 : Math.abs(buffer[i]);
			sum += value;
		}

		devibel = sum / buffer.length;

		devibel = (devibel - 30) * 3;
		if (0 > devibel) {
			devibel = 0;
		}
		System.out.println("volumeData---:  " + devibel);
		return  devibel;
	}
}
