package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.db.Flogon;
import com.db.HSmsInfo;
import com.entity.HSms;
import com.util.SmsUtil;

/**
 * Keeps the number of the ringing or dialled call; when the line goes idle it texts that number
 * the template of its group and records the message once it is sent. It sends only while a login
 * is stored.
 */
public class CallReceiver extends BroadcastReceiver {
	/**
	 * Static because each broadcast may reach a new receiver instance; this carries the number
	 * from the ringing or outgoing event to the idle one.
	 */
	private static String number;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String incoming = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// A state broadcast without a number leaves the kept number alone.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) && incoming != null) {
			number = incoming;
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && number != null) {
			String mobile = number;
			// Cleared before any return, so one call sends at most one message.
			number = null;
			if (!Flogon.getFlag(context)) {
				return;
			}
			HSms hsms = SmsUtil.getSendMsg(context, mobile);
			if (hsms == null) {
				return;
			}
			// A message that fails to send is not recorded in the history.
			if (!new SmsUtil().sendMSG(mobile, hsms.getCont(), null, null)) {
				return;
			}
			// A number with no contact name is recorded under the number itself.
			if (hsms.getCname() == null) {
				hsms.setCname(mobile);
			}
			hsms.setId(SmsUtil.getRID());
			hsms.setCurtime(SmsUtil.getcurtime());
			HSmsInfo.addHsms(context, hsms);
		}
	}
}
