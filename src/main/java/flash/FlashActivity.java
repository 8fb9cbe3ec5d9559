/*
 * Shows the splash logo fading in over three seconds, then moves the user on to the next screen.
 * When the fade ends, a device with a network connection asks the server for its version and
 * compares it with the installed versionCode, and offers an update dialog when the server's number
 * is higher. An offline device, a server number that is not higher, and a declined update all go
 * to nextstep. nextstep picks the guide, login or main screen and finishes the splash. The
 * listeners, the dialog and nextstep all use the static context set in onCreate.
 */
package flash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.db.Flogon;
import com.db.GdInfo;
import com.db.UserVoInfo;
import com.entity.UserVo;
import com.example.showm.MainActivity;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.service.UpdateManager;
import com.util.ContactUtil;
import com.util.ContantUtil;
import com.util.FileUtil;
import com.util.RemoteCall;
import com.view.LoginActivity;

@SuppressLint("NewApi") public class FlashActivity extends Activity {
	
	@ViewInject(R.id.logo_bg) private ImageView logo_bg;
	private UpdateManager mUpdateManager;
	/**
	 * Holds the installed versionCode as a float so it can be compared directly with the float
	 * parsed from the server reply.
	 */
	public static float localversion = 0;
	public static float serverversion = 0;
	public String SDPATH;
	/**
	 * Set to this activity in onCreate and used by the animation listener, the update dialog and
	 * nextstep, so onCreate must run before any of them.
	 */
	public static Context context;

	public void onCreate(Bundle savedInstanceState) {
		try { 
			// On the main thread, disk reads, disk writes and network calls are only logged.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites().detectNetwork()
							.penaltyLog().build());
			// penaltyDeath ends the process when a SQLite object is leaked, not just logs it.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);		
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		context=this;
		// The host and name are copied into ContantUtil on every start, online or not, because the
		// remote calls build their requests from them.
		ContantUtil.app_host = getString(R.string.app_host);
		ContantUtil.app_name = getString(R.string.app_name);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);// 应用程序全屏
		  
		setContentView(R.layout.activity_flash);
		// Fills the @ViewInject fields such as logo_bg from the layout, so it only works after
		// setContentView.
		ViewUtils.inject(this);

		ImageView loadingIv = (ImageView) findViewById(R.id.logo_bg);// 先将ImageView对象创建出来
        // 再创建出一个AlphaAnimation对象
        // 起始参数和结束参数，从几乎透明到完全不透明
		 AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
	        animation.setDuration(3000);// 设置动画时间3s
	        loadingIv.setAnimation(animation);// 设置动画
	        // 添加监听器
	        animation.setAnimationListener(new Animation.AnimationListener() {
	 
	            @Override
	            public void onAnimationStart(Animation arg0) {// 动画开始
	 
	            }
	 
	            @Override
	            public void onAnimationRepeat(Animation arg0) {// 动画重复
	 
	            }
	 
	            @Override
	            public void onAnimationEnd(Animation arg0) {// 动画结束

	            	// Only a device with a connection makes the version request; without one,
	            	// startup continues at once.
	            	if(FileUtil.hasNetwork(context)){
	            		checkUpDate();
	            	}else{
	            		nextstep();
	            	}
	            }
	        });
		 
	}
	
	/**
	 * Routes by two stored flags: GdInfo.getGuide false sends the user to the guide, otherwise
	 * Flogon.getFlag chooses between the main screen and login.
	 */
	public void nextstep(){
		if (GdInfo.getGuide(context)){
			if (Flogon.getFlag(context)) {
				Intent it = new Intent(FlashActivity.this, MainActivity.class);
				// The stored user is placed in ContactUtil.user before MainActivity starts, so it
				// is in place when that screen opens.
				UserVo user = UserVoInfo.getUserList(context);
				ContactUtil.user=user;
				startActivity(it);
				FlashActivity.this.overridePendingTransition(
						R.anim.enter_right_to_left,
						R.anim.enter_right_to_left);
				// Finishing removes the splash from the back stack, so Back does not return to it.
				FlashActivity.this.finish();
			} else {
				Intent it = new Intent(FlashActivity.this,
						LoginActivity.class);
				startActivity(it);
				FlashActivity.this.overridePendingTransition(
						R.anim.enter_right_to_left,
						R.anim.enter_right_to_left);
				FlashActivity.this.finish();
			}
		}else{
			Intent it = new Intent(FlashActivity.this,
					GuideActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.enter_right_to_left,
					R.anim.enter_right_to_left);
			FlashActivity.this.finish();
		}
}
	public void checkUpDate() {
		try {
			PackageInfo packageInfo = getApplicationContext()
					.getPackageManager()
					.getPackageInfo(getPackageName(), 0);

			// The int versionCode widens to a float, e.g. 5 becomes 5.0.
			localversion = packageInfo.versionCode;
			// The version request runs on a worker thread, so the splash screen does not wait on
			// the network; its answer is handled back on the main thread.
			new Thread(new Runnable() {
				public void run() {
					final float rs = getServerVerson();
					// The dialog and the screen change touch the UI, so the result is handed back
					// to the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
			// With a reply {"msg":"6"}, rs is 6.0 and 6.0 > 5.0, so the dialog appears. A failed
			// request gives -1, which falls through to nextstep when versionCode is not negative.
			if (rs > localversion) {
				mUpdateManager = new UpdateManager(context);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("软件升级")
					           .setMessage("发现新版本,建议立即更新使用.")
					           .setPositiveButton("更新",
					                 new DialogInterface.OnClickListener() {
					                  @Override
					                 public void onClick(DialogInterface dialog, int which) {
					                  // When checkUpdateInfo returns false, the update dialog is
					                  // left and startup carries on.
					                  if(mUpdateManager.checkUpdateInfo()){//如果返回true，正在下载，否则进入下一步
					                     }else{
					                    	 nextstep();
					                    	 }
					                }
					      })
					   .setNegativeButton("取消",
			                 new DialogInterface.OnClickListener() {
			                  @Override
			                 public void onClick(DialogInterface dialog, int which) {
					                   dialog.dismiss();
					                    // Cancel closes the dialog and carries on with startup.
					                    nextstep();
			                      }
					         });
					           builder.create().show();
			}else{
				nextstep();
			}
						}
					});
				}
			}).start();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on the worker thread in checkUpDate, since the request blocks. It returns -1 when the
	 * reply is null, is not JSON, lacks "msg" or does not parse as a number.
	 */
	public float getServerVerson() {
	
		float versionnum = -1;
		RemoteCall rc = new RemoteCall();
		String temp = rc.getVersion();		
		try {
			JSONObject vsconf = JSON.parseObject(temp);
			// The msg value is read as text and parsed, e.g. "2.1" becomes 2.1.
			versionnum = Float.valueOf(vsconf.get("msg").toString());
		} catch (Exception e) {			
		}
		return versionnum;
	}

	 
}
