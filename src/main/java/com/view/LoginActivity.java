/*
 * Logs a user in against the server and routes on the returned errcode. dologin validates both
 * fields, encrypts the password with AES, adds the device id and calls RemoteCall.doLogon. It then
 * stores the user in ContactUtil and reacts to the code. S1001 saves a login flag and the user
 * locally and moves to MainActivity. S1002 offers a share to the WeChat timeline through sharewx,
 * which needs the api that onCreate registers. Register and forgot-password buttons show a hint or
 * open ResetActivity.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.db.Flogon;
import com.db.UserVoInfo;
import com.entity.Lflag;
import com.entity.UserVo;
import com.example.showm.MainActivity;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.util.AES;
import com.util.CommonUtil;
import com.util.ContactUtil;
import com.util.RemoteCall;

@SuppressLint("NewApi")
public class LoginActivity extends Activity {
	@ViewInject(R.id.mobile)
	private EditText mobile;

	@ViewInject(R.id.pwd)
	private EditText pwd;
	private Context context;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this); 
		context=this;
		// The same app id is used to create the API object and to register it. sharewx depends on
		// this having run.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()
        .penaltyLog()
        .build());
		// penaltyDeath makes the process exit when a leaked SQLite object is detected; the thread
		// policy only logs, so the network call made on the main thread in dologin is reported but
		// allowed.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
        .detectLeakedSqlLiteObjects()
        .penaltyLog()
        .penaltyDeath()
        .build());
		
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;

	}


	@OnClick(R.id.login_b)
	public void dologin(View v) {
		// Stays empty if the call or parse throws, so none of the code branches below match and
		// only the network toast is shown.
		String errmsg = "";
		UserVo user = new UserVo();
		
		try {
			if (mobile.getText().toString().equals("")) {
				Toast.makeText(context, "登陆名不能为空", -1).show();
				return;
			}

			if (pwd.getText().toString().equals("")) {
				Toast.makeText(context, "口令不能为空", -1).show();
				return;
			}
			user.setUserid(mobile.getText().toString());
			// The user object carries the AES.encrypt output of the password, not the typed text,
			// and that object is what gets sent and later stored.
			user.setPsd(AES.encrypt(pwd.getText().toString(), "YOUR_AES_KEY"));
			user.setIeme( CommonUtil.getIEME(this));
			RemoteCall rc = new RemoteCall();
			String tmpstr=rc.doLogon(user);
			JSONObject tmpr = JSON.parseObject(tmpstr);
			errmsg = tmpr.getString("errcode");
			// Set on every parsed response, including failure codes, so ContactUtil.user holds the
			// last attempt, not only a successful login.
			ContactUtil.user=user;
		} catch (Exception e) {

			Log.d("login", "网络错误！");
			Toast.makeText(context, "系统网络不通,请稍后重试！", -1)
					.show();
		}
		// The E codes are exclusive, but S1005, S1002 and S1001 are checked independently. A
		// single errcode still matches at most one branch, because they are compared for equality.
		if (errmsg.equals("E1000")) {
			Toast.makeText(context, "没有该用户", -1).show();
		}

		else if (errmsg.equals("E1001")) {
			Toast.makeText(context, "用户名口令错误！", -1).show();
		}
		else if (errmsg.equals("E1002")) {
			Toast.makeText(context, "手机被更换，请用原手机登陆或者联系管理员重新绑定！",
					-1).show();
		}
		if (errmsg.equals("S1005")) {
			Toast.makeText(context, "该使用期限已到！请续费", -1)
					.show();
		}
		if (errmsg.equals("S1002")) {
			// Marks the account as not activated for the rest of the app before the share dialog
			// appears.
			ContactUtil.activeflg="-1";
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert
			.setTitle("秀米激活")
			.setMessage("您的账号还未激活，分享微信朋友圈立刻激活您的账号！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					sharewx();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			alert.create().show();
		}
		if (errmsg.equals("S1001")) {
			Lflag lflag=new Lflag();
			lflag.setFlag("1");
			lflag.setId("1");
			// The flag row with id "1" and flag "1" is written before MainActivity starts. The
			// user is saved after startActivity, but before this activity finishes.
			Flogon.addFlag(context, lflag);
			Intent it=new Intent(this,MainActivity.class);
	    	startActivity(it);
	    	this.overridePendingTransition(R.anim.left_in, R.anim.left_out);  
			UserVoInfo.addUser(context, user);
	    	LoginActivity.this.finish();
		}
	}

	@OnClick(R.id.reg)
	@SuppressLint("ShowToast")
	public void doreg(View v) {
		Toast.makeText(this, "请通过http://m.vendor.example/reg进行企业注册", -1).show();
	}
	@OnClick(R.id.forget)
	@SuppressLint("ShowToast")
	public void doforget(View v) {
		Intent it=new Intent(this,ResetActivity.class);
		startActivityForResult(it ,0);  
					LoginActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);  
	}
	public void doLogo(){
	}
	private IWXAPI api;
	/**
	 * Builds a webpage message with the logo thumbnail and sends it to the WeChat timeline scene.
	 * The transaction is the current time in milliseconds, so requests made in different
	 * milliseconds differ. It returns whatever api.sendReq reports.
	 */
	public boolean sharewx(){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.vendor.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "欢迎使用秀米平台,秀米平台是一款全新模式的营销推广平台，让你在短期内迅速提高销售业绩";
		msg.description = "秀米平台是一款全新模式的营销推广平台，让你在短期内迅速提高销售业绩";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo_icon);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		boolean result = api.sendReq(req); 
		System.out.println("调用成功！");
				
		return result;
	}
	private String buildTransaction(final String type) {
		// A null type yields just the millisecond count. Otherwise the type is prefixed, so
		// "webpage" gives "webpage" followed by the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
