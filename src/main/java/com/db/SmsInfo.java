package com.db;

import android.content.ContentValues;
import android.content.Context;

import com.entity.Sms;

import java.util.ArrayList;
import java.util.List;

/** The SMS templates. */
public class SmsInfo {
	/**
	 * Order matches the row indexes that toSms reads.
	 */
	private static final String[] COLUMNS = { "id", "title", "cont" };

	/** True when the template was stored; false when a template with its id is stored already. */
	public static boolean addSMS(Sms sms, Context context) {
		// where null deletes nothing, so an id already stored makes the insert fail on the primary
		// key and return false.
		return DBHelper.write(context, "sms", values(sms), null);
	}

	/** The template with that id, or null. */
	public static Sms getSMSByID(Context context, String id) {
		List<Sms> list = toSms(DBHelper.query(context, "sms", COLUMNS, "id=?", id));
		return list.isEmpty() ? null : list.get(0);
	}

	public void updateSMSByID(Context context, Sms sms) {
		// Delete, then insert under the same id: updating an id that isn't stored adds it.
		DBHelper.write(context, "sms", values(sms), "id=?", sms.getId());
	}

	public static void delSMS(String id, Context context) {
		// values null: only the delete runs.
		DBHelper.write(context, "sms", null, "id=?", id);
	}

	/** Every stored template. */
	public static List getSMSList(Context context) {
		return toSms(DBHelper.query(context, "sms", COLUMNS, null));
	}

	private static ContentValues values(Sms sms) {
		ContentValues values = new ContentValues();
		values.put("id", sms.getId());
		values.put("title", sms.getTitle());
		values.put("cont", sms.getCont());
		return values;
	}

	private static List<Sms> toSms(List<String[]> rows) {
		List<Sms> list = new ArrayList<Sms>();
		for (String[] row : rows) {
			Sms sms = new Sms();
			sms.setId(row[0]);
			sms.setTitle(row[1]);
			sms.setCont(row[2]);
			list.add(sms);
		}
		return list;
	}
}
