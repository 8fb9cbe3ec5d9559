/*
 * Reads and writes the flogon table. addFlag replaces the row that has the flag's id, and getFlag
 * is true when any row holds the flag "1".
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;

import com.entity.Lflag;

/** The stored login flag: "1" once a login has succeeded. */
public class Flogon {

	public static boolean getFlag(Context context) {
		return !DBHelper.query(context, "flogon", new String[] { "id" }, "flag=?", "1").isEmpty();
	}

	public static void addFlag(Context context, Lflag lflag) {
		ContentValues values = new ContentValues();
		values.put("id", lflag.getId());
		values.put("flag", lflag.getFlag());
		DBHelper.write(context, "flogon", values, "id=?", lflag.getId());
	}
}
