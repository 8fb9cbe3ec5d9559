/*
 * Sends the phone-state broadcasts of incoming and outgoing calls and checks which texts the app
 * sends through the shadowed SmsManager and what the send history screen shows. setUp stores two
 * templates, the user's own name and mobile, and a stranger record tied to template 8. It also
 * adds three fake contacts: contact 1 in group 7, contact 2 in no group, and contact 3 in group 9,
 * which has no template.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db.DBHelper;
import com.db.LocalInfo;
import com.db.MSInfo;
import com.db.SmsInfo;
import com.entity.LocalH;
import com.entity.MSVo;
import com.entity.Sms;
import com.example.showm.R;
import com.util.ContactUtil;
import com.view.EHisActivity;
import com.view.SendHisActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import testsupport.FakeContacts;
import testsupport.Logins;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
	private Application app = RuntimeEnvironment.getApplication();
	private ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

	@Before
	public void setUp() {
		// Cleared so that a test's null check sees only its own sends.
		sms.clearLastSentTextMessageParams();
		// The bracketed placeholders are expected to be filled with the recipient's name, the
		// stored own name and mobile, and a card link built from the card id.
		String[][] templates = { { "7", "您好[收件人]，我是[我的名称]，电话[我的手机]，名片[card:1001]" },
				{ "8", "[收件人]您好，我是[我的名称]" } };
		for (String[] t : templates) {
			Sms template = new Sms();
			template.setId(t[0]);
			template.setTitle("模板" + t[0]);
			template.setCont(t[1]);
			SmsInfo.addSMS(template, app);
		}
		LocalH me = new LocalH();
		me.setXm("王经理");
		me.setMobile("13600000000");
		LocalInfo.addLocal(app, me);
		MSVo stranger = new MSVo();
		stranger.setGroupid("8");
		MSInfo.saveCard(stranger, app);
		FakeContacts.install(new String[] { "1", "张三", "13500000001" }, new String[] { "2", "李四", "13500000002" },
				new String[] { "3", "赵六", "13500000003" });
		ContactUtil.updataCotact("1", app, "7");
		ContactUtil.updataCotact("3", app, "9");
	}

	/**
	 * Broadcasts one phone-state change, adding the caller's number when one is given. It then
	 * runs the main looper so receivers have handled the change before the next step.
	 */
	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A full incoming call in the order the phone reports it: ringing with the number, then
	 * answered, then idle.
	 */
	private void incomingCall(String number) {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	@Test
	public void callersAreTextedTheirGroupsTemplateAndTheHistoryListsIt() {
		// A login is stored first; the second test shows that without one nothing is sent.
		Logins.store(app);
		incomingCall("13500000001");
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("13500000001", sent.getDestinationAddress());
		assertEquals("您好张三，我是王经理，电话13600000000，名片http://www.cardsite.example/c/1001", sent.getText());

		// An outgoing call to a number with no contact is expected to get template 8, the
		// stranger's group.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13999999999"));
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		sent = sms.getLastSentTextMessageParams();
		assertEquals("13999999999", sent.getDestinationAddress());
		assertEquals("您好，我是王经理", sent.getText());

		SendHisActivity history = Robolectric.buildActivity(SendHisActivity.class).setup().get();
		assertEquals(View.GONE, history.findViewById(R.id.mime_img_05).getVisibility());
		ListView list = (ListView) history.findViewById(R.id.lv_appmanger);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.text_01)).getText().toString().endsWith("张三"));
		assertTrue(((TextView) row.findViewById(R.id.text_03)).getText().toString()
				.matches(".*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// The row is expected to show the text cut short, while the detail intent carries it in
		// full.
		assertEquals("您好张三，我是王经理，电话13", ((TextView) row.findViewById(R.id.text_0x)).getText().toString());
		row.performClick();
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(EHisActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("张三", detail.getStringExtra("cname"));
		assertEquals("您好张三，我是王经理，电话13600000000，名片http://www.cardsite.example/c/1001", detail.getStringExtra("cont"));
		Robolectric.buildActivity(EHisActivity.class).setup();
		history.findViewById(R.id.backmenu).performClick();
		assertTrue(history.isFinishing());

		// Deleting the stored own details leaves those placeholders empty in the next text.
		DBHelper.write(app, "localh", null, DBHelper.ALL);
		incomingCall("13500000001");
		assertEquals("您好张三，我是，电话，名片http://www.cardsite.example/c/1001", sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void nothingIsSentOrRecordedWithoutAGroupATemplateALoginOrANumber() {
		// The cases are: no login yet, contact 2 with no group, contact 3 whose group has no
		// template, and an empty number. A visible mime_img_05 is taken to mark an empty history.
		incomingCall("13500000001");
		Logins.store(app);
		incomingCall("13500000002");
		incomingCall("13500000003");
		incomingCall("");
		assertNull(sms.getLastSentTextMessageParams());
		SendHisActivity history = Robolectric.buildActivity(SendHisActivity.class).setup().get();
		assertEquals(View.VISIBLE, history.findViewById(R.id.mime_img_05).getVisibility());
	}
}
