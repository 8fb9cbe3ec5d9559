/*
 * Builds the main screen, then loads the templates, the phone's contacts with their groups, and
 * the cards into ContantUtil's static lists. xUtils' ViewUtils.inject binds each button to its
 * OnClick method, and each of these opens one screen with the same slide animation.
 */
package com.example.showm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.db.CardInfo;
import com.db.SmsInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.util.ContactUtil;
import com.util.ContantUtil;
import com.view.ConListActivity;
import com.view.EntperActivity;
import com.view.InfoSetActivity;
import com.view.SMSMActivity;
import com.view.SendHisActivity;

/** The main screen: loads the shared lists and opens each screen. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Injection runs after setContentView so that the annotated button ids exist in the view
		// tree.
		ViewUtils.inject(this);
		// The lists are loaded once per onCreate, so later changes to the database or the contacts
		// show only when this activity is created again.
		ContantUtil.smsmlist = SmsInfo.getSMSList(this);
		ContantUtil.smslist = ContactUtil.getContactList(this);
		ContantUtil.entlist = CardInfo.getCardList(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@OnClick(R.id.main_smsm)
	public void smsm(View v) {
		open(SMSMActivity.class);
	}

	@OnClick(R.id.main_conlist)
	public void conlist(View v) {
		open(ConListActivity.class);
	}

	@OnClick(R.id.main_entper)
	public void entper(View v) {
		open(EntperActivity.class);
	}

	@OnClick(R.id.main_sendhis)
	public void sendhis(View v) {
		open(SendHisActivity.class);
	}

	@OnClick(R.id.main_infoset)
	public void infoset(View v) {
		open(InfoSetActivity.class);
	}

	private void open(Class screen) {
		startActivity(new Intent(this, screen));
		// The animation applies only when it is set right after startActivity.
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
