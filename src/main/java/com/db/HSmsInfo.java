/*
 * Reads the hsms table into HSms objects, in the order the query returns them, and appends new
 * entries to it.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;

import com.entity.HSms;

import java.util.ArrayList;
import java.util.List;

/** The send history. */
public class HSmsInfo {

	/** Every recorded message. */
	public static List getHsms(Context context) {
		List<HSms> list = new ArrayList<HSms>();
		for (String[] row : DBHelper.query(context, "hsms", new String[] { "id", "cname", "cont", "curtime" }, null)) {
			HSms hsms = new HSms();
			hsms.setId(row[0]);
			hsms.setCname(row[1]);
			hsms.setCont(row[2]);
			hsms.setCurtime(row[3]);
			list.add(hsms);
		}
		return list;
	}

	public static void addHsms(Context context, HSms hsms) {
		ContentValues values = new ContentValues();
		values.put("id", hsms.getId());
		values.put("cname", hsms.getCname());
		values.put("cont", hsms.getCont());
		values.put("curtime", hsms.getCurtime());
		// With a null where nothing is deleted first, so each call adds a row even when its id is
		// already stored, because hsms has no primary key.
		DBHelper.write(context, "hsms", values, null);
	}
}
