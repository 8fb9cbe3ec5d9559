/*
 * Seeds one template, one card and one grouped fake contact, then starts the main screen. It
 * checks that the screen loaded the shared lists in ContantUtil, then that each of five buttons
 * starts its own screen.
 */
package com.example.showm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.db.CardInfo;
import com.db.SmsInfo;
import com.entity.Card;
import com.entity.Person;
import com.entity.Sms;
import com.util.ContactUtil;
import com.util.ContantUtil;
import com.view.ConListActivity;
import com.view.EntperActivity;
import com.view.InfoSetActivity;
import com.view.SMSMActivity;
import com.view.SendHisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FakeContacts;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void loadsTheSharedListsAndOpensEachScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Sms sms = new Sms();
		sms.setId("7");
		sms.setTitle("客户");
		sms.setCont("您好");
		SmsInfo.addSMS(sms, app);
		Card card = new Card();
		card.setId("1001");
		card.setCardname("样例名片");
		CardInfo.saveCard(card, app);
		// Contact 1 joins group 7, which matches the template's id, and smslist is then expected
		// to carry that group id.
		FakeContacts.install(new String[] { "1", "张三", "13500000001" });
		ContactUtil.updataCotact("1", app, "7");

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("您好", ((Sms) ContantUtil.smsmlist.get(0)).getCont());
		assertEquals("7", ((Person) ContantUtil.smslist.get(0)).getGroupid());
		assertEquals("样例名片", ((Card) ContantUtil.entlist.get(0)).getCardname());

		// ids and screens pair up by index. getNextStartedActivity consumes each intent it
		// returns, so each click is checked only against its own screen.
		int[] ids = { R.id.main_smsm, R.id.main_conlist, R.id.main_entper, R.id.main_sendhis, R.id.main_infoset };
		Class[] screens = { SMSMActivity.class, ConListActivity.class, EntperActivity.class,
				SendHisActivity.class, InfoSetActivity.class };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
