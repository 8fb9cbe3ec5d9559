/*
 * Edits the user's own contact details, meaning name, address, email and mobile. onCreate fills
 * the four fields from LocalInfo.getLocal when a record exists. save writes whatever the fields
 * hold as a new LocalH through LocalInfo.addLocal.
 */
package com.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.db.LocalInfo;
import com.entity.LocalH;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.util.SmsUtil;

public class InfoSetActivity extends Activity {
	@ViewInject(R.id.xm)
	private EditText xm;
	@ViewInject(R.id.address)
	private EditText address;
	@ViewInject(R.id.email)
	private EditText email;
	@ViewInject(R.id.mobile)
	private EditText mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_set);
		// Injection has to run before the fields are used below, since the @ViewInject fields are
		// null until then.
		ViewUtils.inject(this); 
		LocalH local=LocalInfo.getLocal(this);
		if(local!=null){
			xm.setText(local.getXm());
			address.setText(local.getAddress());
			email.setText(local.getEmail());
			mobile.setText(local.getMobile());
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.info_set, menu);
		return true;
	}
	
	@OnClick(R.id.addinfo)
	public void save(View v) {
		LocalH local=new LocalH();
		// Each save gets a fresh id from SmsUtil.getRID instead of reusing the loaded record's id.
		local.setId(SmsUtil.getRID());
		local.setAddress(address.getText().toString());
		local.setEmail(email.getText().toString());
		local.setXm(xm.getText().toString());
		local.setMobile(mobile.getText().toString());
		LocalInfo.addLocal(this, local);
	}
	@OnClick(R.id.backtomenuchat)
	public void backmenu(View v) {
		InfoSetActivity.this.finish();
	}
}
