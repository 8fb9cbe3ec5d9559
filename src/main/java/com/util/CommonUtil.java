package com.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CommonUtil {

	/** The device id from TelephonyManager; null where the phone denies it. */
	public static String getIEME(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Without phone-state permission this throws SecurityException, which is caught below.
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
