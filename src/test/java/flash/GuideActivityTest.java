/*
 * Tests the guide pages in SwitchLayout and the row of dots under them. The current page's dot is
 * disabled and the others enabled. Tapping a dot scrolls to its page, and each swipe moves one
 * page. Swiping left past the last page opens login and finishes.
 */
package flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.showm.R;
import com.guide.SwitchLayout;
import com.view.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/**
	 * A single-move swipe at y=100, followed by a second of looper time for the scroll to settle.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void dotsFollowThePagesAndSwipingPastTheLastOpensLogin() {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		SwitchLayout pages = (SwitchLayout) activity.findViewById(R.id.switchLayoutID);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.linerLayoutID);
		int width = pages.getWidth();
		assertFalse(dots.getChildAt(0).isEnabled());

		dots.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Each page is one view width wide, so page 2 sits at scrollX 2 × width.
		assertEquals(2 * width, pages.getScrollX());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(2).isEnabled());

		// Moving right by 200 goes back one page, to scrollX = width.
		swipe(pages, 100, 300);
		assertEquals(width, pages.getScrollX());
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(2).isEnabled());

		swipe(pages, 300, 100);
		assertEquals(2 * width, pages.getScrollX());
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Already on the last page, a further left swipe opens login; the swipe that reached this
		// page did not.
		swipe(pages, 300, 100);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
