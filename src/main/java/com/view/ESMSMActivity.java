/*
 * Edits an existing SMS template passed in through the Intent extras id, title and cont. Tag
 * buttons insert fixed placeholders at the cursor of the content field. The SelModel popup reports
 * a choice through mHandler, whose message what is an index into ContantUtil.entlist, and the
 * handler inserts that card's id as a "[card:...]" tag. Saving writes the template by id through
 * SmsInfo and replaces the matching entry in ContantUtil.smsmlist, so other screens reading that
 * list see the change.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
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

public class ESMSMActivity  extends Activity{
	@ViewInject(R.id.cont)
	private EditText cont;
	@ViewInject(R.id.title)
    private EditText title;
    private Context context;
    private String id;
    SelModel menuWindow; 
    @OnClick(R.id.selemp)
	public void selemp(View v) {
    	 // The popup gets mHandler so a chosen card comes back as a message; itemsOnClick only
    	 // dismisses it.
    	 menuWindow = new SelModel(ESMSMActivity.this, itemsOnClick,mHandler);
   	  //显示窗口
   	  menuWindow.showAtLocation((View) findViewById(R.id.smsmadd), 
   	    Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); 
   	}	
    @OnClick(R.id.sjr)
   	public void dosjr(View v) {
    	   // Inserting at the selection start puts the tag before any selected text rather than
    	   // replacing it.
    	   int index=cont.getSelectionStart();
           //获取EditText中的文本
           Editable editable=cont.getText();
           //进行插入字符串操作
           editable.insert(index,"[收件人]");
       	}
    @OnClick(R.id.cm)
   	public void backmenu(View v) {
    	ESMSMActivity.this.finish();
       	}
   
   

    @OnClick(R.id.myaddress)
   	public void doaddress(View v) {
    	   int index=cont.getSelectionStart();
           //获取EditText中的文本
           Editable editable=cont.getText();
           //进行插入字符串操作
           editable.insert(index,"[我的地址]");
       	}
    
    @OnClick(R.id.mename)
	public void dome(View v) {
    	 int index=cont.getSelectionStart();
         //获取EditText中的文本
         Editable editable=cont.getText();
         //进行插入字符串操作
         editable.insert(index,"[我的名称]");
	}
    
    @OnClick(R.id.mymobile)
	public void domobile(View v) {
    	 int index=cont.getSelectionStart();
         //获取EditText中的文本
         Editable editable=cont.getText();
         //进行插入字符串操作
         editable.insert(index,"[我的手机]");
	}
    
    @OnClick(R.id.mymail)
	public void domail(View v) {
    	 int index=cont.getSelectionStart();
         //获取EditText中的文本
         Editable editable=cont.getText();
         //进行插入字符串操作
         editable.insert(index,"[我的邮箱]");
	}
	@OnClick(R.id.addsms)
	public void addsms(View v) {
       // The id comes from the Intent, so the update targets the template this screen was opened
       // with.
       Sms sms = new Sms();
       try{
       sms.setCont(cont.getText().toString());
       sms.setTitle(title.getText().toString());
       sms.setId(id);
       SmsInfo smsf = new SmsInfo();
          smsf.updateSMSByID(context, sms);
       // Only the first entry with the same id is replaced; with no match the in-memory list stays
       // as it was.
       for(int i=0;i<ContantUtil.smsmlist.size();i++)
       {
    	   Sms smsx =(Sms)ContantUtil.smsmlist.get(i);
    	   if(smsx.getId().equals(id))
    	   {
    		   ContantUtil.smsmlist.set(i, sms);
    		   break;
    	   }    
       }
       Toast.makeText(ESMSMActivity.this, "修改模板成功！", -1).show();
       }catch(Exception ex)
       {
    	   System.out.println(ex);
    	   Toast.makeText(ESMSMActivity.this, "修改模板失败！", -1).show();
       }    
	}
	
	 public final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
			    
		           int index=cont.getSelectionStart();
		           //获取EditText中的文本
		           Editable editable=cont.getText();
		           // what carries the position of the chosen card in ContantUtil.entlist.
		           int tempid = msg.what;
		           Card card = (Card)ContantUtil.entlist.get(tempid);
		           //进行插入字符串操作
		            editable.insert(index,"[card:"+card.getId()+"]");
			    }
		    };
	 private View.OnClickListener itemsOnClick = new View.OnClickListener(){   
		  
		   public void onClick(View v) {   
		    menuWindow.dismiss();   
		   }   
		   
		  };  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esmsm);
		context = this;
        ViewUtils.inject(this);
        Intent it = getIntent();
        // Kept for addsms, which saves the template under this id.
        id = it.getStringExtra("id");
        title.setText(it.getStringExtra("title"));
        cont.setText(it.getStringExtra("cont"));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.esmsm, menu);
		return true;
	}
	

}
