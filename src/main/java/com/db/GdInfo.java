package com.db;

import android.content.ContentValues;
import android.content.Context;

/** Whether the guide pages have been shown. */
public class GdInfo {

	/** True when the guide was shown before; the first call records that it has been now. */
	public static boolean getGuide(Context context) {
		if (!DBHelper.query(context, "guide", new String[] { "id" }, null).isEmpty()) {
			return true;
		}
		ContentValues values = new ContentValues();
		values.put("id", "1");
		// ALL clears the table first, so it holds at most one row.
		DBHelper.write(context, "guide", values, DBHelper.ALL);
		return false;
	}
}
