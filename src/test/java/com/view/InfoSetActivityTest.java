/*
 * Checks that the personal-details screen fills its four fields from the record stored through
 * LocalInfo, that the save button writes the form back, and that the back button closes the
 * screen.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.db.LocalInfo;
import com.entity.LocalH;
import com.example.showm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoSetActivityTest {

	private static String text(InfoSetActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStoredDetailsAndSaveReplacesThem() {
		Application app = RuntimeEnvironment.getApplication();
		LocalH local = new LocalH();
		local.setXm("李四");
		local.setAddress("北京");
		local.setEmail("li@example.com");
		local.setMobile("13600000000");
		// The record is stored before the activity is built, because the fields are checked as
		// soon as setup() has run.
		LocalInfo.addLocal(app, local);

		InfoSetActivity activity = Robolectric.buildActivity(InfoSetActivity.class).setup().get();
		assertEquals("李四", text(activity, R.id.xm));
		assertEquals("北京", text(activity, R.id.address));
		assertEquals("li@example.com", text(activity, R.id.email));
		assertEquals("13600000000", text(activity, R.id.mobile));

		((EditText) activity.findViewById(R.id.xm)).setText("王五");
		activity.findViewById(R.id.addinfo).performClick();
		// Only the name was edited. Reading the unchanged address back shows that saving writes
		// the whole form, so other fields keep their values.
		assertEquals("王五", LocalInfo.getLocal(app).getXm());
		assertEquals("北京", LocalInfo.getLocal(app).getAddress());
		activity.findViewById(R.id.backtomenuchat).performClick();
		assertTrue(activity.isFinishing());
	}
}
