package com.db;

import android.content.ContentValues;
import android.content.Context;

import com.entity.MSVo;

import java.util.List;

/** The group of unknown numbers (the 陌生人 row): one record at most. */
public class MSInfo {

	/** The one record, or null. */
	public static MSVo getCard(Context context) {
		List<String[]> rows = DBHelper.query(context, "msvo", new String[] { "id", "groupid" }, null);
		// Unlike LocalInfo.getLocal, null when nothing is stored.
		if (rows.isEmpty()) {
			return null;
		}
		MSVo vo = new MSVo();
		vo.setId(rows.get(0)[0]);
		vo.setGroupid(rows.get(0)[1]);
		return vo;
	}

	/** Replaces the stored record. */
	public static void saveCard(MSVo vo, Context context) {
		ContentValues values = new ContentValues();
		values.put("id", vo.getId());
		values.put("groupid", vo.getGroupid());
		// ALL empties the table before the insert, keeping it to one row.
		DBHelper.write(context, "msvo", values, DBHelper.ALL);
	}
}
