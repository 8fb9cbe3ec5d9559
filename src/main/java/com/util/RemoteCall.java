package com.util;

import com.entity.UserVo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the vendor's server at ContantUtil.app_host: each POSTs a form to one action and
 * returns the reply (JSON with errcode and msg), or null when the server can't be reached.
 */
public class RemoteCall {

	public String getVersion() {
		return post("version");
	}

	/** The user's psd is already encrypted. */
	public String doLogon(UserVo user) {
		return post("logon", "userid", user.getUserid(), "psd", user.getPsd(), "ieme", user.getIeme());
	}

	public String sendSMS(String mobile, String code) {
		return post("sendsms", "mobile", mobile, "code", code);
	}

	/** The new password goes out encrypted as the login's does, with the code texted to mobile. */
	public String modpwd(String mobile, String pwd, String code) {
		try {
			// An encryption failure returns null, the same as an unreachable server.
			return post("modpwd", "mobile", mobile, "psd", AES.encrypt(pwd, "YOUR_AES_KEY"), "code", code);
		} catch (Exception e) {
			return null;
		}
	}

	public String getEntSign(UserVo user) {
		return post("entsign", "userid", user.getUserid(), "psd", user.getPsd(), "ieme", user.getIeme());
	}

	/**
	 * form holds name, value pairs in order; an odd length throws inside the try and so gives
	 * null.
	 */
	private String post(String action, String... form) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Names go out as given and only values are URL-encoded; a null value is sent as
				// empty.
				body.append(form[i]).append('=')
						.append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(ContantUtil.app_host + "/" + action).openConnection();
			// Up to 5 s to connect and 10 s per read; either timeout lands in the catch and gives
			// null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws on an HTTP error status, so such replies also come back as
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which stops the copy.
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// conn stays null only if building the body or opening the URL threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
