/*
 * checkUpdateInfo checks that there is a server host, an app files directory on external storage
 * and a network. It then shows a progress dialog that can't be cancelled and starts a thread that
 * downloads app_name.apk from the host into that directory. The thread posts each progress value
 * and then the result to the main looper through mHandler, because views may be touched only on
 * the main thread. On success the installer opens on the file; on failure a toast is shown.
 */
package com.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.showm.R;
import com.util.ContantUtil;
import com.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new package from the server under a progress dialog, then opens Android's
 * installer on it.
 */
public class UpdateManager {
	private Context mContext;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Bound to the main looper, so posts from the download thread run on the UI thread, whatever
	 * thread built this object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		mContext = context;
	}

	/** True when the download started; false when it can't start. */
	public boolean checkUpdateInfo() {
		File dir = mContext.getExternalFilesDir(null);
		if (ContantUtil.app_host == null || dir == null || !FileUtil.hasNetwork(mContext)) {
			return false;
		}
		final File apk = new File(dir, ContantUtil.app_name + ".apk");
		View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("软件版本更新").setView(view)
				.setCancelable(false).create();
		downloadDialog.show();
		new Thread() {
			public void run() {
				download(ContantUtil.app_host + "/" + ContantUtil.app_name + ".apk", apk);
			}
		}.start();
		return true;
	}

	private void download(String url, final File apk) {
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// This is -1 when the server sends no length, and the progress then stays at 0.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				count += n;
				// For example, 2048 of 8192 bytes gives 25.
				final int progress = length > 0 ? count * 100 / length : 0;
				mHandler.post(new Runnable() {
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
			conn.disconnect();
			// Set only once every stream has closed without an exception; any exception, a timeout
			// included, leaves it false.
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean ok = done;
		mHandler.post(new Runnable() {
			public void run() {
				downloadDialog.dismiss();
				if (ok) {
					installApk(apk);
				} else {
					Toast.makeText(mContext, "下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
