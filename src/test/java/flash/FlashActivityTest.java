package flash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.db.UserVoInfo;
import com.entity.UserVo;
import com.example.showm.MainActivity;
import com.util.ContactUtil;
import com.view.LoginActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Logins;
import testsupport.VendorServerRule;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
	@Rule
	public VendorServerRule vendor = new VendorServerRule("1");

	private Application app = RuntimeEnvironment.getApplication();

	/** Starts the splash screen, lets the fade run out and gives the screen that it opened. */
	private Intent launch() {
		FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void freshInstallWithoutNetworkEndsOnGuide() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void laterStartsOpenLoginThenMainOnceALoginIsStored() {
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

		Logins.store(app);
		UserVo user = new UserVo();
		user.setUserid("13800138000");
		UserVoInfo.addUser(app, user);
		ContactUtil.user = null;
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals("13800138000", ContactUtil.user.getUserid());
	}
}
