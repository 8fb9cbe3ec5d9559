/*
 * Keeps one user row in uservo. addUser deletes every row before it inserts, so getUserList reads
 * the only row, or returns null when none was saved.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;

import com.entity.UserVo;

import java.util.List;

/** The logged-in user: one record at most. */
public class UserVoInfo {

	public static void addUser(Context context, UserVo user) {
		ContentValues values = new ContentValues();
		values.put("userid", user.getUserid());
		values.put("psd", user.getPsd());
		values.put("ieme", user.getIeme());
		// DBHelper.ALL matches every row, and deleting them all is what keeps the table to one
		// record.
		DBHelper.write(context, "uservo", values, DBHelper.ALL);
	}

	/** The stored user, or null. */
	public static UserVo getUserList(Context context) {
		List<String[]> rows = DBHelper.query(context, "uservo", new String[] { "userid", "psd", "ieme" }, null);
		if (rows.isEmpty()) {
			return null;
		}
		UserVo user = new UserVo();
		user.setUserid(rows.get(0)[0]);
		user.setPsd(rows.get(0)[1]);
		user.setIeme(rows.get(0)[2]);
		return user;
	}
}
