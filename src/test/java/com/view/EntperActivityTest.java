/*
 * Tests the cards screen against a local vendor server rule answering with set 1, for a user whose
 * password is encrypted the way the login sends it. open sets up MainActivity, then wraps
 * ContantUtil.entlist so each add records its thread. pull sends a real touch sequence through the
 * activity, so RefreshableView's interception and the list's touch listener both see it, then
 * waits for the header to hide.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.db.CardInfo;
import com.db.DBHelper;
import com.entity.Card;
import com.entity.UserVo;
import com.example.showm.MainActivity;
import com.example.showm.R;
import com.util.AES;
import com.util.ContactUtil;
import com.util.ContantUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import flash.RefreshableView;
import testsupport.VendorServerRule;

@RunWith(RobolectricTestRunner.class)
public class EntperActivityTest {
	@Rule
	public VendorServerRule vendor = new VendorServerRule("1");

	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		UserVo user = new UserVo();
		user.setUserid("13800138000");
		// The stored psd must be the encrypted form, since doLogon sends it as it is.
		user.setPsd(AES.encrypt(VendorServerRule.PASSWORD, "YOUR_AES_KEY"));
		user.setIeme("device-1");
		ContactUtil.user = user;
	}

	/** The thread that last added a card to the shared list. */
	private Thread adder;

	/** Opens the cards screen the way the main screen does, after it loaded the lists. */
	private EntperActivity open() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// A copy with an overridden add: the cards already loaded stay, and each later add notes
		// its thread.
		ContantUtil.entlist = new ArrayList(ContantUtil.entlist) {
			public boolean add(Object card) {
				adder = Thread.currentThread();
				return super.add(card);
			}
		};
		return Robolectric.buildActivity(EntperActivity.class).setup().get();
	}

	/** The window's y of a point inside view, fraction of the way down. */
	private static float yIn(View view, float fraction) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// For example, a view at window y 100 that is 400 high gives 140 for fraction 0.1.
		return at[1] + view.getHeight() * fraction;
	}

	private static void touch(EntperActivity activity, long t, int action, float y) {
		// All events of a gesture share its down time t and sit at x 10.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	/** Pulls the list down from fromY in the window, as Android delivers it, and waits until the refresh is over. */
	private static void pull(EntperActivity activity, float fromY) throws InterruptedException {
		View header = ((RefreshableView) activity.findViewById(R.id.refreshable_view)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		touch(activity, t, MotionEvent.ACTION_DOWN, fromY);
		// A small move, then a 300-pixel one meant to exceed both touchSlop and the header's
		// height, so letting go starts the refresh.
		touch(activity, t, MotionEvent.ACTION_MOVE, fromY + 20);
		touch(activity, t, MotionEvent.ACTION_MOVE, fromY + 300);
		assertEquals(View.VISIBLE, header.getVisibility());
		touch(activity, t, MotionEvent.ACTION_UP, fromY + 300);
		// The refresh runs on its own thread and the header hides only once finishRefreshing's
		// post runs, so this polls for up to about ten seconds.
		for (int i = 0; i < 200 && header.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pullingFetchesTheUsersCardsOnce() throws Exception {
		// Marking the user paid lets the server hand out the cards; refusedFetchAddsNoCard, which
		// skips this, expects none.
		vendor.server.markPaid("13800138000");
		EntperActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.lv_appmanger);
		pull(activity, yIn(list, 0.1f));
		assertEquals(2, list.getAdapter().getCount());
		// The recorded thread shows the add ran on the main thread, not on the refresh thread.
		assertEquals(Looper.getMainLooper().getThread(), adder);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("样例名片", ((TextView) row.findViewById(R.id.text_01)).getText().toString());
		assertEquals("2026-12-01 10:00:00", ((TextView) row.findViewById(R.id.text_03)).getText().toString());
		assertEquals("12", CardInfo.getcardByID(app, "1001").getVicount());
		// A second pull is expected to add no duplicates to the list or to the card table.
		pull(activity, yIn(list, 0.1f));
		assertEquals(2, ContantUtil.entlist.size());
		assertEquals(2, CardInfo.getCardList(app).size());

		// A tap below the rows, then a pull that starts on a row fetches the card that is gone again.
		DBHelper.write(app, "card", null, "id=?", "1002");
		ContantUtil.entlist.remove(1);
		// Card 1002 is dropped from both the table and the list, then message 1 is sent to the
		// screen's handler and run.
		activity.mHandler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The tap leaves a starting y low in the list; the pull then starts on a row and must
		// still refresh, which relies on onInterceptTouchEvent noting every gesture's start.
		touch(activity, t, MotionEvent.ACTION_DOWN, yIn(list, 0.95f));
		touch(activity, t, MotionEvent.ACTION_UP, yIn(list, 0.95f));
		pull(activity, yIn(list.getChildAt(0), 0.5f));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("活动名片", CardInfo.getcardByID(app, "1002").getCardname());
	}

	@Test
	public void refusedFetchAddsNoCard() throws Exception {
		EntperActivity activity = open();
		pull(activity, yIn(activity.findViewById(R.id.lv_appmanger), 0.1f));
		assertEquals(0, ContantUtil.entlist.size());
		assertEquals(0, CardInfo.getCardList(app).size());
	}

	@Test
	public void aCardOpensItsPageSharesAndDeletes() {
		Card card = new Card();
		card.setId("1001");
		card.setCardname("样例名片");
		CardInfo.saveCard(card, app);
		EntperActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.lv_appmanger);
		View row = list.getAdapter().getView(0, null, list);

		// Tapping a row is expected to open the web screen on the card's page, loaded unchanged.
		row.performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals(page.getStringExtra("url"), url);
		assertTrue(url.endsWith("/c/1001"));

		// The share button is expected to start a chooser wrapping a plain-text send of the card's
		// page.
		row.findViewById(R.id.mime_img_s).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(app.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/c/1001"));

		// Deleting asks for confirmation in a dialog before the row goes.
		row.findViewById(R.id.mime_img_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.suc), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.backtomenuchat).performClick();
		assertTrue(activity.isFinishing());
	}
}
