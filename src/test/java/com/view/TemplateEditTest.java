/*
 * Checks the two template editors: NewSMSMActivity for a new template and ESMSMActivity for a
 * stored one. Tag buttons insert placeholders at the cursor, and the card popup inserts the chosen
 * card's marker or closes on cancel. Saving writes to SmsInfo and to the shared
 * ContantUtil.smsmlist. setUp replaces the static lists with fresh ones holding two cards, so no
 * test sees another's state.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.db.SmsInfo;
import com.entity.Card;
import com.entity.Sms;
import com.example.showm.R;
import com.util.ContantUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditTest {
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContantUtil.smsmlist = new ArrayList();
		ContantUtil.entlist = new ArrayList();
		for (String id : new String[] { "1001", "1002" }) {
			Card card = new Card();
			card.setId(id);
			card.setCardname("名片" + id);
			ContantUtil.entlist.add(card);
		}
	}

	/** Puts the cursor at the end of the text and taps each tag button, then picks the second card. */
	private EditText tagAll(Activity activity, int... tagIds) {
		EditText cont = (EditText) activity.findViewById(R.id.cont);
		cont.setText("你好");
		// setSelection(0) puts the cursor before 你好. The expected text shows each tag landing
		// after the previous one, so the cursor moves past each insert.
		cont.setSelection(0);
		for (int id : tagIds) {
			activity.findViewById(id).performClick();
		}
		activity.findViewById(R.id.selemp).performClick();
		ListView cards = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// Position 1 is the second card, id 1002, whose marker is [card:1002].
		shadowOf(cards).performItemClick(1);
		// Lets the popup's dismissal run before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		return cont;
	}

	@Test
	public void newTemplateGetsTagsAndACardAndIsSaved() {
		NewSMSMActivity activity = Robolectric.buildActivity(NewSMSMActivity.class).setup().get();
		EditText cont = tagAll(activity, R.id.sjr, R.id.address, R.id.me, R.id.mobile, R.id.mail);
		assertEquals("[收件人][我的地址][我的名称][我的手机][我的邮箱][card:1002]你好", cont.getText().toString());
		((EditText) activity.findViewById(R.id.title)).setText("客户");
		// The new id is the save time as yyyyMMddHHmmss, 14 digits. Times taken before and after
		// the click allow a second boundary to pass. Plain string comparison works because the
		// format is fixed-width, with the most significant field first.
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
		String before = time.format(new Date());
		activity.findViewById(R.id.addsms).performClick();
		String after = time.format(new Date());
		assertEquals("新增模板成功！", ShadowToast.getTextOfLatestToast());
		Sms saved = (Sms) ContantUtil.smsmlist.get(0);
		assertTrue(saved.getId(), saved.getId().length() == 14 && saved.getId().compareTo(before) >= 0 && saved.getId().compareTo(after) <= 0);
		assertEquals(cont.getText().toString(), SmsInfo.getSMSByID(app, saved.getId()).getCont());
		activity.findViewById(R.id.backtomenuchat).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editedTemplateReplacesTheStoredAndCachedCopy() {
		Sms sms = new Sms();
		sms.setId("7");
		sms.setTitle("客户");
		sms.setCont("旧");
		SmsInfo.addSMS(sms, app);
		Sms sameId = new Sms();
		sameId.setId("7");
		sameId.setTitle("另一个");
		// addSMS returns false for an id already stored and keeps the old title, so the editor has
		// to replace the row rather than add one.
		assertFalse(SmsInfo.addSMS(sameId, app));
		assertEquals("客户", SmsInfo.getSMSByID(app, "7").getTitle());
		// The editor also updates the cached entry, so the entry is placed there as the list
		// screen would have loaded it.
		ContantUtil.smsmlist.add(sms);
		Intent it = new Intent(app, ESMSMActivity.class).putExtra("id", "7").putExtra("title", "客户").putExtra("cont", "旧");
		ESMSMActivity activity = Robolectric.buildActivity(ESMSMActivity.class, it).setup().get();
		assertEquals("旧", ((EditText) activity.findViewById(R.id.cont)).getText().toString());

		// The edit screen's tag buttons have different ids from the new-template screen's.
		EditText cont = tagAll(activity, R.id.sjr, R.id.myaddress, R.id.mename, R.id.mymobile, R.id.mymail);
		activity.findViewById(R.id.addsms).performClick();
		assertEquals("修改模板成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(cont.getText().toString(), SmsInfo.getSMSByID(app, "7").getCont());
		// Both the stored row and the cached entry now hold the edited text.
		assertEquals(cont.getText().toString(), ((Sms) ContantUtil.smsmlist.get(0)).getCont());
		activity.findViewById(R.id.cm).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelClosesTheCardListWithoutInserting() {
		NewSMSMActivity activity = Robolectric.buildActivity(NewSMSMActivity.class).setup().get();
		activity.findViewById(R.id.selemp).performClick();
		// The cancel button closes the popup without inserting anything, so cont stays empty.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_btn).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals("", ((EditText) activity.findViewById(R.id.cont)).getText().toString());
	}
}
