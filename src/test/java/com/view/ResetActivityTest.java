/*
 * Exercises the password-reset screen against the vendor server. The send button validates the
 * number and has the server send a six-digit code, then counts down before it can be used again.
 * The confirm button checks its fields in a fixed order before the server changes the password
 * with that code. A direct logon through RemoteCall with the new password confirms the change.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.entity.UserVo;
import com.example.showm.R;
import com.util.AES;
import com.util.RemoteCall;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.VendorServerRule;

@RunWith(RobolectricTestRunner.class)
public class ResetActivityTest {
	@Rule
	public VendorServerRule vendor = new VendorServerRule("1");

	private ResetActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ResetActivity.class).setup().get();
	}

	private void fill(String mobile, String pwd, String pwd1, String code) {
		((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
		((EditText) activity.findViewById(R.id.pwd)).setText(pwd);
		((EditText) activity.findViewById(R.id.pwd1)).setText(pwd1);
		((EditText) activity.findViewById(R.id.vid)).setText(code);
	}

	private String click(int id) {
		activity.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void codeSentByTheServerLetsThePasswordChange() throws Exception {
		fill("13800138000", "", "", "");
		assertEquals("短信发送成功，请注意查收！", click(R.id.sendsms));
		// Two seconds of main-looper time let the countdown start, so the label begins with its
		// waiting prefix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Button sendsms = (Button) activity.findViewById(R.id.sendsms);
		assertTrue(sendsms.getText().toString().startsWith("等待"));
		// lastSms returns the code the server recorded for that number, which is what the user
		// would read in the SMS.
		String code = vendor.server.lastSms("13800138000");
		assertTrue(code.matches("[0-9]{6}"));

		fill("13800138000", "654321", "654321", code);
		assertEquals("口令修改成功！", click(R.id.okbtn));
		UserVo user = new UserVo();
		user.setUserid("13800138000");
		user.setPsd(AES.encrypt("654321", "YOUR_AES_KEY"));
		user.setIeme("device-1");
		// A logon with the cipher of the new password and device-1 answers with S1005, the same
		// code this test expects after the change.
		assertTrue(new RemoteCall().doLogon(user).contains("S1005"));

		// Sixty more seconds end the countdown, and the button shows its retry label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新验证", sendsms.getText().toString());
	}

	@Test
	public void checksRefuseBeforeAnythingIsSentOrChanged() {
		fill("", "", "", "");
		assertEquals("手机号码不能为空", click(R.id.sendsms));
		fill("12345678901", "", "", "");
		assertEquals("手机号码格式错误", click(R.id.sendsms));
		// The format check comes before any request, so the server holds no code for the refused
		// number.
		assertEquals(null, vendor.server.lastSms("12345678901"));
		fill("13700137000", "", "", "");
		assertEquals("本号码非本系统用户！", click(R.id.sendsms));

		// The confirm checks run in this order: new password, confirmation, number format, match,
		// code present, code correct. Each fill leaves only the next check failing.
		fill("13800138000", "", "654321", "");
		assertEquals("新口令不能为空", click(R.id.okbtn));
		fill("13800138000", "654321", "", "");
		assertEquals("确认口令不能为空", click(R.id.okbtn));
		// Ten digits, so only the format check fails.
		fill("1380013800", "654321", "654321", "");
		assertEquals("手机号码格式错误", click(R.id.okbtn));
		fill("13800138000", "654321", "654320", "");
		assertEquals("两次输入口令不一致", click(R.id.okbtn));
		fill("13800138000", "654321", "654321", "");
		assertEquals("短信验证码不能为空", click(R.id.okbtn));
		// No code was sent in this test, so 000000 cannot match.
		fill("13800138000", "654321", "654321", "000000");
		assertEquals("短信验证码错误，请重新输入", click(R.id.okbtn));
	}
}
