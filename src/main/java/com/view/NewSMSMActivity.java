/*
 * Composes a new message template. Buttons insert bracketed placeholder tokens at the cursor of
 * the content field, and a card picker inserts a card reference. addsms saves the title and
 * content as a new Sms through SmsInfo and, on success, adds it to the shared
 * ContantUtil.smsmlist. selemp opens a SelModel popup and gives it mHandler and a listener that
 * dismisses the popup.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.db.SmsInfo;
import com.entity.Card;
import com.entity.Sms;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.util.ContantUtil;
import com.util.SelModel;
import com.util.SmsUtil;

public class NewSMSMActivity extends Activity {
	@ViewInject(R.id.cont)
	private EditText cont;
	@ViewInject(R.id.title)
	private EditText title;
	private ImageButton logon;
	private Context context;
	SelModel menuWindow;
	
	public final Handler mHandler = new Handler() {    
	    public void handleMessage(Message msg) {   
	      int index=cont.getSelectionStart();
	      Editable editable =cont.getText(); 
	      // msg.what is read as a position in ContantUtil.entlist, so a sender must use that
	      // list's indices. For example, what = 2 inserts "[card:" plus the third card's id plus
	      // "]" at the cursor.
	      int tempid=msg.what;
	      Card card = (Card)ContantUtil.entlist.get(tempid);
	      editable.insert(index, "[card:"+card.getId()+"]");
	    }   
	  };  
	  
	  private View.OnClickListener itemsOnClick = new View.OnClickListener(){
			// menuWindow is only assigned in selemp, so this listener expects the popup to have
			// been opened through that method.
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		};

	@OnClick(R.id.selemp)
	public void selemp(View v) {
		 // A new popup is built on every tap, replacing the previous menuWindow reference.
		 menuWindow = new SelModel(NewSMSMActivity.this, itemsOnClick ,mHandler);
		 menuWindow.showAtLocation((View) NewSMSMActivity.this.findViewById(R.id.smsmadd), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@OnClick(R.id.addsms)
	public void addsms(View v) {
		Sms sms = new Sms();
		try {
			sms.setCont(cont.getText().toString());
			sms.setTitle(title.getText().toString());
			sms.setId(SmsUtil.getRID());
			// The shared list is only updated when SmsInfo reports success. A false return shows
			// no message, while an exception shows the failure toast.
			if (SmsInfo.addSMS(sms, this)) {
				ContantUtil.smsmlist.add(sms);
				Toast.makeText(NewSMSMActivity.this, "新增模板成功！", -1)
						.show();
			}
		} catch (Exception e) {
			System.out.println(e);
			Toast.makeText(NewSMSMActivity.this, "新增模板失败！", -1).show();
		}
		
	}
	@OnClick(R.id.backtomenuchat)
	public void backmenu(View v) {
		NewSMSMActivity.this.finish();
	}
	@OnClick(R.id.sjr)
	public void dosjr(View v) {
		int index=cont.getSelectionStart();
		cont.getText().insert(index, "[收件人]");
	}
	
	@OnClick(R.id.address)
	public void doaddress(View v) {
		int index=cont.getSelectionStart();
		cont.getText().insert(index, "[我的地址]");
	}
	@OnClick(R.id.me)
	public void dome(View v) {
		int index=cont.getSelectionStart();
		cont.getText().insert(index, "[我的名称]");
	}
	@OnClick(R.id.mobile)
	public void domobile(View v) {
		int index=cont.getSelectionStart();
		cont.getText().insert(index, "[我的手机]");
	}
	@OnClick(R.id.mail)
	public void domail(View v) {
		int index=cont.getSelectionStart();
		cont.getText().insert(index, "[我的邮箱]");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = NewSMSMActivity.this;
		setContentView(R.layout.activity_new_smsm);
		ViewUtils.inject(this);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_smsm, menu);
		return true;
	}

}
