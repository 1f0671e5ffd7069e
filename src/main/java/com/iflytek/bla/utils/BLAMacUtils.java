/*
 * Returns a device identifier. It uses the telephony device ID if there is one, otherwise a value
 * saved in the config application, otherwise a new UUID that is then saved.
 */
package com.iflytek.bla.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLAConfigApplication;

public class BLAMacUtils {

	public static String getMacCode() {
		TelephonyManager tm = (TelephonyManager) BLAApplication.getApplication().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String macCode = tm.getDeviceId();
				BLALog.e("BLA","系统 maccode=" + macCode);

		if (macCode == null || macCode.equals("")) {
			
			//判断SharedPreferences中是否保存与maccode
			macCode = BLAConfigApplication.getApplication().getMacCode();
			// A stored "0" counts as missing. "0" is what this method returns when no UUID could
			// be made, and that value is never saved.
			if (macCode == null || macCode.equals("") || macCode.equals("0")) {
				//生成uuid,然后保存
				macCode = BLAUuidUtil.getUuid();
				if(macCode != null && !macCode.equals("")){
					BLAConfigApplication.getApplication().setMacCode(macCode);
				}else {
					macCode = "0";
				}
			}
		}
				BLALog.e("BLA","maccode=" + macCode);
		return macCode;
	}

}
