/*
 * Exercises the contact-group screen with two templates, ids 7 and 8, and three fake contacts;
 * contact 3 has group 99, which no template has. MainActivity is set up first so the shared lists
 * the screen reads are loaded. pick drives the group popup, and show also presses search, after
 * which list holds the chosen group's members.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.db.MSInfo;
import com.db.SmsInfo;
import com.entity.Person;
import com.entity.Sms;
import com.example.showm.MainActivity;
import com.example.showm.R;
import com.util.ContactUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.FakeContacts;

@RunWith(RobolectricTestRunner.class)
public class ConListActivityTest {
	private Application app = RuntimeEnvironment.getApplication();
	private ConListActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		for (String[] t : new String[][] { { "7", "客户" }, { "8", "朋友" } }) {
			Sms sms = new Sms();
			sms.setId(t[0]);
			sms.setTitle(t[1]);
			sms.setCont("您好");
			SmsInfo.addSMS(sms, app);
		}
		FakeContacts.install(new String[] { "1", "张三", "13500000001" }, new String[] { "2", "李四", "13500000002" },
				new String[] { "3", "王五", "13500000003" });
		// Group 99 names no template, so contact 3 is expected among the ungrouped.
		ContactUtil.updataCotact("3", app, "99");
		Robolectric.buildActivity(MainActivity.class).setup();
		activity = Robolectric.buildActivity(ConListActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.conlist);
	}

	/** Picks the spinner's item at pos. */
	private void pick(int pos) {
		activity.findViewById(R.id.add).performClick();
		// The group list is the latest popup window; its listview rows are clicked by position.
		ListView names = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		shadowOf(names).performItemClick(pos);
	}

	/** Picks the spinner's item at pos and presses search. */
	private void show(int pos) {
		pick(pos);
		activity.findViewById(R.id.search).performClick();
	}

	private View row(int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	private String name(int pos) {
		return ((TextView) row(pos).findViewById(R.id.text_01)).getText().toString();
	}

	@Test
	public void checkedContactsGoIntoTheGroupAndComeOutAgain() throws Exception {
		// Row 0 is expected to be the stranger entry, ahead of the three contacts, making four
		// rows.
		assertEquals("陌生人", name(0));
		assertEquals(4, list.getAdapter().getCount());
		// Item 0 lists everyone. The later counts show that item 1 is the ungrouped and item 2 is
		// template 7's group.
		show(0);
		assertEquals("全部", ((TextView) activity.findViewById(R.id.tv_value)).getText().toString());
		((CheckBox) row(0).findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) row(1).findViewById(R.id.checkBox1)).setChecked(true);
		// Rows 0 and 1 (the stranger and contact 1) are checked, then item 2 is picked and saved,
		// putting both into group 7; contact 2, unchecked, keeps no group.
		pick(2);
		activity.findViewById(R.id.save).performClick();
		// Saving completes outside the main looper, so the test polls for up to about five seconds
		// for the toast.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("7", ContactUtil.queryForContact(app, "13500000001").getGroupid());
		assertEquals("7", MSInfo.getCard(app).getGroupid());
		assertNull(ContactUtil.queryForContact(app, "13500000002").getGroupid());

		show(2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("张三", name(1));
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.rmc).getVisibility());
		// Removing row 1 before row 0 keeps row 0's index the same for the second click.
		row(1).findViewById(R.id.rmc).performClick();
		row(0).findViewById(R.id.rmc).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertNull(ContactUtil.queryForContact(app, "13500000001").getGroupid());
		// Removal reads back as no group for a contact, but as an empty string for the stranger.
		assertEquals("", MSInfo.getCard(app).getGroupid());
		show(1);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("陌生人", name(0));
		assertEquals("张三", name(1));

		activity.findViewById(R.id.rm).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tc).performClick();
		activity.findViewById(R.id.cm).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ungroupedAreThoseWhoseGroupIsNoTemplate() {
		ContactUtil.updataCotact("1", app, "8");
		Robolectric.buildActivity(MainActivity.class).setup();
		activity = Robolectric.buildActivity(ConListActivity.class).setup().get();
		// With contact 1 in group 8, which has a template, the ungrouped list is the stranger,
		// then contacts 2 and 3, in that order.
		List ungrouped = activity.getMSR();
		assertEquals(3, ungrouped.size());
		assertEquals("陌生人", ((Person) ungrouped.get(0)).getCname());
		assertEquals("李四", ((Person) ungrouped.get(1)).getCname());
		assertEquals("王五", ((Person) ungrouped.get(2)).getCname());
	}

	@Test
	public void savedGroupIsWhatQueryForContactReturns() {
		ContactUtil.updataCotact("2", app, "8");
		// A formatted number with a country code is expected to match the stored mobile.
		Person person = ContactUtil.queryForContact(app, "+86 135 0000 0002");
		assertEquals("李四", person.getCname());
		assertEquals("8", person.getGroupid());
		// An empty group is read back as no group, and an unknown number gives no person at all.
		ContactUtil.updataCotact("2", app, "");
		assertNull(ContactUtil.queryForContact(app, "13500000002").getGroupid());
		assertNull(ContactUtil.queryForContact(app, "13999999999"));
	}
}
