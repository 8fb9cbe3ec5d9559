/*
 * Tests the splash screen. After its fade and a version request to the server, it opens the guide
 * on the first start and login on later ones. Once a login flag and user are stored, it opens main
 * and loads the user into ContactUtil.user. No network, or a server that accepts but never
 * answers, must not hold the screen.
 */
package flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.db.UserVoInfo;
import com.entity.UserVo;
import com.example.showm.MainActivity;
import com.example.showm.R;
import com.util.ContactUtil;
import com.util.ContantUtil;
import com.view.LoginActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Logins;
import testsupport.VendorServerRule;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
	@Rule
	public VendorServerRule vendor = new VendorServerRule("1");

	private Application app = RuntimeEnvironment.getApplication();

	/** Starts the splash screen, lets the fade and the version request run out and gives the screen that it opened. */
	private Intent launch() throws InterruptedException {
		return opened(Robolectric.buildActivity(FlashActivity.class).setup().get());
	}

	/**
	 * Four looper seconds let the fade's timers run. The version request is on another thread, so
	 * the loop polls in real time, up to 200 × 50 ms = 10 s, and returns null if nothing started.
	 */
	private static Intent opened(FlashActivity activity) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void freshInstallWithoutNetworkEndsOnGuideAndStillKnowsTheServer() throws InterruptedException {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network and app_host cleared, the splash still ends on the guide. The
		// login that follows reaches the server's expiry answer, which shows app_host was set
		// again.
		shadowOf(cm).setActiveNetworkInfo(null);
		ContantUtil.app_host = null;
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());

		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile)).setText("13800138000");
		((EditText) login.findViewById(R.id.pwd)).setText(VendorServerRule.PASSWORD);
		login.findViewById(R.id.login_b).performClick();
		assertEquals("该使用期限已到！请续费", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void laterStartsOpenLoginThenMainOnceALoginIsStored() throws InterruptedException {
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
		// The first launch in a test opens the guide and the second opens login, so the first
		// leaves state that changes the next.
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

		Logins.store(app);
		UserVo user = new UserVo();
		user.setUserid("13800138000");
		UserVoInfo.addUser(app, user);
		// Cleared so the next check proves that the splash loaded the stored user.
		ContactUtil.user = null;
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals("13800138000", ContactUtil.user.getUserid());
	}

	@Test
	public void aServerThatDoesNotAnswerKeepsNoScreenWaiting() throws Exception {
		vendor.server.stop();
		// The rule's server is stopped, and a bare ServerSocket takes port 8081; it accepts
		// connections (backlog 5) but never reads or writes.
		try (ServerSocket silent = new ServerSocket(8081, 5, InetAddress.getByName("127.0.0.1"))) {
			long start = System.nanoTime();
			FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			// Setup plus four looper seconds must finish in under five real seconds, so the
			// version request must not hold the main thread.
			assertTrue(System.nanoTime() - start < 5_000_000_000L);
			// Closing the socket drops the waiting connection, so the request fails and the splash
			// moves on to the guide.
			silent.close();
			assertEquals(GuideActivity.class.getName(), opened(activity).getComponent().getClassName());
		}
	}
}
