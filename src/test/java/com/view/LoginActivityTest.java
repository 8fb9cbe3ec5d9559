/*
 * Drives the login screen against the vendor server that VendorServerRule starts for each test. A
 * paid account with the right password stores the login flag and the user, then opens the main
 * screen. Each refused case shows its own toast and stores nothing, and an inactive account is
 * offered a share in a dialog. The device id from TelephonyManager goes into the login, so setUp
 * grants the phone-state permission and sets the id before the activity starts.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.db.Flogon;
import com.db.UserVoInfo;
import com.example.showm.MainActivity;
import com.example.showm.R;
import com.util.AES;
import com.util.ContactUtil;
import com.util.ContantUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.VendorServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The rule writes this version into the server's data file and starts a fresh server for every
	 * test, so changes such as markPaid stay inside one test.
	 */
	@Rule
	public VendorServerRule vendor = new VendorServerRule("1");

	private Application app = RuntimeEnvironment.getApplication();
	private LoginActivity activity;

	@Before
	public void setUp() {
		// Changing the device id after creation changes the next login's result, so the id is read
		// on each click.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setDevice("device-1");
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void setDevice(String id) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(id);
	}

	/**
	 * Returns the latest toast, whichever call showed it, so each caller compares it with the one
	 * message that click should give.
	 */
	private String login(String mobile, String pwd) {
		((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
		((EditText) activity.findViewById(R.id.pwd)).setText(pwd);
		activity.findViewById(R.id.login_b).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rightPasswordOfAPaidAccountStoresTheLoginAndOpensMain() throws Exception {
		vendor.server.markPaid("13800138000");
		login("13800138000", VendorServerRule.PASSWORD);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(Flogon.getFlag(app));
		assertEquals("13800138000", UserVoInfo.getUserList(app).getUserid());
		// The stored password is the AES cipher of the typed one, made with the same call and key
		// that the rule uses for its data file.
		assertEquals(AES.encrypt(VendorServerRule.PASSWORD, "YOUR_AES_KEY"), ContactUtil.user.getPsd());
		assertEquals("device-1", ContactUtil.user.getIeme());
	}

	@Test
	public void eachRefusalShowsItsMessageAndStoresNoLogin() {
		assertEquals("登陆名不能为空", login("", VendorServerRule.PASSWORD));
		assertEquals("口令不能为空", login("13800138000", ""));
		assertEquals("没有该用户", login("13700137000", VendorServerRule.PASSWORD));
		assertEquals("用户名口令错误！", login("13800138000", "654321"));
		// This account succeeds in the first test only because that test marks it paid; unpaid,
		// the right password gives the expiry message.
		assertEquals("该使用期限已到！请续费", login("13800138000", VendorServerRule.PASSWORD));
		setDevice("device-2");
		// With only the device id changed from device-1, the same login gets the phone-changed
		// refusal.
		assertEquals("手机被更换，请用原手机登陆或者联系管理员重新绑定！", login("13800138000", VendorServerRule.PASSWORD));
		// Nothing listens on port 1 of the loopback, so the connection fails and the network
		// message appears; the rule's before() sets app_host again for the next test.
		ContantUtil.app_host = "http://127.0.0.1:1";
		assertEquals("系统网络不通,请稍后重试！", login("13800138000", VendorServerRule.PASSWORD));
		// Checked after all seven attempts: none stored the flag or started a screen.
		assertFalse(Flogon.getFlag(app));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void inactiveAccountIsOfferedTheShareThatActivatesIt() {
		login("13900139000", VendorServerRule.PASSWORD);
		// The inactive account leaves ContactUtil.activeflg at -1, and taking the share still
		// stores no login.
		assertEquals("-1", ContactUtil.activeflg);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(Flogon.getFlag(app));
	}

	@Test
	public void regTellsWhereToRegisterAndForgetOpensReset() {
		activity.findViewById(R.id.reg).performClick();
		// The register link only shows a toast naming the registration path.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("/reg"));
		activity.findViewById(R.id.forget).performClick();
		assertEquals(ResetActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
