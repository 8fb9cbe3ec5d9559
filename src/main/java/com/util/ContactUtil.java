package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import com.db.DBHelper;
import com.entity.Person;
import com.entity.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts (from ContactsContract) with the group that each one is put in, which is
 * kept in the app's database; also the logged-in user.
 */
public class ContactUtil {
	public static UserVo user;
	/** "-1" after a login reply says the account is not active yet. */
	public static String activeflg;

	/** Every phone number of the phone's contacts, as a Person with its group. */
	public static List getContactList(Context context) {
		// The groups are read first so each Person gets its group as it is built.
		Map<String, String> groups = new HashMap<String, String>();
		for (String[] row : DBHelper.query(context, "contactgroup", new String[] { "contactid", "groupid" }, null)) {
			groups.put(row[0], row[1]);
		}
		List<Person> list = new ArrayList<Person>();
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// The provider can return null; the list is then empty.
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				Person person = new Person();
				person.setId(c.getString(0));
				person.setCname(c.getString(1));
				person.setCphone(c.getString(2));
				// null when the contact is in no group.
				person.setGroupid(groups.get(person.getId()));
				list.add(person);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The contact with that number, with its group, or null. */
	public static Person queryForContact(Context context, String mobile) {
		// Reloads every contact from the provider on each call.
		for (Object o : getContactList(context)) {
			Person person = (Person) o;
			// compare matches numbers that differ in formatting or country prefix; the first match
			// wins.
			if (person.getCphone() != null && PhoneNumberUtils.compare(person.getCphone(), mobile)) {
				return person;
			}
		}
		return null;
	}

	/** Puts the contact into the group; "" takes it out of any. */
	public static void updataCotact(String id, Context context, String groupid) {
		ContentValues values = null;
		if (!"".equals(groupid)) {
			values = new ContentValues();
			values.put("contactid", id);
			values.put("groupid", groupid);
		}
		// Any earlier row for the contact is deleted first, so it is in one group at most; with
		// values null only that delete runs.
		DBHelper.write(context, "contactgroup", values, "contactid=?", id);
	}
}
