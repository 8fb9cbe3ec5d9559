/*
 * Resets an account password by phone number in two steps. sendSMS checks the number, stores a
 * code from RandomCode.randomLimitNumCode(6) in vcode, asks RemoteCall to text it, and starts a
 * 60-second TimeCount that locks the send button. modpwd then checks the form, compares the typed
 * code with vcode and asks RemoteCall to change the password. Each outcome is shown as a toast
 * chosen from the errcode field of the JSON reply.
 */
package com.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.util.RandomCode;
import com.util.RemoteCall;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetActivity extends Activity {

	@ViewInject(R.id.mobile)
	private EditText mobile;
	@ViewInject(R.id.pwd)
	private EditText pwd;
	@ViewInject(R.id.pwd1)
	private EditText pwd1;
	@ViewInject(R.id.vid)
	private EditText vid;
	/**
	 * Code from the latest sendSMS. It stays null until one is sent, so modpwd rejects any typed
	 * code before then because equals(null) is false.
	 */
	private String vcode;
	@ViewInject(R.id.sendsms)
	private Button sendsms;
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		ViewUtils.inject(this);
		// 60000 ms in total with 1000 ms ticks: the button counts down from about 59 seconds and
		// unlocks after one minute.
		time = new TimeCount(60000, 1000);
	}
	
	@OnClick(R.id.sendsms)
	public void sendSMS (View view){
		if(mobile.getText().toString().trim().equals(""))
		{
			Toast.makeText(this, "手机号码不能为空", -1).show();
		}
		else if(!isMobile(mobile.getText().toString())){
			Toast.makeText(this, "手机号码格式错误", -1).show();
		}
		else
		{
			// Starts before the remote call, so the button stays locked for the full minute even
			// when the send fails or throws.
			time.start();
			RemoteCall rc = new RemoteCall();
			vcode =  RandomCode.randomLimitNumCode(6);
			String str = rc.sendSMS(mobile.getText().toString() ,vcode);
			try{
			// A reply without errcode gives null, and the equals below then throws into the catch,
			// which shows a send failure. Codes other than 0, 1 and 2 show no toast.
			String errmsg = JSON.parseObject(str).getString("errcode");
			if(errmsg.equals("1")){
				Toast.makeText(this, "本号码非本系统用户！", -1).show();
			}
			if(errmsg.equals("0")){
				Toast.makeText(this, "短信发送成功，请注意查收！", -1).show();
			}
			if(errmsg.equals("2")){
				Toast.makeText(this, "发送失败，请稍后重试", -1).show();
			}
			}
			catch(Exception ex){
				Toast.makeText(this, "发送失败，请稍后重试", -1).show();
			}
		}
	}
	
	@OnClick(R.id.okbtn)
	public void modpwd (View view)
	{
		if(mobile.getText().toString().trim().equals(""))
		{
			Toast.makeText(this, "手机号码不能为空", -1).show();
		}
		else if(pwd.getText().toString().trim().equals(""))
		{
			Toast.makeText(this, "新口令不能为空", -1).show();
		}
		else if(pwd1.getText().toString().trim().equals(""))
		{
			Toast.makeText(this, "确认口令不能为空", -1).show();
		}
		else if(!isMobile(mobile.getText().toString())){
			Toast.makeText(this, "手机号码格式错误", -1).show();
		}
		else if(!pwd.getText().toString().trim().equals(pwd1.getText().toString().trim()))
		{
			Toast.makeText(this, "两次输入口令不一致", -1).show();
		}
		else if(vid.getText().toString().trim().equals(""))
		{
			Toast.makeText(this, "短信验证码不能为空", -1).show();
		}
		else if(!vid.getText().toString().trim().equals(vcode))
		{
			Toast.makeText(this, "短信验证码错误，请重新输入", -1).show();
		}
		else
		{
			RemoteCall rc = new RemoteCall();
			String str = rc.modpwd(mobile.getText().toString(), pwd.getText().toString(), vid.getText().toString().trim());
			try{
				String errmsg = JSON.parseObject(str).getString("errcode");
				if(errmsg.equals("0")){
					Toast.makeText(this, "口令修改成功！", -1).show();
				}
				else{
					Toast.makeText(this, "口令修改失败！", -1).show();
				}
			}
			catch(Exception ex){
				Toast.makeText(this, "口令修改失败！", -1).show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reset, menu);
		return true;
	}
	
	   /**
	    * Accepts exactly eleven characters starting with 1. For example, 13812345678 matches,
	    * while 12812345678 fails on its second digit.
	    */
	   public static boolean isMobile(String str) { 
	        Pattern p = Pattern.compile("^[1][3,4,5,8][0-9]{9}$"); // 验证手机号  
	        Matcher m = p.matcher(str);  
	        return m.matches();  
	    }  
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendsms.setText("重新验证");
			sendsms.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			sendsms.setClickable(false);
			// millisUntilFinished / 1000 is integer division, so 59400 shows as 59.
			sendsms.setText("等待   " + millisUntilFinished / 1000
					+ "秒");
		}
	}
	
}
