package com.db;

import android.content.ContentValues;
import android.content.Context;

import com.entity.LocalH;

import java.util.List;

/** My details: one record at most. */
public class LocalInfo {

	/** The one record, or an empty one when none is stored. */
	public static LocalH getLocal(Context context) {
		List<String[]> rows = DBHelper.query(context, "localh", new String[] { "id", "xm", "address", "email", "mobile" }, null);
		if (rows.isEmpty()) {
			// Never null: with no row stored, every field of the returned LocalH is null.
			return new LocalH();
		}
		String[] row = rows.get(0);
		LocalH local = new LocalH();
		local.setId(row[0]);
		local.setXm(row[1]);
		local.setAddress(row[2]);
		local.setEmail(row[3]);
		local.setMobile(row[4]);
		return local;
	}

	/** Replaces the stored record. */
	public static void addLocal(Context context, LocalH local) {
		ContentValues values = new ContentValues();
		values.put("id", local.getId());
		values.put("xm", local.getXm());
		values.put("address", local.getAddress());
		values.put("email", local.getEmail());
		values.put("mobile", local.getMobile());
		// Deleting every row first keeps the table to the single record that getLocal reads.
		DBHelper.write(context, "localh", values, DBHelper.ALL);
	}
}
