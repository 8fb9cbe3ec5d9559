package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one SQLite database. Each call opens it for one operation and closes it again, since
 * the activities make a leaked SQLite object crash the process.
 */
public class DBHelper extends SQLiteOpenHelper {
	/** The selection that matches every row. */
	public static final String ALL = "1=1";

	public DBHelper(Context context) {
		// Version 1; raising it runs onUpgrade, which leaves the tables as they are.
		super(context, "showm.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE flogon (id TEXT PRIMARY KEY, flag TEXT)");
		db.execSQL("CREATE TABLE guide (id TEXT)");
		db.execSQL("CREATE TABLE uservo (userid TEXT, psd TEXT, ieme TEXT)");
		db.execSQL("CREATE TABLE localh (id TEXT, xm TEXT, address TEXT, email TEXT, mobile TEXT)");
		db.execSQL("CREATE TABLE msvo (id TEXT, groupid TEXT)");
		db.execSQL("CREATE TABLE sms (id TEXT PRIMARY KEY, title TEXT, cont TEXT)");
		db.execSQL("CREATE TABLE hsms (id TEXT, cname TEXT, cont TEXT, curtime TEXT)");
		db.execSQL("CREATE TABLE card (id TEXT PRIMARY KEY, cardname TEXT, comcount TEXT, vicount TEXT, maintainTime TEXT)");
		db.execSQL("CREATE TABLE contactgroup (contactid TEXT PRIMARY KEY, groupid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The rows of table that match selection (all when null), each as the values of columns. */
	public static List<String[]> query(Context context, String table, String[] columns,
			String selection, String... args) {
		List<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
		try {
			// The cursor's columns come in the order of columns, which is why each row lines up
			// with the caller's array.
			Cursor c = db.query(table, columns, selection, args, null, null, null);
			try {
				while (c.moveToNext()) {
					String[] row = new String[columns.length];
					for (int i = 0; i < row.length; i++) {
						// getString gives null for a NULL column.
						row[i] = c.getString(i);
					}
					rows.add(row);
				}
			} finally {
				c.close();
			}
		} finally {
			// Closed even when the query throws, so no cursor or database outlives the call.
			db.close();
		}
		return rows;
	}

	/**
	 * Deletes the rows of table that match where (none when null), then inserts values unless it
	 * is null; true when the insert took place.
	 */
	public static boolean write(Context context, String table, ContentValues values, String where,
			String... args) {
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		try {
			if (where != null) {
				// The delete runs before the insert, so a write with both where and values
				// replaces; with values null it is a plain delete.
				db.delete(table, where, args);
			}
			// insert returns -1 when it fails, as on a primary key already present; with where
			// null that is how a duplicate comes back as false.
			return values != null && db.insert(table, null, values) != -1;
		} finally {
			db.close();
		}
	}
}
