/*
 * Tests the SMS templates screen, which lists ContantUtil.smsmlist. A row opens the editor with
 * request code 0, and the result redraws the list. Delete asks for confirmation, then removes the
 * template from both the list and SmsInfo. An empty list shows an image, and pulling the list down
 * from its top refreshes it. MainActivity loads the shared list, so open() builds it first.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.db.SmsInfo;
import com.entity.Sms;
import com.example.showm.MainActivity;
import com.example.showm.R;
import com.util.ContantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import flash.RefreshableView;

@RunWith(RobolectricTestRunner.class)
public class SMSMActivityTest {
	private Application app = RuntimeEnvironment.getApplication();

	/** Opens the templates screen the way the main screen does, after it loaded the lists. */
	private SMSMActivity open() {
		// Built only so that it loads the stored templates into ContantUtil.smsmlist, which the
		// templates screen reads.
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(SMSMActivity.class).setup().get();
	}

	/**
	 * A down, one move and an up, 50 ms apart at x=10; the pull distance is toY minus fromY.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void listsTemplatesOpensDeletesAndAdds() {
		Sms sms = new Sms();
		sms.setId("7");
		sms.setTitle("客户");
		sms.setCont("您好，我是[我的名称]，电话[我的手机]");
		SmsInfo.addSMS(sms, app);
		SMSMActivity activity = open();
		// With one template stored, the empty-list image is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.mime_img_05).getVisibility());

		ListView list = (ListView) activity.findViewById(R.id.lv_appmanger);
		// getView builds a fresh row from the adapter, so its click and delete handlers can be
		// driven without layout.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.text_01)).getText().toString().endsWith("客户"));
		// The preview shows only the first 15 characters of the content, which ends at the bracket
		// opening the second tag.
		assertEquals("您好，我是[我的名称]，电话[", ((TextView) row.findViewById(R.id.text_03)).getText().toString());

		row.performClick();
		// Android returns a result, and so the list's redraw, only to a request code of 0 or more.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		Intent edit = started.intent;
		assertEquals(ESMSMActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("7", edit.getStringExtra("id"));
		assertEquals(sms.getCont(), edit.getStringExtra("cont"));
		ESMSMActivity editor = Robolectric.buildActivity(ESMSMActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.title)).setText("老客户");
		editor.findViewById(R.id.addsms).performClick();
		// A cancelled result still makes the screen redraw, so the row shows the title that the
		// editor's save button already stored.
		shadowOf(activity).receiveResult(edit, Activity.RESULT_CANCELED, null);
		// Lets the posted redraw run before the on-screen row is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.text_01)).getText().toString().endsWith("老客户"));

		row.findViewById(R.id.mime_img_del).performClick();
		// The negative button keeps the template. The positive button removes it from the shared
		// list and from SmsInfo, then toasts success.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(1, ContantUtil.smsmlist.size());
		row.findViewById(R.id.mime_img_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(0, ContantUtil.smsmlist.size());
		assertNull(SmsInfo.getSMSByID(app, "7"));
		assertEquals(app.getString(R.string.suc), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.addsms).performClick();
		assertEquals(NewSMSMActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.backmenu).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyListShowsItsImageUntilATemplateIsAdded() {
		SMSMActivity activity = open();
		View empty = activity.findViewById(R.id.mime_img_05);
		assertEquals(View.VISIBLE, empty.getVisibility());
		activity.findViewById(R.id.addsms).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		Sms sms = new Sms();
		sms.setId("8");
		// The test adds to the shared list itself, as the new-template screen would. Only then
		// does the returned result make the screen recheck and hide the empty image.
		ContantUtil.smsmlist.add(sms);
		shadowOf(activity).receiveResult(add, 0, null);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void pullingTheListDownFromItsTopRefreshesOffTheMainThread() throws Exception {
		SMSMActivity activity = open();
		RefreshableView refreshable = (RefreshableView) activity.findViewById(R.id.refreshable_view);
		View header = refreshable.getChildAt(0);
		View list = activity.findViewById(R.id.lv_appmanger);

		// A 30-pixel pull is too short and leaves the header hidden; a 390-pixel pull shows it
		// with the refreshing text.
		drag(list, 10, 40);
		assertEquals(View.GONE, header.getVisibility());

		drag(list, 10, 400);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(app.getString(R.string.refreshing),
				((TextView) header.findViewById(R.id.description)).getText().toString());
		// The refresh runs off the main thread, so this waits in real time, up to 200 × 50 ms = 10
		// s. Idling the looper each time lets the posted step that hides the header run.
		for (int i = 0; i < 200 && header.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, header.getVisibility());
	}
}
